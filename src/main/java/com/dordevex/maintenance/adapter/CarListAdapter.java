/*
 * Fills each car row with the car's number, state label, charge and range straight away, then asks
 * AMap to reverse-geocode the car's position and writes the address into the row when the reply
 * comes. BaseQuickAdapter calls convert for each row it binds, and the holder is rebuilt from that
 * row's views every time. Tapping a row opens CarDetailActivity with the car passed along as JSON.
 */
package com.dordevex.maintenance.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.bean.CarsBean;
import com.dordevex.maintenance.page.activity.CarDetailActivity;
import com.dordevex.maintenance.NavigationHelper;

import java.util.List;

/**
 * @Describe 先显示车辆详情 然后再异步显示地址
 */
public class CarListAdapter extends BaseQuickAdapter<CarsBean.ResponseBean.CarBean, BaseViewHolder> {

    private Activity activity;
    private String currentAddress;

    public CarListAdapter(@Nullable List<CarsBean.ResponseBean.CarBean> data, Activity context) {
        // Every row is inflated from item_car_green, which must contain all five ids read in
        // convert.
        super(R.layout.item_car_green, data);
        this.activity = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CarsBean.ResponseBean.CarBean item) {
        // A fresh holder per bind means no view references outlive the bind; the final holder is
        // what the geocode callback writes into.
        final ViewHolder holder = new ViewHolder();
        holder.tvCarNo = helper.getView(R.id.tv_car_no);
        holder.tvCarState = helper.getView(R.id.tv_car_state);
        holder.tvElectricity = helper.getView(R.id.tv_electricity);
        holder.tvLife = helper.getView(R.id.tv_life);
        holder.tvAddress = helper.getView(R.id.tv_address);

        //显示基本的车辆信息
        holder.tvCarNo.setText(item.getCarNo());
        // Only states 1, 2 and 3 have a label; any other value clears the recycled row's label.
        if (item.getCarState() == 1) {
            holder.tvCarState.setText("可使用");
        } else if (item.getCarState() == 2) {
            holder.tvCarState.setText("使用中");
        } else if (item.getCarState() == 3) {
            holder.tvCarState.setText("预约中");
        } else {
            holder.tvCarState.setText("");
        }
        // With an electricity of 80 and a mileage of 150, the row reads 剩余电量：80% and 可续航：150公里.
        holder.tvElectricity.setText("剩余电量：" + item.getElectricity() + "%");
        holder.tvLife.setText("可续航：" + item.getExtentionMileage() + "公里");

        // 显示车辆地址
        GeocodeSearch mGeocodeSearch = new GeocodeSearch(activity);
        // 根据经纬度查地址
        LatLonPoint latLonPoint = new LatLonPoint(item.getLat(), item.getLon());
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20, GeocodeSearch.AMAP);
        // The reply arrives after convert() has returned, so the row is cleared and tagged with its
        // car: a failed reply, or one for a car the recycled row no longer shows, is dropped.
        // currentAddress is shared by all rows and keeps whichever reply came last.
        holder.tvAddress.setText("");
        holder.tvAddress.setTag(item);
        // The listener is set before getFromLocationAsyn so it is in place when the reply is
        // delivered.
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null || holder.tvAddress.getTag() != item) {
                    return;
                }
                currentAddress = result.getRegeocodeAddress().getFormatAddress();
                holder.tvAddress.setText(currentAddress);
                NavigationHelper.logDebug("111:" + currentAddress);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                NavigationHelper.logDebug("222:" + result.getGeocodeAddressList().get(rCode));
            }
        });
        // Each bind creates its own GeocodeSearch and sends one request, so scrolling back over a
        // row asks again.
        mGeocodeSearch.getFromLocationAsyn(query);

        // 设置单击视图跳转
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CarDetailActivity.class);
                // The whole car is serialized with Gson under the key mJson, so CarDetailActivity
                // needs the same bean type to read it back.
                intent.putExtra("mJson", new Gson().toJson(item));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * convert fills these fields by hand from the row's views; the BindView annotations also let
     * the view binder fill them from a source view.
     */
    class ViewHolder {
        @BindView(R.id.tv_car_no)
        TextView tvCarNo;
        @BindView(R.id.tv_car_state)
        TextView tvCarState;
        @BindView(R.id.tv_electricity)
        TextView tvElectricity;
        @BindView(R.id.tv_life)
        TextView tvLife;
        @BindView(R.id.tv_address)
        TextView tvAddress;
    }

    View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, CarDetailActivity.class));
        }
    };

}

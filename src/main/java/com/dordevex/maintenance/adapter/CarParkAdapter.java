/*
 * Shows the cars parked at a lot, one row each, with model, plate, charge, seats, range and a
 * state button. convert fills a fresh holder from the row's views on each bind. The state button
 * is the only child click registered, and it is enabled just for cars in state 1, so the adapter's
 * item-child-click handler is reached only from cars that can be booked.
 */
package com.dordevex.maintenance.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevex.maintenance.ParkLotResult;
import com.dordevex.maintenance.R;

import java.util.List;

/**
 * @Describe 停车场车辆列表adapter
 */
public class CarParkAdapter extends BaseQuickAdapter<ParkLotResult.ResponseBean.PoiBean.CarBean, BaseViewHolder> {
    private Activity activity;


    public CarParkAdapter(@Nullable List<ParkLotResult.ResponseBean.PoiBean.CarBean> data, Activity context) {
        super(R.layout.item_detail_car_park, data);
        activity = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final ParkLotResult.ResponseBean.PoiBean.CarBean item) {
        final CarParkViewHolder holder = new CarParkViewHolder();
        holder.firstText = helper.getView(R.id.text_first);
        holder.secondText = helper.getView(R.id.text_second);
        holder.thirdText = helper.getView(R.id.text_third);
        holder.carNumberText = helper.getView(R.id.text_car_numble);
        holder.stateText = helper.getView(R.id.text_state);

        holder.firstText.setText(item.model);
        holder.carNumberText.setText(item.car_no);
        holder.thirdText.setText("可续航" + item.extentionMileage + "公里");
        // With an electricity of 90 and 5 seats, this reads 电量90%    5座.
        holder.secondText.setText("电量" + item.electricity + "%    " + item.seats + "座");
        // State 1 reads 预订, 2 reads 已使用, and every other value, 0 and 3 included, falls through to
        // 已预订.
        String state = item.car_state == 1 ? "预订" : item.car_state == 2 ? "已使用" : "已预订";
        holder.stateText.setText(state);

        //只有状态为1时可以预约该汽车
        holder.stateText.setEnabled(item.car_state == 1);
        // The background uses the same test as setEnabled, so a recycled row moving from state 1
        // to 2 gets both the greyed look and the disabled button.
        holder.stateText.setBackground(item.car_state == 1 ? ContextCompat.getDrawable(activity, R.drawable.background_corner_small_button) :
                ContextCompat.getDrawable(activity, R.drawable.background_corner_small_button_no_click));

        // Registering text_state sends its taps to the adapter's item-child-click listener rather
        // than to the row's item click.
        helper.addOnClickListener(R.id.text_state);
    }


    class CarParkViewHolder {
        private TextView firstText;
        private TextView secondText;
        private TextView thirdText;
        private TextView carNumberText;
        private TextView stateText;
    }
}

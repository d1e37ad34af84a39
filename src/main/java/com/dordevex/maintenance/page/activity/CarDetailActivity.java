/*
 * Car detail screen for maintenance. initData parses the car JSON from the "mJson" extra and fills
 * the number, charge and range. It also starts an asynchronous reverse geocode whose callback
 * fills the location text and address. The check boxes keep selectedItems in step through their
 * content descriptions. Commit sends those items, with user id, token and carId, to
 * "addWeibaoRecord" and closes on success. The navigation icon uses address and coordinates; the
 * maintenance row opens MaintenanceRecordActivity with carId.
 */
package com.dordevex.maintenance.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.NavigationHelper;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.UserSession;
import com.dordevex.maintenance.bean.CarsBean;
import com.dordevex.maintenance.okhttp.RequestManager;
import com.dordevex.maintenance.okhttp.http.DialogCallback;
import com.dordevex.maintenance.okhttp.http.RequestException;
import com.dordevex.maintenance.util.ToolbarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarDetailActivity extends BaseActivity {

    @BindView(R.id.tv_car_no)
    TextView tvCarNo;
    @BindView(R.id.iv_navigation)
    ImageView ivNavigation;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_electricity)
    TextView tvElectricity;
    @BindView(R.id.tv_life)
    TextView tvLife;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rb_car_wash)
    CheckBox rbCarWash;
    @BindView(R.id.rb_recharging)
    CheckBox rbRecharging;
    /**
     * 地址
     */
    private String address;
    /**
     * carId
     */
    private String carId;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 车辆数据json
     */
    private String carJson;
    /**
     * 选择的车辆维保项目
     */
    private List<String> selectedItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_maintenance;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolbarUtils.setupToolbar(this, getResources().getString(R.string.maintenance), R.mipmap.icon_goto_left);
        // Without the extra, or when the JSON parses to null, carId stays null and latitude and
        // longitude stay 0.0. Navigation and submission then use those values.
        carJson = getIntent().getStringExtra("mJson");
        if (!TextUtils.isEmpty(carJson)) {
            CarsBean.ResponseBean.CarBean carBean = new Gson().fromJson(carJson, CarsBean.ResponseBean.CarBean.class);
            if (carBean != null) {
                // Appending "" turns the id into text, for example 42 becomes "42".
                carId = carBean.getId() + "";
                tvCarNo.setText(carBean.getCarNo());
                // A suffix is added to the raw value, for example an electricity of 80 shows as
                // "80%"; the range gets a kilometre suffix.
                tvElectricity.setText(carBean.getElectricity() + "%");
                tvLife.setText(carBean.getExtentionMileage() + "公里");
                latitude = carBean.getLat();
                longitude = carBean.getLon();
                // The lookup is asynchronous, so address stays null until the callback succeeds.
                reverseGeocode(latitude, longitude);
            }
        }
        // The list starts with the car-wash description before any listener is attached, whatever
        // the box's state. The listeners are attached afterwards, so the starting state fires no
        // change event.
        selectedItems.add(rbCarWash.getContentDescription().toString());
        rbCarWash.setOnCheckedChangeListener(checkedChangeListener);
        rbRecharging.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void reverseGeocode(double latitude, double longitude) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // Query around the point with a search radius of 20, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20, GeocodeSearch.AMAP);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // 1000 is success; on a failure the result or its address may be null.
                if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                // Stores the address for the navigation chooser as well as for display.
                address = result.getRegeocodeAddress().getFormatAddress();
                tvLocation.setText(address);
                NavigationHelper.logDebug("111:" + address);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                NavigationHelper.logDebug("222:" + result.getGeocodeAddressList().get(rCode));
            }
        });
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Nothing to load; all setup happens in initData.
     */
    @Override
    protected void loadData() {
    }

    @OnClick({R.id.menu_left, R.id.iv_navigation, R.id.rl_maintenance, R.id.commitButton})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.menu_left:
                back();
                break;
            case R.id.iv_navigation:
                // Coordinates are passed as text. If the geocode has not returned yet, address is
                // still null here.
                NavigationHelper.showNavigationChooser(this, address, String.valueOf(latitude), String.valueOf(longitude));
                break;
            case R.id.rl_maintenance:
                // carId is null when no car JSON was supplied.
                startActivity(new Intent(this, MaintenanceRecordActivity.class).putExtra("carId", carId));
                break;
            case R.id.commitButton:
                submitRecord();
                break;
        }
    }

    /**
     * A field initializer runs before onCreate, so the listener exists when initData attaches it.
     * A check adds the box's description; an uncheck removes the first equal string.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selectedItems.add(buttonView.getContentDescription().toString());
            } else {
                selectedItems.remove(buttonView.getContentDescription().toString());
            }
        }
    };

    private void submitRecord() {
        // With nothing selected, only a prompt is shown and no request is sent.
        if (selectedItems.size() <= 0) {
            AppConstants.toastHelper.showShort("请选择维保项目");
            return;
        }
        // List text has brackets and ", " separators. For example, [A, B] gives "[A, B]", the
        // substring gives "A, B", and removing spaces gives "A,B". Spaces inside an item are
        // removed too.
        String item = selectedItems.toString();
        Map<String, Object> params = new HashMap<>();
        params.put("id", UserSession.getUserId());
        params.put("Sig", UserSession.getToken());
        params.put("carId", carId);
        params.put("item", item.substring(1, item.length() - 1).replaceAll(" ", ""));
        // On success a toast is shown and the screen closes; on error the message is shown and the
        // screen stays open for another try.
        RequestManager.getInstance().request(this, "addWeibaoRecord", 15, params, new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(String data) {
                        AppConstants.toastHelper.showShort("添加成功");
                        CarDetailActivity.this.finish();
                    }

                    @Override
                    public void onError(int id, RequestException e) {
                        AppConstants.toastHelper.showShort(e.getMessage());
                    }
                }, true, true);
    }
}

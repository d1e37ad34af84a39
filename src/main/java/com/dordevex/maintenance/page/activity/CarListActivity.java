/*
 * Shows the cars passed in as a JSON extra in a vertical list, or a notice in place of the list
 * when there are none. initData parses the extra with Gson into CarsBean, copies its cars into the
 * list the adapter already holds, and refreshes the adapter. loadData styles the pull-to-refresh
 * view, whose refresh only shows the spinner for a second without reloading anything. The left
 * toolbar button goes back.
 */
package com.dordevex.maintenance.page.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dordevex.maintenance.GridSpacingItemDecoration;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.adapter.CarListAdapter;
import com.dordevex.maintenance.bean.CarsBean;
import com.dordevex.maintenance.util.ActivityUtils;
import com.dordevex.maintenance.util.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆列表
 */

public class CarListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.rv_coupon)
    RecyclerView rvCoupon;
    @BindView(R.id.srf_coupon)
    SwipeRefreshLayout srfCoupon;

    /**
     * The adapter shares this list by reference, so changes to it show up after
     * notifyDataSetChanged without replacing the adapter.
     */
    private List<CarsBean.ResponseBean.CarBean> cars = new ArrayList<>();
    private CarListAdapter adapter;
    private String json;

    @Override
    public int getLayoutId() {
        return R.layout.activity_usable;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolbarUtils.setupToolbar(this, getResources().getString(R.string.car_list), R.mipmap.icon_goto_left);
        json = getIntent().getStringExtra("mJson");
        // Gson returns null for a null extra, which leaves the list empty and shows the notice
        // below.
        CarsBean bean = new Gson().fromJson(json, CarsBean.class);
        rvCoupon.setLayoutManager(new LinearLayoutManager(this));
        // One column, with 15 dp converted to pixels as the spacing between rows.
        rvCoupon.addItemDecoration(new GridSpacingItemDecoration(1, ActivityUtils.dpToPx(this, 15.0F), false));
        adapter = new CarListAdapter(cars, this);
        rvCoupon.setAdapter(adapter);
        // Cleared before filling so that running initData again does not append duplicates.
        cars.clear();
        if (bean != null)
            cars.addAll(bean.getResponse().getCars());
        if (cars.size() > 0) {
            llNotice.setVisibility(View.GONE);
        } else {
            // With no cars, the notice is shown with a fixed empty-list message.
            llNotice.setVisibility(View.VISIBLE);
            tvNotice.setText("暂时没有车辆信息");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        srfCoupon.setColorSchemeColors(Color.GREEN, Color.BLUE, Color.RED);
        srfCoupon.setSize(SwipeRefreshLayout.DEFAULT);
        // Both values are in pixels: a 100 px pull triggers a refresh and the spinner comes to
        // rest 200 px down. Passing false stops the spinner from scaling.
        srfCoupon.setDistanceToTriggerSync(100);
        srfCoupon.setProgressViewEndTarget(false, 200);
        srfCoupon.setOnRefreshListener(this);
    }

    @OnClick({R.id.menu_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.menu_left:
                back();
                break;
        }
    }

    @Override
    public void onRefresh() {
        srfCoupon.setRefreshing(true);
        // A Handler created here on the main thread turns the spinner off 1000 ms later. Nothing
        // is fetched, so the list stays as it was parsed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                srfCoupon.setRefreshing(false);
            }
        }, 1000);
    }
}

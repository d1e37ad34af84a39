/*
 * Shows one car's maintenance records in a pull-to-refresh list. initData reads the car id from
 * the intent, attaches an adapter built over the shared records list, and fetches once. loadData
 * configures the refresh layout and registers this activity as its listener, so each pull gesture
 * reaches onRefresh and fetches again. Each successful fetch replaces the contents of records,
 * shows or hides the empty-state notice, and tells the adapter to redraw. Errors only stop the
 * spinner and show the server message.
 */
package com.dordevex.maintenance.page.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.GridSpacingItemDecoration;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.UserSession;
import com.dordevex.maintenance.adapter.MaintenanceRecordAdapter;
import com.dordevex.maintenance.bean.MaintenanceBean;
import com.dordevex.maintenance.okhttp.RequestManager;
import com.dordevex.maintenance.okhttp.http.DialogCallback;
import com.dordevex.maintenance.okhttp.http.RequestException;
import com.dordevex.maintenance.util.ActivityUtils;
import com.dordevex.maintenance.util.ToolbarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维保记录
 */
public class MaintenanceRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	@BindView(R.id.tv_notice)
	TextView tvNotice;
	@BindView(R.id.ll_notice)
	LinearLayout llNotice;
	@BindView(R.id.rv_coupon)
	RecyclerView rvCoupon;
	@BindView(R.id.srf_coupon)
	SwipeRefreshLayout srfCoupon;

	/**
	 * Read from the "carId" intent extra and sent with every record request, so it must be set
	 * before loadRecords runs.
	 */
	private String carId;  //车辆id

	private MaintenanceRecordAdapter adapter;
	/**
	 * The same list object the adapter was constructed with; fetches clear and refill it in place
	 * rather than assigning a new list.
	 */
	private List<MaintenanceBean.ResponseBean.WeibaoRecordBean> records = new ArrayList<>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_usable;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		//标题
		ToolbarUtils.setupToolbar(this, getResources().getString(R.string.maintenance_record), R.mipmap.icon_goto_left);

		// If the extra is absent, carId is null and null is sent as carId in every request.
		carId = getIntent().getStringExtra("carId");

		rvCoupon.setLayoutManager(new LinearLayoutManager(this));
		rvCoupon.addItemDecoration(new GridSpacingItemDecoration(1, ActivityUtils.dpToPx(this, 15.0F), false));
		adapter = new MaintenanceRecordAdapter(records, this);
		rvCoupon.setAdapter(adapter);

		// loadRecords sends the record request, so the list loads once here and again on every
		// pull to refresh.
		loadRecords();
	}


	@Override
	protected void loadData() {
		srfCoupon.setColorSchemeColors(Color.GREEN, Color.BLUE, Color.RED);
		srfCoupon.setSize(SwipeRefreshLayout.DEFAULT);
		// SwipeRefreshLayout takes these distances in pixels: a pull of 100 px triggers a refresh,
		// and the spinner comes to rest at 200 px.
		srfCoupon.setDistanceToTriggerSync(100);
		srfCoupon.setProgressViewEndTarget(false, 200);
		// Without this registration a pull would show the spinner but never call onRefresh.
		srfCoupon.setOnRefreshListener(this);
	}

	@OnClick({R.id.menu_left})
	public void click(View v) {
		switch (v.getId()) {
			case R.id.menu_left: //返回
				this.back();
				break;

		}
	}

	/**
	 * 获取维保记录
	 */
	private void loadRecords() {
		Map<String, Object> map = new HashMap<>();
		map.put("Id", UserSession.getUserId());
		map.put("Sig", UserSession.getToken());
		map.put("carId", carId);
		// The request carries the user id, the session token and the car id; the outcome comes
		// back through one of the two callback methods below.
		RequestManager.getInstance().request(MaintenanceRecordActivity.this, "getAllWeibaoRecord", 15, map, new DialogCallback<String>(MaintenanceRecordActivity.this) {
			@Override
			public void onSuccess(String response) {
				// The spinner is stopped first in both callbacks, so it is hidden even if parsing
				// below throws.
				srfCoupon.setRefreshing(false);
				Gson gson = new Gson();
				MaintenanceBean bean = gson.fromJson(response, MaintenanceBean.class);
				// Clearing before adding replaces rows instead of appending them: if a refresh
				// returns the same 3 records, the list shows 3 rows, not 6.
				records.clear();
				records.addAll(bean.getResponse().getWeibaoRecord());
				// An empty response leaves the list blank and shows the notice with the no-records
				// text instead.
				if (records.size() > 0) {
					llNotice.setVisibility(View.GONE);
				} else {
					llNotice.setVisibility(View.VISIBLE);
					tvNotice.setText("该车辆暂时没有维保记录");
				}
				// The adapter is notified only after records has its final contents, so it draws
				// the new set in one pass.
				adapter.notifyDataSetChanged();

			}

			@Override
			public void onError(int code, RequestException e) {
				srfCoupon.setRefreshing(false);
				AppConstants.toastHelper.showShort(e.getMessage());
			}
		}, true, true);
	}

	/**
	 * Sends the car id under "TourId" with a coupon id. The activity closes with RESULT_OK only
	 * when Response.state is "1"; any other state leaves it open with no message, and malformed
	 * JSON is only printed.
	 */
	private void updateCouponToCheck(String couponId, boolean showProgress) {
		Map<String, Object> map = new HashMap<>();
		map.put("Id", UserSession.getUserId());
		map.put("Sig", UserSession.getToken());
		map.put("TourId", carId);
		map.put("CouponId", couponId);
		RequestManager.getInstance().request(MaintenanceRecordActivity.this, "updateCouponTocheck", 15, map, new DialogCallback<String>(MaintenanceRecordActivity.this) {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject res = jsonObject.getJSONObject("Response");
					String s = "" + res.getString("state");
					if ("1".equals(s)) {
						setResult(RESULT_OK);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(int code, RequestException e) {
				AppConstants.toastHelper.showShort(e.getMessage());
			}
		}, true, showProgress);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @BindView fields and attaches the menu_left click listener through the view
		// binder above, after super.onCreate has run.
		ButterKnife.bind(this);
	}

	@Override
	public void onRefresh() {
		// Each pull gesture refetches the whole list; the success callback then stops the spinner.
		loadRecords();
	}

}

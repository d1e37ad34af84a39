package com.dordevex.maintenance;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevex.maintenance.adapter.MaintenanceRecordAdapter;
import com.dordevex.maintenance.bean.MaintenanceBean;
import com.dordevex.maintenance.page.activity.MaintenanceRecordActivity;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A car's maintenance records, the empty notice, and pull to refresh. */
public class RecordsTest extends MapTestBase {

    @Test
    public void recordsShowWorkerTimeChargeAndItemWordsAndPullToRefreshReloads() throws Exception {
        signIn();
        MaintenanceRecordActivity records = start(MaintenanceRecordActivity.class,
                new Intent(app, MaintenanceRecordActivity.class).putExtra("carId", "4"));
        final View notice = records.findViewById(R.id.ll_notice);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("该车辆暂时没有维保记录", ((TextView) records.findViewById(R.id.tv_notice)).getText().toString());

        post("addWeibaoRecord", "id", String.valueOf(UserSession.getUserId()), "Sig", UserSession.getToken(), "carId", "4", "item", "2,1");
        long added = System.currentTimeMillis();
        records.onRefresh();
        final RecyclerView rows = (RecyclerView) records.findViewById(R.id.rv_coupon);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(View.GONE, notice.getVisibility());
        View row = rows.getChildAt(0);
        assertEquals("维保人员：维保员5678", text(row, R.id.tv_member));
        long shown = AppConstants.dateTimeFormat.parse(text(row, R.id.tv_time_operation)).getTime();
        assertTrue(Math.abs(shown - added) < 120_000);
        assertEquals("开始电量：12%", text(row, R.id.tv_electricity_start));
        assertEquals("结束电量：100%", text(row, R.id.tv_electricity_end));
        assertEquals("维保项目：充电,洗车", text(row, R.id.tv_operation));

        // a record without items, bound to the row that showed these: the items are cleared
        MaintenanceBean.ResponseBean.WeibaoRecordBean bare = new Gson().fromJson("{'workerName':'维保员','operateTime':0}",
                MaintenanceBean.ResponseBean.WeibaoRecordBean.class);
        new MaintenanceRecordAdapter(Collections.singletonList(bare), records).onBindViewHolder((BaseViewHolder) rows.getChildViewHolder(row), 0);
        assertEquals("", text(row, R.id.tv_operation));

        // a failed refresh stops the spinner too
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) records.findViewById(R.id.srf_coupon);
        backend.stop();
        swipe.setRefreshing(true);
        records.onRefresh();
        waitFor(() -> "数据有误,请重试！".equals(lastToast()));
        assertFalse(swipe.isRefreshing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

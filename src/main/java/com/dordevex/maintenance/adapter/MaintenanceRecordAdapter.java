/*
 * Shows one maintenance record per row: the worker, the operate time, the charge before and after,
 * and the items done. convert reads the record's getters into a holder built from the row's views
 * on each bind, and turns the digit codes in the item string into their labels.
 */
package com.dordevex.maintenance.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.bean.MaintenanceBean;

import java.util.List;

/**
 * @Describe 维保记录Adapter
 */
public class MaintenanceRecordAdapter extends BaseQuickAdapter<MaintenanceBean.ResponseBean.WeibaoRecordBean, BaseViewHolder> {

    private Activity activity;

    public MaintenanceRecordAdapter(@Nullable List<MaintenanceBean.ResponseBean.WeibaoRecordBean> data, Activity context) {
        super(R.layout.item_maintenance, data);
        this.activity = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MaintenanceBean.ResponseBean.WeibaoRecordBean item) {
        final MaintenanceViewHolder holder = new MaintenanceViewHolder();
        holder.memberText = helper.getView(R.id.tv_member);
        holder.timeText = helper.getView(R.id.tv_time_operation);
        holder.startElectricityText = helper.getView(R.id.tv_electricity_start);
        holder.endElectricityText = helper.getView(R.id.tv_electricity_end);
        holder.itemText = helper.getView(R.id.tv_operation);

        holder.memberText.setText("维保人员：" + item.getWorkerName());
        // The operate time is formatted with the shared AppConstants.dateTimeFormat.
        holder.timeText.setText( AppConstants.dateTimeFormat.format(item.getOperateTime()));
        // A start value of 20 and an end value of 95 read 开始电量：20% and 结束电量：95%.
        holder.startElectricityText.setText("开始电量：" + item.getStartElectricity() + "%");
        holder.endElectricityText.setText("结束电量：" + item.getEndElectricity() + "%");

        String sItem = item.getItem();
        // TextUtils.isEmpty covers both null and "", so in either case the recycled row's items are
        // cleared.
        if (!TextUtils.isEmpty(sItem)) {
            // 将每个item id 替换成内容
            sItem = sItem.replaceAll("1", "洗车").replaceAll("2", "充电");
            holder.itemText.setText("维保项目：" + sItem);
        } else {
            holder.itemText.setText("");
        }
    }

    class MaintenanceViewHolder {
        TextView memberText;
        TextView timeText;
        TextView startElectricityText;
        TextView endElectricityText;
        TextView itemText;
    }
}

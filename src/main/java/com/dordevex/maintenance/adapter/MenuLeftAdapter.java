/*
 * Builds the rows of the main screen's left menu from label and icon pairs and passes row taps to
 * a DataView. convert uses each item's value as the image resource and its label as the text. The
 * row at layout position 5 shows only the divider line, while every other row gets a click
 * listener that hands its holder on.
 */
package com.dordevex.maintenance.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevex.maintenance.NamedValue;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.callback.DataView;

import java.util.List;

/**
 * @Describe 主界面左侧菜单栏
 */
public class MenuLeftAdapter extends BaseQuickAdapter<NamedValue, BaseViewHolder> {

    /**
     * Receives onMenuItemClick with the tapped row's holder, from which the callee can read the
     * row's position.
     */
    private DataView clickListener;


    public MenuLeftAdapter(@Nullable List<NamedValue> data, DataView clickListener) {
        super(R.layout.item_menu_left, data);
        this.clickListener = clickListener;
    }

    /**
     * 第5项只显示分隔线，其余项正常显示并响应点击
     */
    @Override
    protected void convert(final BaseViewHolder helper, NamedValue item) {
        MenuViewHolder holder = new MenuViewHolder();
        holder.importantLayout =  helper.getView(R.id.relativelayout_important);
        holder.lineView = helper.getView(R.id.view_lines);
        holder.pictureView = helper.getView(R.id.picture_left);
        holder.textView = helper.getView(R.id.text_left);

        // getValue must be a drawable resource id, since it goes straight to setImageResource.
        holder.pictureView.setImageResource(item.getValue());
        holder.textView.setText(item.getLabel());

        switch (helper.getLayoutPosition()) {
            case 5 :
                holder.lineView.setVisibility(View.VISIBLE);
                holder.importantLayout.setVisibility(View.GONE);
                break;
            default :
                // The listener keeps the final helper, so the callback reads the row's position at
                // tap time, not at bind time.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onMenuItemClick(helper);
                    }
                });
                break;
        }
    }

    class MenuViewHolder {
        private RelativeLayout importantLayout;
        private View lineView;
        private ImageView pictureView;
        private TextView textView;
    }

}

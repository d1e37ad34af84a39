/*
 * Lists common questions with a title and answer text per row, and treats the rows at layout
 * positions 0 and 8 as section headings. convert sets both texts on every row, then switches the
 * heading style on or off by position.
 */
package com.dordevex.maintenance.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.bean.CommonProblemBean;

import java.util.List;

/**
 * @Describe 常见问题adapter
 */
public class CommonProblemAdapter extends BaseQuickAdapter<CommonProblemBean, BaseViewHolder> {
    public CommonProblemAdapter(@Nullable List<CommonProblemBean> data) {
        super(R.layout.item_common_problem, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonProblemBean item) {
        final CommonProblemViewHolder holder = new CommonProblemViewHolder();
        holder.titleText = helper.getView(R.id.text_title);
        holder.contentText = helper.getView(R.id.text_common);

        holder.titleText.setText(item.getmTitle());
        holder.contentText.setText(item.getmContent());

        /**
         * 第0项和第8项作为标题：设置标题加粗，并且隐藏内容文本
         */
        if (helper.getLayoutPosition() == 0 || helper.getLayoutPosition() == 8) {
            holder.contentText.setVisibility(View.GONE);
            // Fake bold is set on the TextView's own paint, so it stays on that view until reset.
            holder.titleText.getPaint().setFakeBoldText(true);
        } else {
            // The else branch undoes the heading style because a row view that showed position 0
            // or 8 can be reused for an ordinary question.
            holder.contentText.setVisibility(View.VISIBLE);
            holder.titleText.getPaint().setFakeBoldText(false);
        }
    }

    class CommonProblemViewHolder {
        private TextView titleText;
        private TextView contentText;
    }
}

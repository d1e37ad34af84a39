/*
 * Shows the user agreement as a scrolling list of titled sections in a RecyclerView. loadData
 * reads nineteen title and nineteen content strings from resources, pairs them by index into
 * CommonProblemBean items and hands the list to a CommonProblemAdapter. The only click handled is
 * the toolbar's left button, which goes back; onDestroy drops the string arrays.
 */
package com.dordevex.maintenance.page.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dordevex.maintenance.R;
import com.dordevex.maintenance.adapter.CommonProblemAdapter;
import com.dordevex.maintenance.bean.CommonProblemBean;
import com.dordevex.maintenance.util.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAgreement extends BaseActivity{
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private CommonProblemAdapter adapter;
    private String[] titles;
    private String[] contents;
    /**
     * Entries are appended rather than replaced, so the list grows by nineteen items each time
     * loadData runs.
     */
    private List<CommonProblemBean> problems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        // Reuses the activity_car_guide layout, which must contain a recyclerview view and a
        // menu_left view for the bindings to succeed.
        return R.layout.activity_car_guide;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets the toolbar title to the user_agreement string and its left icon to icon_goto_left.
        ToolbarUtils.setupToolbar(this, getResources().getString(R.string.user_agreement), R.mipmap.icon_goto_left);
    }

    @Override
    protected void loadData() {
        // Titles and contents are matched by position, so each title must sit at the same index as
        // its content.
        titles = new String[]{
                getResources().getString(R.string.user_agreement_title1),
                getResources().getString(R.string.user_agreement_title2),
                getResources().getString(R.string.user_agreement_title3),
                getResources().getString(R.string.user_agreement_title4),
                getResources().getString(R.string.user_agreement_title5),
                getResources().getString(R.string.user_agreement_title6),
                getResources().getString(R.string.user_agreement_title7),
                getResources().getString(R.string.user_agreement_title8),
                getResources().getString(R.string.user_agreement_title9),
                getResources().getString(R.string.user_agreement_title10),
                getResources().getString(R.string.user_agreement_title11),
                getResources().getString(R.string.user_agreement_title12),
                getResources().getString(R.string.user_agreement_title13),
                getResources().getString(R.string.user_agreement_title14),
                getResources().getString(R.string.user_agreement_title15),
                getResources().getString(R.string.user_agreement_title16),
                getResources().getString(R.string.user_agreement_title17),
                getResources().getString(R.string.user_agreement_title18),
                getResources().getString(R.string.user_agreement_title19)};
        contents = new String[]{
                getResources().getString(R.string.user_agreement_content1),
                getResources().getString(R.string.user_agreement_content2),
                getResources().getString(R.string.user_agreement_content3),
                getResources().getString(R.string.user_agreement_content4),
                getResources().getString(R.string.user_agreement_content5),
                getResources().getString(R.string.user_agreement_content6),
                getResources().getString(R.string.user_agreement_content7),
                getResources().getString(R.string.user_agreement_content8),
                getResources().getString(R.string.user_agreement_content9),
                getResources().getString(R.string.user_agreement_content10),
                getResources().getString(R.string.user_agreement_content11),
                getResources().getString(R.string.user_agreement_content12),
                getResources().getString(R.string.user_agreement_content13),
                getResources().getString(R.string.user_agreement_content14),
                getResources().getString(R.string.user_agreement_content15),
                getResources().getString(R.string.user_agreement_content16),
                getResources().getString(R.string.user_agreement_content17),
                getResources().getString(R.string.user_agreement_content18),
                getResources().getString(R.string.user_agreement_content19)};

        // The loop runs over titles.length and indexes contents with the same i, so contents must
        // be at least as long as titles; e.g. i = 0 pairs user_agreement_title1 with
        // user_agreement_content1.
        for(int i = 0;i<titles.length;i++){
            CommonProblemBean problemBean = new CommonProblemBean();
            problemBean.setmTitle(titles[i]);
            problemBean.setmContent(contents[i]);

            problems.add(problemBean);
        }
        // The default LinearLayoutManager is vertical, so the sections stack in one column.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonProblemAdapter(problems);
        recyclerview.setAdapter(adapter);

    }

    @OnClick({R.id.menu_left})
    public void click(View v){
        // Only menu_left is bound to this method, so every click reaches back().
        switch(v.getId()){
            case R.id.menu_left:
                back();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(titles!=null){
            titles = null;
        }
        if(contents!=null){
            contents = null;
        }
    }
}

/*
 * Guide screen listing sixteen question-and-answer entries. loadData reads title and content
 * string resources into two parallel arrays and pairs them by index into CommonProblemBean
 * objects. It shows them through CommonProblemAdapter in a vertical list. BaseActivity calls
 * initData, which sets the toolbar, before loadData, and the back menu is the only clickable view.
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

public class CarGuideActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private CommonProblemAdapter adapter;
    private String[] titles, contents;
    /**
     * Filled once in loadData, and this same list instance is handed to the adapter.
     */
    private List<CommonProblemBean> problems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_guide;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolbarUtils.setupToolbar(this, getResources().getString(R.string.car_guide_title), R.mipmap.icon_goto_left);
    }

    @Override
    protected void loadData() {
        // Order matters because titles[i] pairs with contents[i]: the eight car_guide entries come
        // first, then the eight common_problem entries.
        titles = new String[]{
                getResources().getString(R.string.car_guide_title0),
                getResources().getString(R.string.car_guide_title1),
                getResources().getString(R.string.car_guide_title2),
                getResources().getString(R.string.car_guide_title3),
                getResources().getString(R.string.car_guide_title4),
                getResources().getString(R.string.car_guide_title5),
                getResources().getString(R.string.car_guide_title6),
                getResources().getString(R.string.car_guide_title7),
                getResources().getString(R.string.common_problem_title0),
                getResources().getString(R.string.common_problem_title1),
                getResources().getString(R.string.common_problem_title2),
                getResources().getString(R.string.common_problem_title3),
                getResources().getString(R.string.common_problem_title4),
                getResources().getString(R.string.common_problem_title5),
                getResources().getString(R.string.common_problem_title6),
                getResources().getString(R.string.common_problem_title7)
        };

        contents = new String[]{
                getResources().getString(R.string.car_guide_content0),
                getResources().getString(R.string.car_guide_content1),
                getResources().getString(R.string.car_guide_content2),
                getResources().getString(R.string.car_guide_content3),
                getResources().getString(R.string.car_guide_content4),
                getResources().getString(R.string.car_guide_content5),
                getResources().getString(R.string.car_guide_content6),
                getResources().getString(R.string.car_guide_content7),
                getResources().getString(R.string.common_problem_content0),
                getResources().getString(R.string.common_problem_content1),
                getResources().getString(R.string.common_problem_content2),
                getResources().getString(R.string.common_problem_content3),
                getResources().getString(R.string.common_problem_content4),
                getResources().getString(R.string.common_problem_content5),
                getResources().getString(R.string.common_problem_content6),
                getResources().getString(R.string.common_problem_content7)
        };

        // Loops over titles.length, so contents must be at least as long or indexing fails. For
        // example, i=8 pairs common_problem_title0 with common_problem_content0.
        for (int i = 0; i < titles.length; i++) {
            CommonProblemBean bean = new CommonProblemBean();
            bean.setmTitle(titles[i]);
            bean.setmContent(contents[i]);
            problems.add(bean);
        }

        // LinearLayoutManager defaults to a vertical list.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonProblemAdapter(problems);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Only the back menu is bound, so menu_left is the only case.
     */
    @OnClick(R.id.menu_left)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.menu_left:
                back();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // After BaseActivity's teardown, both arrays are set to null; the beans stay reachable
        // through the adapter's list.
        super.onDestroy();
        if (titles != null) {
            titles = null;
        }
        if (contents != null) {
            contents = null;
        }
    }
}

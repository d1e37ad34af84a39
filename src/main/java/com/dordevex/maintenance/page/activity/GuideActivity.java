/*
 * Runs the first-launch guide: three inflated pages in a ViewPager with a row of dots, one per
 * page, where only the current page's dot is enabled. initPages builds the pages, the adapter, the
 * page listener and the dots, and each page change runs highlightIndicator again. The entrance
 * view on the last page clears the first-install mark and opens login when no phone is stored, or
 * MainActivity otherwise. It then closes the guide.
 */
package com.dordevex.maintenance.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordevex.maintenance.R;
import com.dordevex.maintenance.UserSession;
import com.dordevex.maintenance.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private ArrayList<View> pageViews = new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initPages();
    }

    @Override
    protected void loadData() {
        initListeners();
    }

    public void initListeners() {

    }

    /**
     * Finds the pager views, inflates the three guide pages and sets the adapter, the page
     * listener and the dots.
     */
    public void initPages() {
        // Views are found by id directly because this class declares no bound fields.
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_points_guide);
        LayoutInflater inflater = getLayoutInflater();
        // Pages are inflated without a parent; the same list goes to the adapter and also sets the
        // number of dots.
        View page1 = inflater.inflate(R.layout.guide_item1, null);
        pageViews.add(page1);
        View page2 = inflater.inflate(R.layout.guide_item2, null);
        pageViews.add(page2);
        View page3 = inflater.inflate(R.layout.guide_item3, null);
        pageViews.add(page3);
        pagerAdapter = new ViewPagerAdapter(this,pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // This must come after setAdapter and after the pages are added, because the dots are
        // counted from pageViews and highlighted from viewPager's current item.
        updateIndicators();
        LinearLayout tvEntrance = page3.findViewById(R.id.tv_entrance);
        tvEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first-install mark is cleared before choosing the next screen.
                UserSession.markNotFirstInstall();

                Intent intent = new Intent();
                // TextUtils.isEmpty treats a null phone like an empty one, so either case leads to
                // LoginActivity.
                if (TextUtils.isEmpty(UserSession.getPhone())) {
                    intent.setClass(GuideActivity.this, LoginActivity.class);
                } else {
                    intent.setClass(GuideActivity.this, MainActivity.class);
                }
                startActivity(intent);
                back();
            }
        });

    }

    // 更新指示器
    private void updateIndicators() {
        // Clearing first keeps the dot count equal to the page count if this runs again.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(GuideActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin is in raw pixels, not dp, so the spacing changes with screen density.
            layoutParams.leftMargin = 20;
            imageView.setLayoutParams(layoutParams);
            // Each dot's look depends on its enabled state, which highlightIndicator sets.
            imageView.setBackgroundResource(R.drawable.investment_dot_state);
            indicatorLayout.addView(imageView);
            highlightIndicator();
        }
        highlightIndicator();
    }

    // 切换指示器
    private void highlightIndicator() {
        // The modulo keeps the index within the dot count: with three pages, item 4 maps to dot 1.
        // pageViews must not be empty here, or the division fails.
        int curPagePos = viewPager.getCurrentItem() % pageViews.size();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View imageView = indicatorLayout.getChildAt(i);
            // Exactly one dot is enabled, the one whose index equals the current page.
            imageView.setEnabled(i == curPagePos);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        public PageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
            //切换指示器
            highlightIndicator();

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}

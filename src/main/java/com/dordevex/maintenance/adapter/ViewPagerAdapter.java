/*
 * Serves a fixed list of ready-made views as the pages of a ViewPager. Each view is its own page
 * key: instantiateItem adds the view at a position to the container and returns it,
 * isViewFromObject matches by identity, and destroyItem removes it again.
 */
package com.dordevex.maintenance.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<View> views;

    public ViewPagerAdapter(Context context , ArrayList<View> views){
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity works because instantiateItem returns the very view it added.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

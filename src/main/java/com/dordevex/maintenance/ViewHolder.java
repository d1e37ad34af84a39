/*
 * Inflates a layout, or takes a given root, and finds child views by id. Each lookup is
 * remembered, so later setText and setOnClick calls on the same id skip the tree search.
 */
package com.dordevex.maintenance;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 对话框内容视图和其中控件的查找缓存
 */
public class ViewHolder {

    private View rootView;
    private SparseArray<View> views = new SparseArray<>();

    public ViewHolder() {
    }

    public ViewHolder(Context context, int layoutId) {
        // Inflated without a parent, so the root's own layout params are not applied.
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A root must be set before the first lookup. An id that is not found is stored as null
        // and searched again next time.
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setOnClick(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
    }
}

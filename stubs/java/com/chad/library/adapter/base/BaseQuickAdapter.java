// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (no registry serves it): a small
// replacement on the real RecyclerView with only the members this app calls.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One row layout for every item. The adapter keeps the list it was given (not a copy), so a caller
 * that refills that list and calls notifyDataSetChanged sees the new rows.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Told when a child view registered with BaseViewHolder.addOnClickListener is clicked.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    private int layoutResId;
    private List<T> data;
    private OnItemChildClickListener onItemChildClickListener;

    /**
     * A null list is replaced by an empty one.
     */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Fills the row views of helper from item.
     */
    protected abstract void convert(K helper, T item);

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /**
     * Inflates the row layout into parent. The holder is a plain BaseViewHolder, so K must be
     * BaseViewHolder itself.
     */
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.setAdapter(this);
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts only the data rows, whereas the library's adapter also counts its header, footer,
        // empty and load-more views.
        return data.size();
    }
}

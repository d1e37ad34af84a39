/*
 * Callbacks for loading car data: raw JSON or a RequestException, status text, hiding progress,
 * and menu clicks that pass the row's holder.
 */
package com.dordevex.maintenance.callback;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevex.maintenance.okhttp.http.RequestException;

/**
 * 车辆数据、状态和侧边菜单点击的回调
 */
public interface DataView {

    void showMessage(String json);

    void onRequestFailed(RequestException e);

    void showStatus(String message);

    void hideProgress();

    void onMenuItemClick(BaseViewHolder holder);
}

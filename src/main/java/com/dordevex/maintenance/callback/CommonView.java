/*
 * Two callbacks from a status check: a warning text, or a failure.
 */
package com.dordevex.maintenance.callback;

/**
 * 状态查询的回调
 */
public interface CommonView {

    void showWarning(String message);

    void onStatusError();
}

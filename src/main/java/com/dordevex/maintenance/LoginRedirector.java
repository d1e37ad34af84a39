/*
 * Shows a force-logout notice at most once per arming of the static flag
 * AppConstants.notificationEnabled, and does nothing while LoginActivity is the top activity.
 * Confirming the notice clears all stored user data, starts LoginActivity in a new task, finishes
 * the activities returned by ActivityStack and plays a slide transition. The dialog is kept in
 * AppConstants.exitDialog.
 */
package com.dordevex.maintenance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordevex.maintenance.page.activity.ActivityStack;
import com.dordevex.maintenance.page.activity.LoginActivity;
import com.dordevex.maintenance.page.activity.MainActivity;

public class LoginRedirector {

    /**
     * 弹出提示框，确认后登出并跳转到登录页面
     * @param context 上下文环境
     * @param message 提示消息
     */
    public static void showForceLogoutDialog(final Context context, String message) {
        // 检查提示开关已打开（启动和每次登录时打开）且当前不在登录页面
        if (AppConstants.notificationEnabled &&
                !ActivityStack.getTop().getClass().getName().equals(LoginActivity.class.getName())) {

            try {
                // The flag is cleared before the dialog is built, so a second call while this
                // notice is pending returns at once. The catch below sets the flag again, so a
                // failed attempt does not block later notices.
                AppConstants.notificationEnabled = false; // 清除标志，避免重复弹出

                // 显示确认对话框
                AppConstants.exitDialog = DialogHelper.showNoticeDialog(
                        context,
                        message,
                        "知道了",
                        false,
                        new DialogHelper.ConfirmCallback() {
                            // Order matters here: user data is cleared first, then login is
                            // started from the current top activity, then the activities are
                            // finished and the transition is applied.
                            @Override
                            public void onConfirm() {
                                // 清除用户信息
                                UserSession.clearUser();

                                // 创建跳转到登录页面的Intent
                                Intent intent = new Intent(ActivityStack.getTop(), LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置为新任务模式

                                // 启动登录页面
                                ActivityStack.getTop().startActivity(intent);

                                // 关闭当前Activity
                                ActivityStack.getCurrent().finish();
                                ActivityStack.getTop().finish();

                                // 设置页面切换动画
                                ActivityStack.getTop().overridePendingTransition(
                                        R.anim.tran_pre_in,
                                        R.anim.tran_pre_out
                                );
                            }
                        }
                );

            } catch (Exception e) {
                // 异常时重置标志
                AppConstants.notificationEnabled = true;
            }
        }
    }
    /**
     * Opens MainActivity with the extra "exit_setting" and then finishes the calling activity, so
     * Back does not return to it.
     */
    private void returnToMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("exit_setting", "exit_setting");
        activity.startActivity(intent);
        activity.finish(); // 结束当前页面
    }
}

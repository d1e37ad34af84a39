/*
 * Shows the about screen: a toolbar with a back arrow, the app version, and four tappable items.
 * Those items go back, dial the service number after a confirm dialog and a CALL_PHONE check, open
 * UserAgreement, or ask to log out. BaseActivity.onCreate runs initData (toolbar) before loadData
 * (version text). Both dialogs are kept in static AppConstants fields so onDestroy can dismiss
 * them and drop the references.
 */
package com.dordevex.maintenance.page.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.DialogHelper;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.util.AppUtils;
import com.dordevex.maintenance.util.ToolbarUtils;

public class AboutOurActivity extends BaseActivity {

    /**
     * Filled by view binding in BaseActivity.onCreate before loadData reads it.
     */
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolbarUtils.setupToolbar(this, getResources().getString(R.string.my_ourus), R.mipmap.icon_goto_left);
    }

    @Override
    protected void loadData() {
        tvVersion.setText(AppUtils.getVersionName(this));
    }

    /**
     * One handler serves all four ids and branches on the tapped view's id.
     */
    @OnClick({R.id.phone_service, R.id.user_agreement, R.id.logoutButton, R.id.menu_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.menu_left:
                back();
                break;
            case R.id.phone_service:
                // The dialog is kept in a static field so onDestroy can close it if the screen
                // goes away while it is open.
                AppConstants.callInCompanyDialog = DialogHelper.showCallInCompanyDialog(this, getResources().getString(R.string.phone_company),
                        new DialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // Request code 0. When permission is missing, only the request is
                                // made. The call is placed only on a later confirm once CALL_PHONE
                                // is granted.
                                if (ContextCompat.checkSelfPermission(AboutOurActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(AboutOurActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                                } else {
                                    // Dashes are stripped from the configured number, for example
                                    // "12-34" becomes "tel:1234". ACTION_CALL dials without
                                    // another prompt.
                                    startActivity(new Intent(Intent.ACTION_CALL,
                                            Uri.parse("tel:" + getResources().getString(R.string.phone_company).replaceAll("-", ""))));
                                }
                            }
                        });
                break;
            case R.id.user_agreement:
                startActivity(new Intent(this, UserAgreement.class));
                break;
            case R.id.logoutButton:
                // Confirming the exit dialog runs logout; cancelling does nothing here.
                AppConstants.signDialog = DialogHelper.showExitDialog(this, "是否退出当前账号？", "取消", "确定", new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }
                });
                break;
        }
    }

    /**
     * Opens MainActivity with the "exit_setting" extra as a marker, then closes this screen
     * through back().
     */
    private void logout() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("exit_setting", "exit_setting");
        startActivity(intent);
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each static dialog is dismissed and nulled so the static field no longer points at a
        // dialog tied to this destroyed activity.
        if (AppConstants.signDialog != null) {
            AppConstants.signDialog.dismiss();
            AppConstants.signDialog = null;
        }
        if (AppConstants.callInCompanyDialog != null) {
            AppConstants.callInCompanyDialog.dismiss();
            AppConstants.callInCompanyDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}

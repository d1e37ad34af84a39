/*
 * Switches the server address at runtime. initData restores the checkbox and the stored address
 * from the private setting preferences. With the box checked, btnGo saves a non-empty trimmed
 * address, marks the test server as active and points AppConstants.serverUrl at it. With the box
 * unchecked, it restores the base_url resource. Both paths then leave through back(), while an
 * empty address only shows the field's hint as a toast.
 */
package com.dordevex.maintenance.page.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.util.ToolbarUtils;

/**
 * 切换环境. 测试用
 */

public class EnvActivity extends BaseActivity {

    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    private SharedPreferences prefs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_env;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolbarUtils.setupToolbar(this, getResources().getString(R.string.switch_environment), R.mipmap.icon_goto_left);
        prefs = getSharedPreferences("setting", Context.MODE_PRIVATE);
        // The stored address is restored only when the test server was active; otherwise the field
        // keeps its layout default.
        if (prefs.getBoolean("is_test_server", false)) {
            checkBox.setChecked(true);
            editText.setText(prefs.getString("test_server", ""));
        } else {
            checkBox.setChecked(false);
        }
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.menu_left, R.id.btnGo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_left:
                back();
                break;
            case R.id.btnGo:
                if (checkBox.isChecked()) {
                    String str = editText.getText().toString().trim();
                    // Because the text is trimmed first, an address made only of spaces counts as
                    // empty and is rejected.
                    if (str.length() > 0) {
                        // commit writes synchronously, so both keys are stored before serverUrl
                        // changes and the screen closes.
                        prefs.edit().putString("test_server", str).commit();
                        prefs.edit().putBoolean("is_test_server", checkBox.isChecked()).commit();
                        AppConstants.serverUrl = str;
                        back();
                    } else {
                        // The hint text serves as the error message, so the layout must set a hint
                        // or getHint() returns null here.
                        AppConstants.toastHelper.showShort(editText.getHint().toString());
                    }
                } else {
                    // Unchecking reverts serverUrl to base_url but keeps the stored address for
                    // the next time the box is checked.
                    AppConstants.serverUrl = getResources().getString(R.string.base_url);
                    prefs.edit().putBoolean("is_test_server", checkBox.isChecked()).commit();
                    back();
                }
                break;
        }
    }

}

/*
 * Lets the user edit their name, prefilled from the intent. loadData reads the old name and sex
 * from the extras and places the cursor after the name. Submitting trims the input: an empty
 * result shows a toast, an unchanged name just goes back, and a changed name is sent to the server
 * together with the existing sex. On success the new name is saved locally and returned to the
 * caller under the same "et_name" key the screen was opened with.
 */
package com.dordevex.maintenance.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.UserSession;
import com.dordevex.maintenance.customview.ClearEditText;
import com.dordevex.maintenance.okhttp.RequestManager;
import com.dordevex.maintenance.okhttp.http.DialogCallback;
import com.dordevex.maintenance.okhttp.http.RequestException;
import com.dordevex.maintenance.util.SpUtils;
import com.dordevex.maintenance.util.ToolbarUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 昵称修改
 */

public class NameChangeActivity extends BaseActivity {

	@BindView(R.id.edit_name)
	ClearEditText edit_name;

	private String originalName; //原昵称

	private String sex; //性别

	@Override
	public int getLayoutId() {
		return R.layout.activity_user_name_change;
	}

	@Override
	protected void loadData() {
		// Requires the "et_name" extra: the length() call below fails if it is missing.
		originalName = getIntent().getStringExtra("et_name"); //原名称
		// Requires the "et_sex" extra, because updateName calls equals on this value.
		sex = getIntent().getStringExtra("et_sex"); //性别 原性别

		edit_name.setText(originalName);
		edit_name.setSelection(originalName.length()); //光标设置在最后

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		ToolbarUtils.setupToolbar(this, getResources().getString(R.string.change_name),
				R.mipmap.icon_goto_left);
	}

	@OnClick({R.id.menu_left, R.id.btnSubmit})
	public void click(View v) {
		switch (v.getId()) {
			case R.id.btnSubmit: //提交
				submitName();
				break;
			case R.id.menu_left: //返回
				this.back();
				break;

		}
	}

	/**
	 * The input is trimmed before each check. For example, with the original name "Tom", typing "
	 * Tom " trims to "Tom", so the screen goes back without a request.
	 */
	private void submitName() {
		//空判断
		if (!TextUtils.isEmpty(edit_name.getText().toString().trim())) {

			//和初始名称是否相同
			if (!edit_name.getText().toString().trim().equals(originalName)) {
				updateName(UserSession.getUserId(), UserSession.getToken(),
						edit_name.getText().toString().trim(),
						sex, true);//请求服务器
			} else {
				back();
			}

		} else {
			AppConstants.toastHelper.showShort("名称不能为空");
		}
	}

	/**
	 * 修改昵称+性别
	 */
	private void updateName(final int id, String token, final String name, String sex, boolean showProgress) {
		Map<String, Object> params = new HashMap<>();
		params.put("Id", id);
		params.put("Sig", token);
		params.put("Name", name);
		// Only an exact match with the sex_boy string sends 1; every other value, including
		// unrelated text, sends 2.
		params.put("Sex", sex.equals(getResources().getString(R.string.sex_boy)) ? 1 : 2);

		RequestManager.getInstance().request(this, "update_info", 15, params, new DialogCallback<String>(this) {
			@Override
			public void onSuccess(String response) {
				// The new name is stored locally under "save_user_name" before the result is set.
				SpUtils.putString("save_user_name", name);

				//回传名称
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("et_name", name);
				intent.putExtras(bundle);

				setResult(RESULT_OK, intent);

				back();

			}

			@Override
			public void onError(int code, RequestException e) {
				// On error the screen stays open with the typed name still in place, so the user
				// can submit again.
				AppConstants.toastHelper.showShort(e.getMessage());
			}
		}, true, showProgress);

	}


}

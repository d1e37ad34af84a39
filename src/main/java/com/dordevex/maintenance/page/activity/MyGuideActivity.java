/*
 * Displays a screen titled from the my_user string, whose only action is the menu_left button
 * returning through back(); loadData does nothing.
 */
package com.dordevex.maintenance.page.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.dordevex.maintenance.R;
import com.dordevex.maintenance.util.ToolbarUtils;

public class MyGuideActivity extends BaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_authentication;
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		ToolbarUtils.setupToolbar(this, getResources().getString(R.string.my_user),
				R.mipmap.icon_goto_left);
	}

	@OnClick({R.id.menu_left})
	public void click(View v) {
		// menu_left is the only id handled; clicks from other views fall through and are ignored.
		switch (v.getId()) {
			case R.id.menu_left: //返回
				this.back();
				break;
		}
	}

}

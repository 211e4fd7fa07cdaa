/*
 * Asks the user to confirm logging out. "logout" clears the session through Tools.logout, shows a
 * toast and returns RESULT_OK. "stay", or a touch that reaches onTouchEvent, just closes the
 * screen.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import net.tsz.afinal.annotation.view.ViewInject;

public class LogoutPopupWindow extends BaseActivity {

	@ViewInject(id = R.id.pop_layout)
	private LinearLayout layout;
	/**
	 * Both buttons are bound to thisPage by name through the click attribute.
	 */
	@ViewInject(id = R.id.stay,click="thisPage")
	private TextView stay;
	@ViewInject(id = R.id.logout,click="thisPage")
	private TextView logout;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_logout_dialog);
		intent = getIntent();
		// The click listener makes the dialog body consume its own taps, so taps inside the layout
		// show the hint instead of reaching onTouchEvent and closing the screen.
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("提示：点击窗口外部关闭窗口！");
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 finish();
		return true;
	}

	public void thisPage(View v){
		switch(v.getId()){
		case R.id.logout:
			logout();
			break;
		case R.id.stay:
			finish();
			break;
		}
	}
	
	private void logout(){

	Tools.logout(this);
	showToast("退出成功！");
	Intent intent = new Intent();
	// Only logout sets RESULT_OK; "stay" and outside taps finish with the default RESULT_CANCELED.
	setResult(RESULT_OK, intent);
	finish();
	}
}

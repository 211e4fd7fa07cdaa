/*
 * Shows a confirmation screen after registration, password reset, invite code entry or payment,
 * chosen by the int type extra matching one of the constants below. onCreate fills the title,
 * message and main button label from that type. The main button's handler uses the same type to
 * pick the next screen. The second button is made visible only for payments and forwards the
 * makeOrderResponse extra to CustomDialog with ORDER_BUY_SUCCESS.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.s2c.MakeOrderResponse;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.CustomDialog;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.MyToast;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainTabs;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 用户操作成功界面
 */
public class UserSuccess extends BaseActivity {
	public static final int REGISTER_SUCCESS = 6;
	public static final int RESETPWD_SUCCESS = 5;
	/**
	 * TYPE_NAME through TYPE_ADDRESS have no case in this screen's switches, so such a type gets
	 * the default empty texts and opens no new screen.
	 */
	public static final int TYPE_NAME = 1;
	public static final int TYPE_PHONE = 2;
	public static final int TYPE_PASSWD = 3;
	public static final int TYPE_ADDRESS = 4;
	public static final int CODE_SUCCESS = 7;
	public static final int PAY_SUCCESS = 8;
	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;

	@ViewInject(id = R.id.content)
	TextView content;

	@ViewInject(click = "thisPage", id = R.id.button1)
	Button button;

	@ViewInject(click = "thisPage", id = R.id.button2)
	Button rqbutton;

	private int type;
	private String titlestr = "";
	private String buttonstr = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_success_layout);
		// A missing or unmatched type (default -1) leaves both strings empty: the title is then
		// blank, the message is just "!" and the button label is empty.
		type = getIntent().getIntExtra("type", -1);
		switch (type) {
		case REGISTER_SUCCESS: // 注册成功
			titlestr = "注册成功";
			buttonstr = "去首页逛一逛";
			break;
		case RESETPWD_SUCCESS: // 重置密码成功
			titlestr = "重置密码成功";
			buttonstr = "去登录页面";
			break;
		case CODE_SUCCESS: // 添加邀请码成功
			titlestr = "添加邀请码成功";
			buttonstr = "去首页逛一逛";
			break;
		case PAY_SUCCESS: // 支付成功
			titlestr = "支付成功！";
			buttonstr = "继续购买";
			rqbutton.setVisibility(View.VISIBLE);
			break;
		}

		setTextViewText(title, titlestr);
		content.setText(titlestr + "!");
		button.setText(buttonstr);
	}

	public void thisPage(View view) {

		switch (view.getId()) {
		case R.id.button1: {
			gotoHomePage();
		}
			break;
		case R.id.button2: {
			makeOrderResponse=getIntent().getParcelableExtra("makeOrderResponse");
			Intent intent = new Intent(getApplicationContext(), CustomDialog.class);
			intent.putExtra("type", CustomDialog.ORDER_BUY_SUCCESS);
			intent.putExtra("makeOrderResponse", makeOrderResponse);
			startActivity(intent);
			goBack();
		}
			break;
		default:
			break;
		}

	}

	private void gotoHomePage() {
		switch (type) {
		case REGISTER_SUCCESS: // 注册成功
			startActivity(new Intent(this, MainTabs.class));
			break;
		case RESETPWD_SUCCESS: // 重置密码成功
			startActivity(new Intent(this, UserLogin.class));
			break;
		case CODE_SUCCESS: // 添加邀请码成功
			startActivity(new Intent(this, MainTabs.class));
			break;
		case PAY_SUCCESS: // 支付成功
			startActivity(new Intent(this, MainTabs.class));
		}

		// goBack runs for every type, including ones that started no new screen.
		goBack();
	}

	
	//禁止用户按返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The toast appears only on the first press of back or home, not on key repeats. False is
		// returned for every key, and the superclass handler is never called.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) &&event.getRepeatCount() == 0 ) {
			MyToast.show(this, "请点击上面按钮退回去", true, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	/**
	 * Replaced in the button2 handler by the intent's parcelable extra, which is null when that
	 * extra is absent.
	 */
	MakeOrderResponse  makeOrderResponse=new MakeOrderResponse();
}

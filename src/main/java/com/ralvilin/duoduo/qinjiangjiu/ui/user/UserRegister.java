/*
 * Drives account sign-up: a phone field, an SMS verification code request with a per-second
 * countdown on its button, and a registration submit that leads to the success screen. The three
 * clickable views share one click handler, registerPage, which dispatches by view id. The
 * verification button's enabled state is the flag shared by the countdown Handler, the phone
 * field's watcher and the request callbacks. Disabling the button starts the countdown. Enabling
 * it from anywhere restores the label and stops the countdown at its next tick.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.RegisterRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.SignVerifyRequest;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserRegister extends BaseActivity {

	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;
	@ViewInject(id = R.id.et_phone)
	private EditText et_phone;
	@ViewInject(id = R.id.et_verify)
	private EditText et_verify;
	@ViewInject(id = R.id.et_passwd)
	private EditText et_passwd;
	@ViewInject(id = R.id.et_passwd_confirm)
	private EditText et_passwd_confirm;
	@ViewInject(id = R.id.et_inviteCode)
	private EditText et_inviteCode;
	@ViewInject(click = "registerPage", id = R.id.go_register)
	TextView register;
	@ViewInject(click = "registerPage", id = R.id.go_login)
	TextView login;
	@ViewInject(click = "registerPage", id = R.id.bt_getVerify)
	private TextView bt_getVerify;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		setTextViewText(title, "注册");

		// Clearing the phone field re-enables the verification button, which also ends a running
		// countdown because the handler only reposts while the button is disabled.
		et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0)
					enableVerifyButton(true);
			}
		});
	}

	public void registerPage(View view) {

		switch (view.getId()) {
		case R.id.bt_getVerify: {
			getVerify();
		}
			break;
		case R.id.go_register: {
			doRegister();
		}
			break;
		case R.id.go_login: {
			goLogin();
		}
			break;
		default:
			break;
		}

	}

	private void doRegister() {
		String phone = et_phone.getText().toString();
		String verify = et_verify.getText().toString();
		String pass = et_passwd.getText().toString();
		String passconfirm = et_passwd_confirm.getText().toString();
		String inviteCode = et_inviteCode.getText().toString();

		// Checks run in order and only the first failure is toasted; the invite code is never
		// validated and may be empty.
		if (!(Tools.isLegalPhone(phone))) {
			Tools.showToast(this, R.string.please_input_right_phone);
		} else if (!Tools.isLegalVerify(verify)) {
			showToast(R.string.please_input_right_verify);
		} else if (!Tools.isLegalPassword(pass)) {
			showToast(R.string.please_input_right_password);
		} else if (!Tools.isLegalConfirmPassword(passconfirm)) {
			showToast(R.string.please_input_right_confirm);
		} else if (!pass.equals(passconfirm)) {
			showToast(R.string.please_input_pwd_confirm_not_equal);
		} else {
			showProgressDialog();
			RegisterRequest req = new RegisterRequest();
			req.setPhone(phone);
			
			// The password is sent only after passing through Tools.decodePasswd; the raw text is
			// used just for the equality check above.
			req.setPwd(Tools.decodePasswd(pass));
			req.setVerify(verify);
			req.setCode(inviteCode);
			// The same invite code fills both the code and the invitation fields of the request.
			req.setInvitation(inviteCode);
			doBusiness(req, new BaseCallBack<S2cParams>() {

				@Override
				public void onSuccess(S2cParams t) {
					dismissProgressDialog();
					// Re-enabling here resets the button label and stops any countdown, on success
					// and failure alike.
					enableVerifyButton(true);
					Intent intent = new Intent(getApplicationContext(), UserSuccess.class);
					intent.putExtra("type", UserSuccess.REGISTER_SUCCESS);
					startActivity(intent);
					// Finishing removes the registration screen, so going back from the success
					// screen does not return here.
					finish();
				}
				
				@Override
				public void onFail(int errCode, String errMsg) {
					super.onFail(errCode, errMsg);
					dismissProgressDialog();
					enableVerifyButton(true);
				}

			});
		}
	}

	private void goLogin() {
		Intent intent = new Intent(this, UserLogin.class);
		// Passes UserLogin.REGISTER under the request key; this screen is not finished, so it
		// stays on the back stack.
		intent.putExtra("request", UserLogin.REGISTER);
		this.startActivity(intent);
	}
	/** 该函数实现把倒数过来的秒数显示在获取验证码按钮上 */
	private Handler buttonVerifyHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what carries the seconds left. For a start value of 60, the label shows 60, 59 …
			// 1, one second apart, and the message holding 0 re-enables the button about 60
			// seconds after the start.
			if (msg.what == 0) {
				enableVerifyButton(true);
			} else {
				// If the button was re-enabled meanwhile, no further message is posted, so the
				// chain stops here.
				if (!bt_getVerify.isEnabled()) {
					bt_getVerify.setText(String.format(getString(R.string.bt_getVerify_countdown), msg.what));
					sendEmptyMessageDelayed(--msg.what, 1000);
				}
			}

		};
	};

	private void enableVerifyButton(boolean enable) {
		bt_getVerify.setEnabled(enable);
		if (!enable) {
			// Disabling starts the countdown at once, with the seconds count taken from the
			// message_countdown integer resource.
			buttonVerifyHandler.sendEmptyMessage(getResources().getInteger(R.integer.message_countdown));
		} else {
			bt_getVerify.setText(R.string.getIdentifyCode);
		}
	};

	/**
	 * 获取验证码
	 */
	public void getVerify() {
		String phone = (et_phone.getText().toString());
		if (!Tools.isLegalPhone(phone)) {
			Tools.showToast(this, R.string.please_input_right_phone);
		} else {
			SignVerifyRequest req = new SignVerifyRequest();
			req.setPhone(phone);
			doBusiness(req, new BaseCallBack<S2cParams>() {

				@Override
				public void onSuccess(S2cParams t) {
					System.out.println("resp.getErr_msg() : " + t.getErr_msg());
					showToast(R.string.verify_success);
					// The countdown starts only after the server accepts the code request.
					enableVerifyButton(false);
				}

			});
		}
	}

	@Override
	protected void onDestroy() {
		// Ends a countdown still under way.
		buttonVerifyHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}

/*
 * Last step of the forgotten-password flow: it checks that the two new passwords are legal and
 * equal. It then sends a reset request built from the first password plus the phone, verify and
 * token extras put on the intent by the launching screen. A non-empty token is stored through
 * SqliteInfoAdapter before the request. Stored login info is cleared right after the request is
 * issued, before its result arrives. On success the user goes to UserSuccess with
 * RESETPWD_SUCCESS, and a progress dialog covers the wait and is dismissed by both callbacks.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.PwdResetRequest;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 忘记密码-重置密码界面
 */
public class UserResetPassword extends BaseActivity {

	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;
	@ViewInject(id = R.id.et_newPasswd)
	TextView et_newPasswd;
	@ViewInject(id = R.id.et_newPasswdAgain)
	TextView et_newPasswdAgain;
	@ViewInject(click = "thisPage", id = R.id.confim)
	TextView confim;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_reset_password_layout);
		setTextViewText(title, "重设密码");

	}

	public void thisPage(View view) {

		switch (view.getId()) {
		case R.id.confim: {
			resetPassword();
		}
			break;

		default:
			break;
		}

	}

	private void resetPassword() {
		String newPassword = et_newPasswd.getText().toString();
		String newPasswordAgain = et_newPasswdAgain.getText().toString();
		/** 校验两次输入的新密码 */
		if (!Tools.isLegalPassword(newPassword)) {
			showToast("新密码不能为空");
		} else if (!Tools.isLegalPassword(newPasswordAgain)) {
			showToast("爱次输入密码不能为空");
		} else if (!newPassword.equals(newPasswordAgain)) {
			showToast("两次输入的密码不一致");
		} else {
			PwdResetRequest req = new PwdResetRequest();
			// Only the first field is sent, after Tools.decodePasswd; the second one served just
			// for the equality check.
			req.setPwd(Tools.decodePasswd(newPassword));
			req.setPhone(getIntent().getStringExtra("phone"));
			req.setVerify(getIntent().getStringExtra("verify"));
			String token = getIntent().getStringExtra("token");
			if(!TextUtils.isEmpty(token)){
				SqliteInfoAdapter.getInstance(this).saveToken(token);
			}
			doBusiness(req,new BaseCallBack<S2cParams>() {

				@Override
				public void onSuccess(S2cParams t) {
					dismissProgressDialog();
					Intent intent = new Intent(getApplicationContext(), UserSuccess.class);
					intent.putExtra("type", UserSuccess.RESETPWD_SUCCESS);
					startActivity(intent);
					finish();
				}
				
				@Override
				public void onFail(int errCode, String errMsg) {
					super.onFail(errCode, errMsg);
					dismissProgressDialog();
				}
				
			});

			SqliteInfoAdapter.getInstance(this).clearLoginInfo();
			showProgressDialog();
		}

	}
}

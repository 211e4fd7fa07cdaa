/*
 * Collects an invitation code typed by the user, sends it with the stored login token through
 * BaseActivity's network helper, and on success returns RESULT_OK to the caller and closes. The
 * afinal ViewInject annotation wires the submit view's click to thisPage, which routes to submit.
 * Failures go through BaseCallBack, so an invalid-token status sends the user to the login screen.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.AddInvitationRequest;
import com.ralvilin.duoduo.qinjiangjiu.s2c.StatusResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import net.tsz.afinal.annotation.view.ViewInject;

public class AddInvitorPopup extends BaseActivity {
	@ViewInject(id = R.id.invitor)
	EditText invitor;
	/**
	 * The click attribute names thisPage by string, so renaming that method breaks the click
	 * binding without a compile error.
	 */
	@ViewInject(id = R.id.submit, click = "thisPage")
	TextView submit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.geren_addinvitor_popup);
	}

	public void thisPage(View v) {
		switch (v.getId()) {
		case R.id.submit:
			submit();
			break;

		default:
			break;
		}
	}

	private void submit() {
		String contentStr = invitor.getText().toString();
		// Text that Tools.isLegalString rejects only shows a prompt, and no request is sent.
		if (!Tools.isLegalString(contentStr)) {
			showToast("请输入邀请码！");
		} else {
			showToast(contentStr);
			AddInvitationRequest request = new AddInvitationRequest();
			request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
			request.setCode(contentStr);
			doBusiness(request, new BaseCallBack<StatusResponse>() {
				@Override
				public void onSuccess(StatusResponse resp) {
					showToast("添加邀请码成功！");
					Intent intent = new Intent();
					// The result intent carries no extras, so the caller can only read RESULT_OK
					// from it.
					setResult(RESULT_OK, intent);
					finish();
				}

				@Override
				public void onFail(int status, String msg) {
					super.onFail(status, msg);
				}
			});
		}
	}
}

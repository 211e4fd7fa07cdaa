/*
 * Sends an invitation code to the server. A tap on the submit view reaches thisPage, the handler
 * named in its annotation, which routes to submit. submit rejects an input that fails
 * Tools.isLegalString, builds an AddInvitationRequest from the stored token and the typed code,
 * and passes it to doBusiness. On success it opens UserSuccess with the CODE_SUCCESS type; a
 * failure is left to the base callback.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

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
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserSuccess;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import net.tsz.afinal.annotation.view.ViewInject;

public class AddInvitor extends BaseActivity{
	
	@ViewInject(click = "thisPage", id = R.id.submit)
	TextView submit;
	
	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;
	
	@ViewInject(id = R.id.content)
	EditText content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.geren_add_invitor_layout);
		setTextViewText(title, "添加邀请码");
		displayLeft();
	}
	
	public void thisPage(View v){
		
		// Only the submit view is wired to this handler, so any other id falls through with no
		// action.
		switch (v.getId()) {
		case R.id.submit:{
			submit();
			break;
		}
		}
	}

	private void submit() {
		String contentStr = content.getText().toString();
		if(!Tools.isLegalString(contentStr)){
			showToast("请输入邀请码！");
		}else{
			// The typed code is echoed as a toast before the request is sent.
			showToast(contentStr);
			AddInvitationRequest request = new AddInvitationRequest();
			request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
			request.setCode(contentStr);
			doBusiness(request, new BaseCallBack<StatusResponse>(){

				@Override
				public void onSuccess(final StatusResponse resp) {
					// UserSuccess is told what succeeded through the "type" extra.
					Intent intent = new Intent(getApplicationContext(), UserSuccess.class);
					intent.putExtra("type", UserSuccess.CODE_SUCCESS);
					startActivity(intent);
				}

				@Override
				public void onFail(int status, String msg) {
					// No handling of its own: the failure goes to BaseCallBack's default reaction.
					super.onFail(status, msg);
				}
			});
		}
	}
}

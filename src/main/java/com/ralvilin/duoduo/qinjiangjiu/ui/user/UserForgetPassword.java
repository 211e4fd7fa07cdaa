/*
 * Handles a forgotten password in two steps. First, the phone number requests a verification code
 * from the server. Then phone and code are checked, and a returned token opens the reset screen
 * with the "type", "token", "verify" and "phone" extras that UserChangInfo reads for
 * TYPE_RESETPWD. While a countdown runs, the code button stays disabled. buttonVerifyHandler
 * drives the countdown, posting itself one message per second until it reaches zero or a failed
 * request re-enables the button early.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.PwdRecoverRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.PwdVerifyRequest;
import com.ralvilin.duoduo.qinjiangjiu.s2c.PwdVerifyResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserForgetPassword extends BaseActivity{
	
	/**
	 * Clicks on the phone and verify fields also reach forgetPassword, but they match no case and
	 * do nothing.
	 */
	@ViewInject(id=R.id.et_phone,click="forgetPassword")
	TextView et_phone;
	@ViewInject(id=R.id.et_verify,click="forgetPassword")
	TextView et_verify;

	@ViewInject(id = R.id.bt_getVerify,click = "forgetPassword")
	TextView bt_getVerify;
	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;
	@ViewInject(id = R.id.go_find_password,click="forgetPassword")
	TextView goFindPassword;
	@ViewInject(id = R.id.go_register,click="forgetPassword")
	TextView register;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_forget_password);
		setTextViewText(title, "忘记密码");
	}

	public void forgetPassword(View view){
		switch (view.getId()) {
		case R.id.bt_getVerify:{
            getVerify();
			break;
		}
		case R.id.go_register:{
            goRegister();
			break;
		}
		case R.id.go_find_password:{
			doFindPassword();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * An illegal phone only shows a toast. Otherwise the button is disabled and its countdown
	 * started before the request is sent. Success leaves the countdown running, while failure
	 * re-enables the button at once.
	 */
	private void getVerify() {
			String phone = et_phone.getText().toString();

			if (!Tools.isLegalPhone(phone)) {
				Tools.showToast(this, R.string.please_input_right_phone);
			} else {
				enableVerifyButton(false);
				PwdRecoverRequest request = new PwdRecoverRequest();
				request.setPhone(phone);

				doBusiness(request, new BaseCallBack<S2cParams>() {

					@Override
					public void onSuccess(S2cParams resp) {
						showToast(R.string.verify_success);
					}

					@Override
					public void onFail(int status, String msg) {
						super.onFail(status, msg);
						enableVerifyButton(true);
					}
				});		
		} 
		
	}

	/**
	 * Validates the phone, then the code, and shows the dialog and sends the request only when
	 * both pass. phone and verify are final so the callback can put them into the next screen's
	 * intent.
	 */
	private void doFindPassword() {
        final String phone = et_phone.getText().toString();
        final String verify = et_verify.getText().toString();
		if (!Tools.isLegalPhone(phone)) {
			Tools.showToast(this, R.string.please_input_right_phone);
		}else if (!Tools.isLegalVerify(verify)) {
			showToast(R.string.please_input_right_verify);
		}else {
			PwdVerifyRequest request = new PwdVerifyRequest() ;
			request.setPhone(phone);
			request.setVerify(verify);
			showProgressDialog() ;
			doBusiness(
                    request ,
                    new BaseCallBack<PwdVerifyResponse>() {

                        @Override
                        public void onSuccess(PwdVerifyResponse resp) {
                            dismissProgressDialog() ;
                            // Navigation needs a non-empty token; without one the dialog closes
                            // and the user stays on this screen.
                            if(!TextUtils.isEmpty(resp.getToken())){
                                Intent intent = new Intent(getApplicationContext(),UserResetPassword.class);
                                intent.putExtra("type", UserChangInfo.TYPE_RESETPWD);
                                intent.putExtra("token", resp.getToken());
                                intent.putExtra("verify", verify);
                                intent.putExtra("phone",phone);
                                startActivity(intent);
                                finish();
                            }

                        }

                        @Override
                        public void onFail(int status, String msg) {
                            super.onFail(status, msg);
                            dismissProgressDialog();
                            // Also resets the code button, which ends any countdown at its next
                            // tick.
                            enableVerifyButton(true);
                        }

                    }) ;
		}
	}

    /**
     * Disabling starts the countdown at the value of R.integer.message_countdown; enabling
     * restores the button's normal label.
     */
    private void enableVerifyButton(boolean enable) {
        bt_getVerify.setEnabled(enable) ;
        if(!enable){
            buttonVerifyHandler.sendEmptyMessage(getResources().getInteger(
                    R.integer.message_countdown));
        }else{
            bt_getVerify.setText(R.string.getIdentifyCode) ;
        }
    }

    /**
     * Created on the activity's thread, so its messages run there. Each message's what is the
     * seconds left. Zero re-enables the button; otherwise the label shows that number and a
     * message one lower is queued a second later. With a start of 3, the label shows 3, 2, 1 a
     * second apart and then the button is enabled. Once the button is enabled, it is neither
     * relabeled nor rescheduled, which stops the chain.
     */
    private Handler buttonVerifyHandler = new Handler(){

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg.what ==0){
                enableVerifyButton(true);
            }else{
                if(!bt_getVerify.isEnabled()){
                    bt_getVerify.setText(String.format(getString(R.string.bt_getVerify_countdown), msg.what)) ;
                    sendEmptyMessageDelayed(--msg.what,1000);
                }
            }
        }
    };
	
	private void goRegister() {
        startActivity(new Intent(UserForgetPassword.this, UserRegister.class));
    }

    @Override
    protected void onDestroy() {
        // Ends a countdown still under way.
        buttonVerifyHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}

/*
 * Shows the user's profile in four fields that start read-only. The profile is loaded on a
 * background thread with the stored token, and hander brings the result to the main thread. The
 * right action-bar button first turns on editing, then submits. state records whether the fields
 * are editable and editMode whether the next click submits. A valid submission is saved to local
 * preferences and sent to the server, and success returns the screen to read-only view through
 * goBack.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.SaveUserInfoRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.UserInfoRequest;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.UserInfoResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserInformation extends BaseActivity {
    @ViewInject(id = R.id.action_bar_centerTv)
    TextView title;
    @ViewInject(id = R.id.action_bar_rightTv,click = "thisPage")
    TextView right;
    @ViewInject(id = R.id.phone)
    EditText phone;
    @ViewInject(id = R.id.name)
    EditText name;
    @ViewInject(id = R.id.address)
    EditText address;
    @ViewInject(id = R.id.idcard)
    EditText idcard;

    /**
     * state: fields enabled for editing. editMode: the right button submits on its next click.
     * setEditTextEditable sets editMode only when enabling, so goBack clears it itself.
     */
    private boolean state = false;
    private boolean editMode = false;

    /**
     * Starts as an empty response and is replaced only on a successful load, so after a failed
     * load the fields are filled from this initial object.
     */
    private UserInfoResponse user = new UserInfoResponse();
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_information_layout);
		setTextViewText(title, "个人资料");
		displayLeft();
		displayRight("    编 辑    ");
		setEditTextEditable(state);
        // getUserInformation runs off the main thread, and the views are touched only from hander.
        new Thread(){

            @Override
            public void run()
            {
                getUserInformation();
            }
        }.start();
	}
	
	private void getUserInformation() {
        // LOADING shows the progress dialog and LOADED dismisses it and fills the fields. LOADED is
        // sent on both outcomes, so the dialog always closes.
        hander.sendEmptyMessage(LOADING);
        UserInfoRequest request = new UserInfoRequest();
        request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
        doBusiness(request, new BaseCallBack<UserInfoResponse>(){

            @Override
            public void onSuccess(UserInfoResponse resp)
            {
                user = resp;
                hander.sendEmptyMessage(LOADED);
            }

            @Override
            public void onFail(int status, String msg)
            {
                hander.sendEmptyMessage(LOADED);
                super.onFail(status, msg);
            }

        });		
	}
	/**
	 * The first click enables editing and relabels the button through setEditTextEditable. Later
	 * clicks submit, until goBack leaves edit mode.
	 */
	public void thisPage(View view){
		switch (view.getId()) {
		case R.id.action_bar_rightTv:
			if(!editMode){
				state = true;
				setEditTextEditable(state);
			}else {
				submitInformation();				
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 控制EditText是否可以编辑
	 * @param state
	 */
	private void setEditTextEditable(boolean state) {
		name.setEnabled(state);
		phone.setEnabled(state);
		address.setEnabled(state);
        idcard.setEnabled(state);
		if(state){
			right.setText("   完 成    ");
			editMode = true;
		}
	}

	 /**
     * 修改用户信息
     */
    private void submitInformation() {
        // Checks run in order and stop at the first failure with a toast: name, phone present,
        // phone format on the trimmed text, address, then the card number present and passing
        // Tools.isBankCard. The untrimmed phone text is what gets saved and sent.
        String nameStr = name.getText().toString();
        String phoneStr = phone.getText().toString();
        String addressStr = address.getText().toString();
        String idcardStr = idcard.getText().toString();

        if (!Tools.isLegalString(nameStr)) {
            showToast("请输入姓名");
            name.setFocusable(true);
        } else if (!Tools.isLegalString(phoneStr)) {
            showToast("请输入手机号");
            phone.setFocusable(true);
        } else if (!Tools.isLegalPhone(phoneStr.trim())) {
            showToast("请输入正确的手机号");
            phone.setFocusable(true);
        } else if (!Tools.isLegalString(addressStr)) {
            showToast("请输入收货地址");
            address.setFocusable(true);
        }
        else if (!Tools.isLegalString(idcardStr)) {
            showToast("请输入您的银行卡号");
            idcard.setFocusable(true);
        }else if (!Tools.isBankCard(idcardStr)) {
            showToast("请您正确输入银行卡号");
            idcard.setFocusable(true);
        } 
        else {
            // Stored locally before the request is sent, so these values stay saved even when the
            // server call fails. The address is sent but not stored here.
            saveLocationPreferences("username", nameStr);
            saveLocationPreferences("phone", phoneStr);
            saveLocationPreferences("account",  idcardStr);

            SaveUserInfoRequest request = new SaveUserInfoRequest();
            request.setAddress(addressStr);
            request.setPhone(phoneStr);
            request.setName(nameStr);
            request.setIdcard(idcardStr);
            doBusiness(request);
        }
    }

    /**
     * 提交个人资料
     *
     * @param request
     */

    private void doBusiness(SaveUserInfoRequest request) {
        showProgressDialog();
        doBusiness(request, new BaseCallBack<S2cParams>() {

            @Override
            public void onSuccess(S2cParams resp) {
                dismissProgressDialog();
                showToast("提交成功！");
                goBack();
            }

            @Override
            public void onFail(int status, String msg) {
                super.onFail(status, msg);
                dismissProgressDialog();
            }

        });
    }
	
    /**
     * 用户资料更新Handler
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADING:
                    showProgressDialog();
                    break;

                case LOADED:{
                    dismissProgressDialog();
                        // user is non-null unless a successful load delivered a null response.
                        if(user != null){
                            phone.setText(user.getPhone());
                            name.setText(user.getName());
                            address.setText(user.getAddress());
                            idcard.setText(user.getIdcard());
                        }
                        else {
                            showToast("目前没个人信息");
                        }
                    break;
                }
            }
        }
    };

    @Override
	public void goBack() {
    	if (state){
    		state = false;
    		right.setText("    编 辑    ");
			setEditTextEditable(state);
			editMode = false;
    	}else {
    		super.goBack();	
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a key press counts, and repeats are ignored. Every key returns
		// false, so each event is reported as not handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME)
				&& event.getRepeatCount() == 0) {
					goBack();
		}
		return false;
	}
	
	
}

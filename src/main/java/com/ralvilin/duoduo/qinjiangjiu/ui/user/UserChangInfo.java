/*
 * Shows one of several edit forms for the user. The int extra "type" picks the form once, in
 * onCreate, which sets the title and inflates the matching EditText fields into content. The right
 * action-bar button goes through thisPage to the complete method for that same type, so a complete
 * method reads the fields its init method built. In the password reset form, the new password is
 * entered twice and sent with the phone, verification code and token from the launching intent.
 * Success opens UserSuccess.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.PwdResetRequest;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserChangInfo extends BaseActivity{
	/**
	 * Read from the intent in onCreate and -1 when the extra is absent. In that case no branch
	 * matches, no fields are added and the right button does nothing.
	 */
	private int type  ;

    private String resultData ;

    private String titlestr = "";

    /**
     * Values for the "type" intent extra; any other value leaves the form empty.
     */
    public static final int TYPE_NAME  = 1 ;

    public static final int TYPE_PHONE = 2 ;

    public static final int TYPE_PASSWD = 3;

    public static final int TYPE_ADDRESS = 4;

    public static final int TYPE_RESETPWD = 5;

    @ViewInject(id = R.id.action_bar_centerTv)
    TextView title;
    /**
     * Clicks on this view are bound to thisPage through the click attribute.
     */
    @ViewInject(id = R.id.action_bar_rightTv,click="thisPage")
    TextView right;

    @ViewInject(id = R.id.content)
    LinearLayout content;

    /**
     * Null until the init method for the current type inflates them. completeResetPasswd reads
     * et_newPasswd and et_newPasswdAgain, which initResetPasswdContent creates.
     */
    private EditText et_oldPasswd;
    private EditText et_newPasswd;
    private EditText et_newPasswdAgain;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_info_layout);
        setTextViewText(right, "完成");
        type = getIntent().getIntExtra("type", -1) ;
        if (type == TYPE_NAME){
            titlestr = "昵称修改";
            initChangeNicknameContent() ;
        }else if (type == TYPE_PHONE){
            initChangePhoneContent() ;
            titlestr = "手机修改";
        }else if (type == TYPE_PASSWD){
            titlestr = "密码修改";
            initChangePasswdContent();
        }else if (type == TYPE_ADDRESS){
            titlestr = "地址修改";
            initChangeAddressContent() ;
        }
        else if (type == TYPE_RESETPWD){
            titlestr = "密码重设";
            initResetPasswdContent();
        }

        // Runs after the branch, so for an unknown type the title is set to the empty string.
        setTextViewText(title, titlestr);
	}
	
	
	/**
	 * Dispatches on the same type as onCreate, so each form is finished by its own handler. Views
	 * other than the right button fall to default and do nothing.
	 */
	private void thisPage(View view){
		switch (view.getId()) {
		case R.id.action_bar_rightTv:
			if(type == TYPE_NAME)
				completeChangeName();
			else if (type == TYPE_PHONE)
				completeChangePhone() ;
			else if (type == TYPE_PASSWD)
				completeChangePasswd() ;
			else if (type == TYPE_ADDRESS)
				completeChangeAddress() ;
            else if (type == TYPE_RESETPWD)
                completeResetPasswd() ;
			break;

		default:

			break;
		}
	}

    /**
     * Checks run in order and the first failure shows a toast and stops: new password legal,
     * confirmation legal, then both equal. Only when all pass is the request built and sent.
     */
    private void completeResetPasswd() {
        String newPasswd = et_newPasswd.getText().toString();
        String newPasswdAgain = et_newPasswdAgain.getText().toString();

        if (!Tools.isLegalPassword(newPasswd)) {
            showToast("新密码不能为空");
        } else if (!Tools.isLegalPassword(newPasswdAgain)) {
            showToast("爱次输入密码不能为空");
        } else if (!newPasswd.equals(newPasswdAgain)) {
            showToast("两次输入的密码不一致");
        } else {

            PwdResetRequest request = new PwdResetRequest();
            // The value passed through Tools.decodePasswd is sent, not the typed text.
            request.setPwd(Tools.decodePasswd(newPasswd));
            // Phone, verification code and token come from the extras of the launching intent.
            request.setPhone(getIntent().getStringExtra("phone")) ;
            request.setVerify(getIntent().getStringExtra("verify"));
            String token = getIntent().getStringExtra("token");
            // The token is saved only when present and non-empty, and before the request goes out.
            if(!TextUtils.isEmpty(token)){
                SqliteInfoAdapter.getInstance(this).saveToken(token);
            }

            // On success the dialog closes, UserSuccess opens with RESETPWD_SUCCESS and this
            // screen finishes. On failure the base handling runs and the dialog closes, leaving
            // the form open for another try.
            doBusiness(request, new BaseCallBack<S2cParams>(){

                @Override
                public void onSuccess(S2cParams resp)
                {
                    dismissProgressDialog();
                    Intent intent = new Intent(getApplicationContext(),
                            UserSuccess.class);
                    intent.putExtra("type", UserSuccess.RESETPWD_SUCCESS);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFail(int status, String msg)
                {
                    super.onFail(status, msg);
                    dismissProgressDialog();
                }

            });
            // Stored login info is cleared whatever the request's outcome. The progress dialog
            // shown next is dismissed by either callback.
            SqliteInfoAdapter.getInstance(this).clearLoginInfo();
            showProgressDialog();
        }

    }


    private void completeChangeAddress() {
		
	}

	private void completeChangePasswd() {

	}

	private void completeChangePhone() {
		
	}

	private void completeChangeName() {
		
	}
	
	/**
	 * Inflating with attachToRoot false takes layout params from content without adding the view,
	 * so each addView attaches its field once, in order.
	 */
	private void initResetPasswdContent(){
        LayoutInflater mInflate = LayoutInflater.from(this);
        et_newPasswd = (EditText) mInflate.inflate(R.layout.edit_item_layout,
                content,false);
        et_newPasswd.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_newPasswd.setHint(R.string.input_new_password);
        content.addView(et_newPasswd);

        et_newPasswdAgain = (EditText) mInflate.inflate(R.layout.edit_item_layout,
                content,false);
        et_newPasswdAgain.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_newPasswdAgain.setHint(R.string.input_new_password_again);
        content.addView(et_newPasswdAgain);
	}
	
	private void initChangeAddressContent() {
		
	}

	/**
	 * Same pattern as the reset form, with an old-password field added first.
	 */
	private void initChangePasswdContent() {
        LayoutInflater mInflate = LayoutInflater.from(this);
        et_oldPasswd = (EditText) mInflate.inflate(R.layout.edit_item_layout,
                content,false);
        et_oldPasswd.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_oldPasswd.setHint(R.string.input_old_password);
        content.addView(et_oldPasswd);

        et_newPasswd = (EditText) mInflate.inflate(R.layout.edit_item_layout,
                content,false);
        et_newPasswd.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_newPasswd.setHint(R.string.input_new_password);
        content.addView(et_newPasswd);

        et_newPasswdAgain = (EditText) mInflate.inflate(R.layout.edit_item_layout,
                content,false);
        et_newPasswdAgain.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_newPasswdAgain.setHint(R.string.input_new_password_again);
        content.addView(et_newPasswdAgain);
	}

	private void initChangePhoneContent() {
		
	}

	private void initChangeNicknameContent() {
	}

}

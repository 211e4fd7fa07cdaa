/*
 * Logs the user in with phone and password. On success, it records the login through Tools.login
 * and goes where the "request" extra of the launching intent says. SHOUYI, GEREN and REGISTER open
 * MainTabs on tab 1, 3 or 0, and a missing extra returns RESULT_OK to the caller. The register and
 * find-password links open their own screens on top of this one.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.LoginRequest;
import com.ralvilin.duoduo.qinjiangjiu.s2c.LoginResponse;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainTabs;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserLogin extends BaseActivity {
    @ViewInject(id = R.id.action_bar_centerTv)
    TextView title;
    @ViewInject(id = R.id.et_Phone)
    EditText et_Phone;
    @ViewInject(id = R.id.et_passwd)
    EditText et_passwd;
    /**
     * All three links reach loginPage through the click attribute.
     */
    @ViewInject(id = R.id.go_register, click = "loginPage")
    TextView register;
    @ViewInject(id = R.id.go_find_password, click = "loginPage")
    TextView findPassword;
    @ViewInject(id = R.id.go_login, click = "loginPage")
    TextView login;
    
    /**
     * -1 when the launching intent has no "request" extra. Any value other than -1 and the three
     * constants below still logs in, but the screen stays open.
     */
    private int requestType = -1;
    
    public static final int SHOUYI = 1;
    public static final int GEREN = 3;
    public static final int REGISTER = 4;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        setTextViewText(title, "登陆");
        requestType = getIntent().getIntExtra("request", -1);
    }

    public void loginPage(View view) {
        switch (view.getId()) {
            case R.id.go_register: {
                goRegister();
                break;
            }
            case R.id.go_find_password: {
                goFindPassword();
                break;
            }
            case R.id.go_login: {
                doLogin();
                break;
            }
            default:
                break;
        }

    }

    /**
     * The password is checked before the phone, so with both wrong the password toast shows. The
     * value from Tools.decodePasswd is sent, not the typed text.
     */
    private void doLogin() {
        final String phone = et_Phone.getText().toString() ;
        String passwd = et_passwd.getText().toString() ;
        if(!Tools.isLegalPassword(passwd)){
            showToast(R.string.please_input_right_password);
        }else if(!Tools.isLegalPhone(phone)){
            showToast(R.string.please_input_right_phone) ;
        }else{
            LoginRequest request = new LoginRequest();
            request.setPhone(phone);
            request.setPwd(Tools.decodePasswd(passwd));
            showProgressDialog();
            doBusiness(request, new BaseCallBack<LoginResponse>(){

                @Override
                public void onSuccess(LoginResponse resp)
                {
                    dismissProgressDialog();
                    // Runs before any navigation, whatever requestType is.
                    Tools.login(getApplicationContext(),resp);
                    // Separate ifs, but requestType matches at most one, so finish is reached at most
                    // once.
                    if(requestType == SHOUYI){
                    	Intent intent = new Intent(UserLogin.this,MainTabs.class);
                    	intent.putExtra("currentTab", 1);
						startActivity(intent);
						finish(); 
                    }
                  if(requestType== GEREN){
                    	Intent intent = new Intent(UserLogin.this,MainTabs.class);
                    	intent.putExtra("currentTab", 3);
						startActivity(intent);
						finish(); 
                    }
                  if(requestType== REGISTER){
                  	Intent intent = new Intent(UserLogin.this,MainTabs.class);
                  	intent.putExtra("currentTab", 0);
						startActivity(intent);
						finish(); 
                  }
                  // The caller receives RESULT_OK with an empty intent, and this screen closes.
                  if(requestType == -1){
                    	Intent intent = new Intent();
                    	setResult(RESULT_OK, intent);
						finish(); 
                    }
                }

                @Override
                public void onFail(int status, String msg)
                {
                  // On failure the dialog closes and the form stays open for another try.
                  super.onFail(status, msg);
                   dismissProgressDialog();
                }

            }) ;       
        } 
    }

    private void goRegister() {
        startActivity(new Intent(UserLogin.this, UserRegister.class));
    }

    private void goFindPassword() {
        startActivity(new Intent(UserLogin.this, UserForgetPassword.class));
    }

}

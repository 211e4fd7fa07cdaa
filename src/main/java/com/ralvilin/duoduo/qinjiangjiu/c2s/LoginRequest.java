/*
 * Posts phone and pwd as JSON and reads a LoginResponse carrying the session token. This class
 * sends pwd exactly as given, so the caller hashes it to MD5 before calling setPwd.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.LoginResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 登录：手机号和密码（密码的 MD5）
 */
public class LoginRequest extends C2sParams implements JsonRequest {
    private String phone;
    private String pwd;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.LOGIN;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return LoginResponse.class;
    }
}

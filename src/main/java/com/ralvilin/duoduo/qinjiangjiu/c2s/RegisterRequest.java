/*
 * Signs up a user by posting phone, pwd, verify, code and invitation as JSON keys named after the
 * fields, and reads just a StatusResponse. Logging in is a separate LoginRequest.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.StatusResponse;

/**
 * 注册：手机号、密码（MD5）、验证码和邀请码
 */
public class RegisterRequest extends C2sParams implements JsonRequest {
    private String phone;
    /**
     * Sent as given, so hash it before setting, as for LoginRequest.
     */
    private String pwd;
    /**
     * The SMS code obtained through SignVerifyRequest.
     */
    private String verify;
    private String code;
    private String invitation;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.SIGNUP;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return StatusResponse.class;
    }
}

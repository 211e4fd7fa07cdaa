/*
 * Sets a new password by posting pwd, phone and verify as JSON, and reads a StatusResponse. Its
 * token comes from C2sParams: pass the one from PwdVerifyResponse through setToken, or init puts
 * in the stored session token instead.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.StatusResponse;

/**
 * 重置密码
 */
public class PwdResetRequest extends C2sParams implements JsonRequest {
    private String pwd;
    private String phone;
    private String verify;

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.PWDRESET;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return StatusResponse.class;
    }
}

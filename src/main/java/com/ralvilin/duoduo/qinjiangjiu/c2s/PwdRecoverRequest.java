/*
 * Asks for a password-recovery SMS code for the given phone. Only a StatusResponse comes back; the
 * code itself is later checked by PwdVerifyRequest.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.StatusResponse;

/**
 * 忘记密码时获取短信验证码
 */
public class PwdRecoverRequest extends C2sParams implements JsonRequest {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.PWDRECOVER;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return StatusResponse.class;
    }
}

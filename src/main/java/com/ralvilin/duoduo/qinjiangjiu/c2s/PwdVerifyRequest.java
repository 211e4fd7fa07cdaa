/*
 * Checks the SMS code for a phone and reads a PwdVerifyResponse, whose token then goes to
 * PwdResetRequest. Both phone and verify are posted under those key names; an unset one is omitted
 * from the body.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.PwdVerifyResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 忘记密码：校验验证码，换取 token
 */
public class PwdVerifyRequest extends C2sParams implements JsonRequest {
    private String phone;
    private String verify;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.PWDVERIFY;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return PwdVerifyResponse.class;
    }
}

/*
 * Carries the token to pass to PwdResetRequest.setToken.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

/**
 * 忘记密码验证码校验结果：重置密码用的 token
 */
public class PwdVerifyResponse extends S2cParams {

    private String token;

    public String getToken() {
        return token;
    }
}

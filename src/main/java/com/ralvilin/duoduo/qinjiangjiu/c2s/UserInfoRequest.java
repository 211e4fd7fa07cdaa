/*
 * Request with no fields of its own aimed at the user userinfo address, with its reply read into
 * UserInfoResponse.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.UserInfoResponse;

/**
 * 用户信息
 *
 */
public class UserInfoRequest extends C2sParams implements JsonRequest {
    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.USERINFO;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return UserInfoResponse.class;
    }
}

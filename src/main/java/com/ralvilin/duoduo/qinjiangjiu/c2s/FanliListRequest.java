/*
 * Request with no fields of its own aimed at the user wodefanli address; its reply is read as
 * FanliListResponse, and getUrl and getResponseClazz are its only members.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 我的返利列表
 *
 */
public class FanliListRequest extends C2sParams implements JsonRequest {
    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return FanliListResponse.class;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.WODEFANLI;
    }
}

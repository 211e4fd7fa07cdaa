/*
 * Request with no fields of its own sent to the user moneyAll address; its reply is read as
 * FanliOffResponse, the same class FanliQiandaoRequest and FanliVideoRequest use.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliOffResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 钱包余额
 *
 */
public class FanliAllWalletRequest extends C2sParams implements JsonRequest {
    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.MONEYALL;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return FanliOffResponse.class;
    }
}

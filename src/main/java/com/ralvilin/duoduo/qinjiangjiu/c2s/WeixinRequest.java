/*
 * Inherits GoPayRequest's URL and fields unchanged, so only the response type differs. The caller
 * still sets pay_type.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.WeixinResponse;

/**
 * 微信支付（pay_type "1"）：取预支付参数
 */
public class WeixinRequest extends GoPayRequest {

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return WeixinResponse.class;
    }
}

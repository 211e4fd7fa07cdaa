/*
 * Uses the same withdrawal fields and StatusResponse as AlipayDepositRequest, but posts to the
 * merchant withdrawal URL.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;

/**
 * 商家提现
 */
public class MerchantDepositRequest extends AlipayDepositRequest {

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.MERCHANT_GET_MONEY;
    }
}

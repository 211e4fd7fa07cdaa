/*
 * Request with no fields of its own sent to the user merchantTotal address, with its reply read as
 * MerchantTotalResponse.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.MerchantTotalResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

public class MerchantTotalRequest extends C2sParams implements JsonRequest {
    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.MERCHANT_TOTAL;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return MerchantTotalResponse.class;
    }
}

/*
 * Requests the goods list. It has no fields of its own, so the JSON body holds only the session
 * token from C2sParams, when one is set.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.GoodListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 商品列表
 */
public class GoodListRequest extends C2sParams implements JsonRequest {
    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.GOOD.LIST;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return GoodListResponse.class;
    }
}

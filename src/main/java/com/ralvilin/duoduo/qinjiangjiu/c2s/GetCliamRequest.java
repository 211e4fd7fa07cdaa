/*
 * Request with no fields of its own aimed at the order getclaim address, reached through the
 * GETCLIAM constant, whose reply is read as GetCaliamResponse.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.GetCaliamResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 获取售后订单列表
 *
 */
public class GetCliamRequest extends C2sParams implements JsonRequest {
    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.ORDER.GETCLIAM;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return GetCaliamResponse.class;
    }
}

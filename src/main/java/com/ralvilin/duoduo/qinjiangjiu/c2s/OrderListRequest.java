/*
 * Request with no fields of its own sent to the user getUserOrder address, held in the ORDERLIST
 * constant, with the reply read as OrderListResponse.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.OrderListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 获取用户订单列表
 *
 */
public class OrderListRequest extends C2sParams implements JsonRequest {
    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return OrderListResponse.class;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.ORDERLIST;
    }
}

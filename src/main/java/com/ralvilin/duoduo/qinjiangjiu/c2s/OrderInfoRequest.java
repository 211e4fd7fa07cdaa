/*
 * Fetches one order's details by id into OrderInfoResponse. The id is the kind listed in
 * OrderListResponse.Order; it is posted under the key id and omitted when null.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.OrderInfoResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 订单详情（按订单 id）
 */
public class OrderInfoRequest extends C2sParams implements JsonRequest {
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.ORDERINFO;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return OrderInfoResponse.class;
    }
}

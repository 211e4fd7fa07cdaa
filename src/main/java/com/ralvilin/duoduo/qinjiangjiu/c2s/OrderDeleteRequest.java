/*
 * Deletes one order by id and reads only a StatusResponse, so success shows only as status 1. The
 * id is posted under the key id and omitted when null.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.StatusResponse;

/**
 * 删除订单（按订单 id）
 */
public class OrderDeleteRequest extends C2sParams implements JsonRequest {
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.ORDERDELETE;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return StatusResponse.class;
    }
}

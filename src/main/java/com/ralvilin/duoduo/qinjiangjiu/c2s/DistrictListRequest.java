/*
 * Request with no fields of its own that goes to the goods shopList address rather than
 * USER.DISTRICT, with its reply read as DistrictListResponce.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.DistrictListResponce;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

public class DistrictListRequest extends C2sParams implements JsonRequest {
    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.GOOD.SHOPLIST;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return DistrictListResponce.class;
    }
}

/*
 * Lists the pickup shops of one city into ShopListResponse. The city string is posted exactly as
 * set, so the caller strips any trailing 市 before calling setCity.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.ShopListResponse;

/**
 * 城市的自提店列表（城市名不带“市”）
 */
public class ShopListRequest extends C2sParams implements JsonRequest {
    private String city;

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.GOOD.SHOPLIST;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return ShopListResponse.class;
    }
}

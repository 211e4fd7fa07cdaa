/*
 * Fetches one pickup shop's name, phone and merchant into ShopDetailResponse. The shop is chosen
 * by shop_id, posted under that key, which is the same key name MakeOrderRequest uses.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.ShopDetailResponse;

/**
 * 自提店详情（按店铺 id）
 */
public class ShopDetailRequest extends C2sParams implements JsonRequest {
    private String shop_id;

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.GOOD.SHOP_DETAIL;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return ShopDetailResponse.class;
    }
}

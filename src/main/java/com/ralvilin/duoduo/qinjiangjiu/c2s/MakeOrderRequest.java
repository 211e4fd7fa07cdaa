/*
 * Places an order for one product at one pickup shop, posting product_id and shop_id as JSON keys
 * and reading the result into MakeOrderResponse.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.MakeOrderResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 下单：商品和自提店
 */
public class MakeOrderRequest extends C2sParams implements JsonRequest {
    private String product_id;
    /**
     * A null id is omitted rather than sent empty, so set both ids before sending.
     */
    private String shop_id;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.ORDER.MAKEORDER;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return MakeOrderResponse.class;
    }
}

/*
 * Requests payment data for an order by posting address, phone, user_name, trade_id and pay_type
 * as JSON keys named like the fields, and reads GoPayResponse. WeixinRequest extends this class,
 * keeping the URL and fields but reading WeixinResponse.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.GoPayResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 支付宝支付（pay_type "0"）：取支付串和签名
 */
public class GoPayRequest extends C2sParams implements JsonRequest {
    private String address;
    private String phone;
    private String user_name;
    private String trade_id;
    /**
     * Neither this class nor WeixinRequest sets this value, so the caller chooses the payment
     * channel here.
     */
    private String pay_type;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.ORDER.GOPAY;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return GoPayResponse.class;
    }
}

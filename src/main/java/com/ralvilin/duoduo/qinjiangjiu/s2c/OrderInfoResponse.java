/*
 * Holds the details of one order fetched by OrderInfoRequest. Unlike the other responses here,
 * most of its fields also have setters, so an instance can be edited locally.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

import java.io.Serializable;

/**
 * 订单详情
 */
public class OrderInfoResponse extends S2cParams implements Serializable {

    /**
     * Java serialization stores only this class's fields. S2cParams is not Serializable, so after
     * deserialization its no-arg constructor runs, and status reads 0 and err_msg reads null.
     */
    private String order_status;
    private String name;
    private String app_price;
    /**
     * Has a getter only, so local edits cannot change it.
     */
    private String off;
    private String time;
    private String trade_id;
    private String phone;
    private String merchant;
    private String shop;

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApp_price() {
        return app_price;
    }

    public void setApp_price(String app_price) {
        this.app_price = app_price;
    }

    public String getOff() {
        return off;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }
}

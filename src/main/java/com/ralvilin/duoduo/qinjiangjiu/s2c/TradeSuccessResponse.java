/*
 * Holds the order a merchant just verified: name, price, phone, time, trade_id, customer_name,
 * order_status, shop and img. Every field is a string, so price is text to parse, and order_status
 * is text compared as in OrderListResponse.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

/**
 * 商家验单成功后的订单
 */
public class TradeSuccessResponse extends S2cParams {

    private String name;
    private String price;
    private String phone;
    private String time;
    private String trade_id;
    private String customer_name;
    private String order_status;
    private String shop;
    private String img;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPhone() {
        return phone;
    }

    public String getTime() {
        return time;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getShop() {
        return shop;
    }

    public String getImg() {
        return img;
    }
}

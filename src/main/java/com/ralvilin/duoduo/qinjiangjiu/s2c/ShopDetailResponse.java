/*
 * Holds a pickup shop's name, phone and merchant name, as fetched by ShopDetailRequest with a
 * shop_id.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

/**
 * 自提店详情：店名、电话、商家姓名
 */
public class ShopDetailResponse extends S2cParams {

    private String name;
    private String phone;
    private String merchant;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getMerchant() {
        return merchant;
    }
}

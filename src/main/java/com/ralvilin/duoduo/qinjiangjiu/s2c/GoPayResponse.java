/*
 * Holds the order string and its signature that GoPayRequest returns for Alipay payment.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

/**
 * 支付宝支付参数：订单串和签名
 */
public class GoPayResponse extends S2cParams {

    private String str;
    private String sign;

    public String getStr() {
        return str;
    }

    public String getSign() {
        return sign;
    }
}

/*
 * Carries a merchant's earnings total as text, to be parsed before use.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

/**
 * 商家收益总额
 */
public class MerchantTotalResponse extends S2cParams {

    private String total;

    public String getTotal() {
        return total;
    }
}

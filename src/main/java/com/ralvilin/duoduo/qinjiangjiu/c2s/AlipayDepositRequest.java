/*
 * Withdrawal request: setters fill fields that are posted as JSON under their own names, and the
 * answer is just a StatusResponse. MerchantDepositRequest reuses these fields with another URL.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.StatusResponse;

/**
 * 用户提现
 */
public class AlipayDepositRequest extends C2sParams implements JsonRequest {
    private String alipay;
    /**
     * The amount travels as text. Nothing here checks or formats it, so the caller supplies the
     * exact string to send.
     */
    private String total;
    private String type;
    private String name;
    private String bank;

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.OUT2ALI;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return StatusResponse.class;
    }
}

/*
 * Asks for the detail of one wallet entry by id and reads it into FanliWalletDetailResponse. With
 * id unset, the key is absent from the JSON body, so set it first.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliWalletDetailResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 钱包条目明细（按条目 id）
 */
public class FanliWalletDetailRequest extends C2sParams implements JsonRequest {
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.WALLETDETAIL;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return FanliWalletDetailResponse.class;
    }
}

/*
 * Request that sends one trade_id to the user output2wallet address; unlike the other Fanli
 * requests here, its reply is read as StatusResponse.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.StatusResponse;

/**
 *   转入钱包操作
 *
 */
public class FanliZhuanruQianbaoRequest extends C2sParams implements JsonRequest {
    /**
     * Null until setTrade_id is called, and it is the only field this class adds.
     */
    private String trade_id;

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.OUTPUT2WALLET;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return StatusResponse.class;
    }
}

/*
 * Request that sends one trade_id to the user fanliCheckin address and reads the reply as
 * FanliOffResponse.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliOffResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 签到领取返利操作
 *
 */
public class FanliQiandaoRequest extends C2sParams implements JsonRequest {
    /**
     * Null until setTrade_id is called; it is the only field this class adds to what C2sParams
     * carries.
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
        return Config.REQUEST_NAME.USER.FANLICHECKIN;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return FanliOffResponse.class;
    }
}

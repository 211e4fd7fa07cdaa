/*
 * Request that sends a trade_id and a vid to the user fanliVideo address and reads the reply as
 * FanliOffResponse, like the checkin request.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliOffResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 领取视频返利操作
 *
 */
public class FanliVideoRequest extends C2sParams implements JsonRequest {
    /**
     * Both fields start as null and change only through their setters; the class does no checking
     * of their values.
     */
    private String trade_id;
    private String vid;

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.FANLIVIDEO;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return FanliOffResponse.class;
    }
}

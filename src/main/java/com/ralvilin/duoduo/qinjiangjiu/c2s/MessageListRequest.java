/*
 * Request with no fields of its own aimed at the user myMessage address, reading its reply as
 * MessageListResponse.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.MessageListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 我的消息
 *
 */
public class MessageListRequest extends C2sParams implements JsonRequest {
    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return MessageListResponse.class;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.MYMESSAGE;
    }
}

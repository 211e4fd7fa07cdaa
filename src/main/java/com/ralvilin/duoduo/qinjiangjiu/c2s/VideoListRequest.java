/*
 * Request with no fields of its own sent to the video videolist address, the one constant in the
 * VIDEO group, with its reply read as VideoListResponse.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.VideoListResponse;

/**
 * 视频列表请求
 */
public class VideoListRequest extends C2sParams implements JsonRequest {

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return VideoListResponse.class;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.VIDEO.VIDEOLIST;
    }
}

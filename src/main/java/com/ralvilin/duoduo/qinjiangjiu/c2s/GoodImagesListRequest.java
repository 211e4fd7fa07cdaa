/*
 * Fetches a good's detail images by id from the detail endpoint and reads a GoodImageListResponse.
 * The id is posted under the key id; if it is left null, it is omitted.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.GoodImageListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 商品详情图片（按商品 id）
 */
public class GoodImagesListRequest extends C2sParams implements JsonRequest {
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.GOOD.DETAIL;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return GoodImageListResponse.class;
    }
}

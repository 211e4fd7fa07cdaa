/*
 * Holds the image URLs that GoodImagesListRequest returns for one good.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

import java.util.List;

/**
 * 商品详情图片地址
 */
public class GoodImageListResponse extends S2cParams {

    private List<String> img;

    public List<String> getImg() {
        return img;
    }
}

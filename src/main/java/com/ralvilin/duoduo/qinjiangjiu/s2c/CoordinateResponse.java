package com.ralvilin.duoduo.qinjiangjiu.s2c;

/**
 * 坐标查询（goods/coordinate）的响应；没有调用方读取其内容。
 */
public class CoordinateResponse extends S2cParams {

    /**
     * 一个位置；没有调用方读取其内容。
     */
    public static class Position {
    }
}

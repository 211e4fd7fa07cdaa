package com.ralvilin.duoduo.qinjiangjiu.s2c;

/**
 * 首页数据（goods/index）的响应；没有调用方读取其内容。
 */
public class HomeResponse extends S2cParams {
}

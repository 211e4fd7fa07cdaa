package com.ralvilin.duoduo.qinjiangjiu.c2s;

/**
 * 购物车中的一项；没有调用方读取其内容。
 */
public class ShopCarItem {
}

package com.ralvilin.duoduo.qinjiangjiu.s2c;

/**
 * 自提点所在的区；没有调用方读取其内容。
 */
public class ZitidianDistrict {
}

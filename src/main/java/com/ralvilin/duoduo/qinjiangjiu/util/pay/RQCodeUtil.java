package com.ralvilin.duoduo.qinjiangjiu.util.pay;

/**
 * 二维码帮助类
 */
public class RQCodeUtil
{
}

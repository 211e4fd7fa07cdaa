package com.ralvilin.duoduo.qinjiangjiu.s2c;

public class StatusResponse extends S2cParams {
}

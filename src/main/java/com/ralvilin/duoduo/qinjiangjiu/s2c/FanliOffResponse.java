package com.ralvilin.duoduo.qinjiangjiu.s2c;

public class FanliOffResponse extends S2cParams {

    private String off;

    public String getOff() {
        return off;
    }

    public void setOff(String off) {
        this.off = off;
    }
}

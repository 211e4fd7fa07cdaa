package com.ralvilin.duoduo.qinjiangjiu.s2c;

import java.io.Serializable;

public class FanliWalletDetailResponse extends S2cParams implements Serializable {

    private String deal;
    private String invitation;
    private String ad;
    private String checkin;

    public String getDeal() {
        return deal;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public String getInvitation() {
        return invitation;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }
}

package com.ralvilin.duoduo.qinjiangjiu.s2c;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodSummary implements Parcelable {

    private String id;
    private String name;
    private String desciption;
    private String market_price;
    private String app_price;
    private String band;
    private String pinming;
    private String pic;
    private String pic_path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesciption() {
        return desciption;
    }

    public void setDesciption(String desciption) {
        this.desciption = desciption;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getApp_price() {
        return app_price;
    }

    public void setApp_price(String app_price) {
        this.app_price = app_price;
    }

    public String getBand() {
        return band;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public String getPinming() {
        return pinming;
    }

    public void setPinming(String pinming) {
        this.pinming = pinming;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.id);
        out.writeString(this.name);
        out.writeString(this.desciption);
        out.writeString(this.market_price);
        out.writeString(this.app_price);
        out.writeString(this.band);
        out.writeString(this.pinming);
        out.writeString(this.pic);
        out.writeString(this.pic_path);
    }

    public static final Parcelable.Creator<GoodSummary> CREATOR = new Parcelable.Creator<GoodSummary>() {
        @Override
        public GoodSummary createFromParcel(Parcel source) {
            GoodSummary mParams = new GoodSummary();
            mParams.id = source.readString();
            mParams.name = source.readString();
            mParams.desciption = source.readString();
            mParams.market_price = source.readString();
            mParams.app_price = source.readString();
            mParams.band = source.readString();
            mParams.pinming = source.readString();
            mParams.pic = source.readString();
            mParams.pic_path = source.readString();
            return mParams;
        }

        @Override
        public GoodSummary[] newArray(int size) {
            return new GoodSummary[size];
        }
    };
}

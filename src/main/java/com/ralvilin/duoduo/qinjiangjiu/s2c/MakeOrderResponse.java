package com.ralvilin.duoduo.qinjiangjiu.s2c;

import android.os.Parcel;
import android.os.Parcelable;

public class MakeOrderResponse extends S2cParams implements Parcelable {

    private String trade_id;
    private String product_name;
    private String app_price;
    private String off;

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getApp_price() {
        return app_price;
    }

    public void setApp_price(String app_price) {
        this.app_price = app_price;
    }

    public String getOff() {
        return off;
    }

    public void setOff(String off) {
        this.off = off;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.trade_id);
        out.writeString(this.product_name);
        out.writeString(this.app_price);
        out.writeString(this.off);
    }

    public static final Parcelable.Creator<MakeOrderResponse> CREATOR = new Parcelable.Creator<MakeOrderResponse>() {
        @Override
        public MakeOrderResponse createFromParcel(Parcel source) {
            MakeOrderResponse mParams = new MakeOrderResponse();
            mParams.trade_id = source.readString();
            mParams.product_name = source.readString();
            mParams.app_price = source.readString();
            mParams.off = source.readString();
            return mParams;
        }

        @Override
        public MakeOrderResponse[] newArray(int size) {
            return new MakeOrderResponse[size];
        }
    };
}

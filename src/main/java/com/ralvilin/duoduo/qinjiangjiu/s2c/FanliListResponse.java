package com.ralvilin.duoduo.qinjiangjiu.s2c;

import java.io.Serializable;
import java.util.List;

public class FanliListResponse extends S2cParams {

    private List<Fanli> list;

    public List<Fanli> getList() {
        return list;
    }

    public void setList(List<Fanli> list) {
        this.list = list;
    }

    public static class Fanli implements Serializable {
        private String name;
        private String app_price;
        private String off;
        private String date;
        private String img;
        private String trade_id;
        // 返现比例
        private String percent;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTrade_id() {
            return trade_id;
        }

        public void setTrade_id(String trade_id) {
            this.trade_id = trade_id;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

}

/*
 * Holds a merchant's earnings: a total plus two lists, one of the merchant's own rebate orders and
 * one of orders by invited customers. All amounts, percentages and dates arrive as strings, so
 * callers parse them before any arithmetic.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

import java.io.Serializable;
import java.util.List;

/**
 * 商家收益：总额、个人返利（自己的订单）和推广收益（所邀顾客的订单）
 */
public class FanliBossListResponse extends S2cParams {

    private String total;
    /**
     * The getters return these lists themselves, not copies, and they stay null until filled.
     */
    private List<Personal> personal;
    private List<Promote> promote;

    public String getTotal() {
        return total;
    }

    public List<Personal> getPersonal() {
        return personal;
    }

    public List<Promote> getPromote() {
        return promote;
    }

    /**
     * 商家自己的返利订单
     */
    public static class Personal {
        /**
         * Personal is not Serializable while Promote is, so only Promote items can go through Java
         * serialization.
         */
        private String trade_id;
        private String name;
        private String app_price;
        private String off;
        private String date;
        private String img;
        private String percent;

        public String getTrade_id() {
            return trade_id;
        }

        public String getName() {
            return name;
        }

        public String getApp_price() {
            return app_price;
        }

        public String getOff() {
            return off;
        }

        public String getDate() {
            return date;
        }

        public String getImg() {
            return img;
        }

        public String getPercent() {
            return percent;
        }
    }

    /**
     * 所邀顾客的订单及商家从中获得的收益
     */
    public static class Promote implements Serializable {
        private String time;
        private String name;
        private String app_price;
        /**
         * The merchant's earning from this invited customer's order, as text.
         */
        private String profit;
        private String img;

        public String getTime() {
            return time;
        }

        public String getName() {
            return name;
        }

        public String getApp_price() {
            return app_price;
        }

        public String getProfit() {
            return profit;
        }

        public String getImg() {
            return img;
        }
    }
}

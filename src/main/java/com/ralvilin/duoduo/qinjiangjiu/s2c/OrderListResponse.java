/*
 * Holds the user's orders. Each Order carries an id of the kind OrderInfoRequest and
 * OrderDeleteRequest take, and a shop_id under the same key name ShopDetailRequest posts.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单列表
 */
public class OrderListResponse extends S2cParams {

    private List<Order> list;

    public List<Order> getList() {
        return list;
    }

    /**
     * 订单列表中的一条；order_status 为 未付款、已付款 或 已成交
     */
    public static class Order implements Serializable {
        /**
         * Order is Serializable and holds only strings, so a whole item can go through Java
         * serialization.
         */
        private String id;
        private String shop_id;
        /**
         * The status is text, not a number, so code that checks it needs exact string matches.
         */
        private String order_status;
        private String time;
        private String name;
        private String total;
        private String picture;

        public String getId() {
            return id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getTime() {
            return time;
        }

        public String getName() {
            return name;
        }

        public String getTotal() {
            return total;
        }

        public String getPicture() {
            return picture;
        }
    }
}

/*
 * Reads the wallet entries. Each Qianbao has an id, a name, a rebate amount as text and an image.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

import java.io.Serializable;
import java.util.List;

/**
 * 我的钱包条目列表
 */
public class FanliMyWalletListResponse extends S2cParams {

    private List<Qianbao> list;

    public List<Qianbao> getList() {
        return list;
    }

    /**
     * 钱包中的一条：转入钱包的订单返利
     */
    public static class Qianbao implements Serializable {
        /**
         * The entry id, which is what FanliWalletDetailRequest.setId looks an entry up by.
         */
        private String id;
        private String name;
        private String off;
        private String img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOff() {
            return off;
        }

        public String getImg() {
            return img;
        }
    }
}

/*
 * Builds the fixed request addresses for the app's server calls. Each nested group joins one
 * server root, a path segment such as goods/ or user/, and an endpoint name into a String
 * constant. The root comes from address, which lets the system property qinjiangjiu.server swap
 * the scheme, host and port. The constants are computed once, when their class is first
 * initialized, so the property has to be set before Config or any group is first touched. Later
 * changes to the property have no effect.
 */
package com.ralvilin.duoduo.qinjiangjiu;

public class Config {

    /**
     * Endpoint constants grouped by path segment; request classes return them from getUrl, so each
     * request type maps to one fixed address.
     */
    public static class REQUEST_NAME {
        public static class VIDEO {
            private static final String BASE = "video/";

            public static final String VIDEOLIST = getBaseURL(BASE) + "videolist";
        }

        public static class ORDER {
            private static final String BASE = "order/";

            public static final String MAKEORDER = getBaseURL(BASE) + "makeorder";
            public static final String GOPAY = getBaseURL(BASE) + "gopay";
            public static final String SETCLAIM = getBaseURL(BASE) + "setClaim";
            public static final String GETCLIAM = getBaseURL(BASE) + "getclaim";

        }

        public static class GOOD {
            private static final String BASE = "goods/";

            /**
             * DETAIL and GOOD_DETAIL resolve to the same address.
             */
            public static final String DETAIL = getBaseURL(BASE) + "gooddetail";
            public static final String CATAGORY = getBaseURL(BASE) + "goodsCatagory";
            public static final String CATAGORY_ONSALE = getBaseURL(BASE) + "onsale";
            public static final String LIST = getBaseURL(BASE) + "goodslist";
            public static final String SHOPCAR = getBaseURL(BASE) + "shoppinglist";
            public static final String COORDINATE = getBaseURL(BASE) + "coordinate";
            public static final String INDEX = getBaseURL(BASE) + "index";
            public static final String SHOPLIST = getBaseURL(BASE) + "shopList";
            public static final String SHOP_DETAIL = getBaseURL(BASE) + "shopDetail";
            public static final String GOOD_DETAIL = getBaseURL(BASE) + "gooddetail";
        }

        public static class USER {
            private static final String BASE = "user/";

            /**
             * LOCATION, DETAILLOCATION and DISTRICT are bare names, without the server root or the
             * user/ segment that the other constants in this group carry.
             */
            public static final String LOCATION = "location";
            public static final String DETAILLOCATION = "detailLocation";
            public static final String DISTRICT = "district";
            public static final String SIGNVERIFY = getBaseURL(BASE) + "signVerify";
            public static final String SIGNUP = getBaseURL(BASE) + "signUp";
            public static final String LOGIN = getBaseURL(BASE) + "login";
            public static final String PWDRECOVER = getBaseURL(BASE) + "pwdRecover";
            public static final String PWDVERIFY = getBaseURL(BASE) + "pwdVerify";
            public static final String PWDRESET = getBaseURL(BASE) + "pwdReset";
            public static final String SAVEUSERINFO = getBaseURL(BASE) + "saveuserinfo";
            public static final String USERINFO = getBaseURL(BASE) + "userinfo";
            public static final String ADDRESSLIST = getBaseURL(BASE) + "addressList";

            public static final String ADDRESSDELETE = getBaseURL(BASE) + "addressDelete";
            public static final String ADDRESSSAVE = getBaseURL(BASE) + "addressSave";
            public static final String ORDERLIST = getBaseURL(BASE) + "getUserOrder";
            public static final String TRACKLIST = getBaseURL(BASE) + "trackList";
            public static final String ORDERDELETE = getBaseURL(BASE) + "deleteOrder";

            public static final String NOTIFICATIONLIST = getBaseURL(BASE) + "notificationList";
            public static final String DELETENOTIFICATION = getBaseURL(BASE) + "deleteNotification";

            public static final String ORDERINFO = getBaseURL(BASE) + "orderDetail";
            public static final String WODEFANLI = getBaseURL(BASE) + "wodefanli";
            public static final String FANLICHECKIN = getBaseURL(BASE) + "fanliCheckin";
            public static final String FANLIVIDEO = getBaseURL(BASE) + "fanliVideo";
            public static final String OUTPUT2WALLET = getBaseURL(BASE) + "output2wallet";
            public static final String MYWALLET = getBaseURL(BASE) + "myWallet";
            public static final String MONEYALL = getBaseURL(BASE) + "moneyAll";
            public static final String WALLETDETAIL = getBaseURL(BASE) + "walletDetail";
            public static final String MYMESSAGE = getBaseURL(BASE) + "myMessage";
            public static final String FANLIB = getBaseURL(BASE) + "fanliB";
            public static final String INVITATION_CODE = getBaseURL(BASE) + "invitationCode";
            public static final String SHOW_INVITATION_CODE = getBaseURL(BASE) + "showInvitationCode";
            public static final String ORDER_DEAL = getBaseURL(BASE) + "orderDeal";
            public static final String MERCHANT_TOTAL = getBaseURL(BASE) + "merchantTotal";
            public static final String MERCHANT_GET_MONEY = getBaseURL(BASE) + "merchantGetMoney";
            public static final String OUT2ALI = getBaseURL(BASE) + "out2ali";
        }

    }

    /**
     * Server root shared by every prefixed constant; it passes through address once, during Config
     * initialization, so it keeps the property value of that moment.
     */
    private static final String URL = address("http://203.0.113.1:8081/app.php/");

    /**
     * Every fixed server address goes through here. The system property "qinjiangjiu.server"
     * (for example http://127.0.0.1:8081) replaces the scheme, host and port of the given address;
     * without it the given address stays.
     */
    public static String address(String given) {
        // The constants reach this only through URL, so for them the property is read a single
        // time.
        String server = System.getProperty("qinjiangjiu.server");
        // The pattern matches the scheme plus everything up to the first slash after it, so the
        // path survives: an address ending in /app.php/ becomes the property value followed by
        // /app.php/. A property ending in a slash therefore gives a double slash, and an address
        // without an http or https scheme passes through unchanged. The property is used as a
        // replaceFirst replacement string, so any $ or \ in it is read as a group reference or
        // escape.
        return server == null ? given : given.replaceFirst("^https?://[^/]+", server);
    }

    /**
     * Plain concatenation with no separator, so each BASE must end in a slash:
     * getBaseURL("order/") + "gopay" gives the root followed by order/gopay. A nested class
     * calling this first initializes Config, so URL is already set even though it is declared
     * after the nested classes.
     */
    private static String getBaseURL(String base) {
        return URL + base;
    }

}

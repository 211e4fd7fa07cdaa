/*
 * Stand-in for the app's server (app.php), which can't be had: the state and the work behind each
 * path, computed from the state and the request. Passwords are kept as the MD5 hex that the app
 * sends; every seeded account's plain password is 123456. Amounts are kept in fen (cents).
 * Status 1 is success, 5 a missing or unknown token, 6 an order by a user without an inviter,
 * 2 deleting a paid order not yet picked up, 0 any other failure (with a Chinese err_msg).
 */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The stand-in server's in-memory state and one method per path. Callers hold its lock. */
final class Backend {
    static final String UNPAID = "未付款";
    static final String PAID = "已付款";
    static final String DONE = "已成交";
    /** Parts of an order's rebate, in percent: released when the order is picked up, per check-in, per video. */
    private static final int DEAL_SHARE = 20;
    private static final int CHECKIN_SHARE = 5;
    private static final int VIDEO_SHARE = 10;
    /** The WeChat app id that the app registers. */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_PARTNER_ID = "1000000001";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A failure answered as {status, err_msg}. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** The work behind one path: request fields in, answer fields out. */
    interface Route {
        Map<String, Object> answer(Map<String, String> p);
    }

    static class User {
        String id, phone, pwd, name, customer_type, code, inviter, contact, address, idcard;
        long withdrawn;
    }

    static class Product {
        String id, name, desciption, market_price, app_price, band, pinming, pic;
        /** Rebate to the buyer and profit to the buyer's inviter, in percent of the price. */
        int percent, promote;
        List<String> images = new ArrayList<>();
    }

    static class Shop {
        String id, shop, address, city, coordinate_x, coordinate_y, description, phone, img, owner;
    }

    static class Video {
        String id, name, img, url;
    }

    static class Order {
        String id, trade_id, user, product, shop, status, time, deal_time, user_name, phone;
        long price, off, deal, checkin, ad;
        boolean in_wallet;
        List<String> checkin_days = new ArrayList<>();
        List<String> videos = new ArrayList<>();

        long released() {
            return deal + checkin + ad;
        }
    }

    /** A wallet entry: an order's rebate moved into the wallet, or an inviter's promotion profit. */
    static class Entry {
        String id, user, product, name, time;
        long deal, invitation, ad, checkin;

        long off() {
            return deal + invitation + ad + checkin;
        }
    }

    static class Msg {
        String user, time, title, content;
    }

    static class Seed {
        List<User> users;
        List<Product> products;
        List<Shop> shops;
        List<Video> videos;
        List<Order> orders;
        List<Entry> wallet;
        List<Msg> messages;
    }

    private final Seed s;
    private final String files;
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] signKey = new byte[32];
    private final Map<String, Route> routes = new HashMap<>();

    /** @param files the absolute URL under which the server serves its pictures and videos */
    Backend(String files) {
        this.files = files;
        random.nextBytes(signKey);
        try (InputStreamReader in = new InputStreamReader(
                Backend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(in, Seed.class);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        for (Order o : s.orders) {
            Product p = product(o.product);
            o.price = cents(p.app_price);
            o.off = share(o.price, p.percent);
        }
        routes.put("user/signVerify", this::signVerify);
        routes.put("user/signUp", this::signUp);
        routes.put("user/login", this::login);
        routes.put("user/pwdRecover", this::pwdRecover);
        routes.put("user/pwdVerify", this::pwdVerify);
        routes.put("user/pwdReset", this::pwdReset);
        routes.put("user/userinfo", this::userInfo);
        routes.put("user/saveuserinfo", this::saveUserInfo);
        routes.put("goods/goodslist", this::goodsList);
        routes.put("goods/gooddetail", this::goodDetail);
        routes.put("goods/shopList", this::shopList);
        routes.put("goods/shopDetail", this::shopDetail);
        routes.put("video/videolist", this::videoList);
        routes.put("order/makeorder", this::makeOrder);
        routes.put("order/gopay", this::goPay);
        routes.put("user/getUserOrder", this::userOrders);
        routes.put("user/orderDetail", this::orderDetail);
        routes.put("user/deleteOrder", this::deleteOrder);
        routes.put("user/orderDeal", this::orderDeal);
        routes.put("user/invitationCode", this::invitationCode);
        routes.put("user/showInvitationCode", p -> ok("code", me(p).code));
        routes.put("user/wodefanli", this::myRebates);
        routes.put("user/fanliCheckin", this::checkin);
        routes.put("user/fanliVideo", this::videoRebate);
        routes.put("user/output2wallet", this::toWallet);
        routes.put("user/myWallet", this::myWallet);
        routes.put("user/moneyAll", p -> ok("off", yuan(balance(me(p)))));
        routes.put("user/walletDetail", this::walletDetail);
        routes.put("user/out2ali", p -> withdraw(p, false));
        routes.put("user/merchantGetMoney", p -> withdraw(p, true));
        routes.put("user/fanliB", this::merchantIncome);
        routes.put("user/merchantTotal", p -> ok("total", yuan(merchantTotal(merchant(p)))));
        routes.put("user/myMessage", this::myMessages);
    }

    Map<String, Route> routes() {
        return routes;
    }

    /** The seeded accounts, one a line. */
    String accounts() {
        StringBuilder sb = new StringBuilder("Accounts (password 123456 where marked):\n");
        for (User u : s.users) {
            sb.append(String.format("  %s  %s  customer_type %s  invitation code %s  inviter %s%s%n", u.phone, u.name,
                    u.customer_type, u.code, u.inviter == null ? "-" : user(u.inviter).phone,
                    u.pwd.equals(md5("123456")) ? "  password 123456" : ""));
        }
        return sb.toString();
    }

    // ---- accounts

    private Map<String, Object> signVerify(Map<String, String> p) {
        String phone = phone(p);
        if (byPhone(phone) != null) {
            throw new Fail(0, "该手机号已注册");
        }
        return sendCode(phone);
    }

    private Map<String, Object> pwdRecover(Map<String, String> p) {
        return sendCode(registered(phone(p)).phone);
    }

    private Map<String, Object> sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[短信] 发送到 " + phone + " 的验证码：" + code);
        return ok();
    }

    private void checkCode(String phone, Map<String, String> p) {
        String code = codes.get(phone);
        if (code == null || !code.equals(need(p, "verify", "请输入验证码"))) {
            throw new Fail(0, "验证码错误");
        }
    }

    private Map<String, Object> signUp(Map<String, String> p) {
        String phone = phone(p);
        if (byPhone(phone) != null) {
            throw new Fail(0, "该手机号已注册");
        }
        checkCode(phone, p);
        String pwd = need(p, "pwd", "请输入密码");
        String invitation = p.getOrDefault("invitation", p.get("code"));
        User inviter = null;
        if (invitation != null && !invitation.trim().isEmpty()) {
            inviter = find(s.users, u -> invitation.trim().equalsIgnoreCase(u.code));
            if (inviter == null) {
                throw new Fail(0, "邀请码不存在");
            }
        }
        User u = new User();
        u.id = nextId(s.users.stream().map(x -> x.id).collect(Collectors.toList()));
        u.phone = phone;
        u.pwd = pwd.toLowerCase(Locale.ROOT);
        u.name = "用户" + phone.substring(7);
        u.customer_type = "1";
        u.inviter = inviter == null ? null : inviter.id;
        do {
            u.code = "QJJ" + String.format("%05d", random.nextInt(100000));
        } while (find(s.users, x -> u.code.equals(x.code)) != null);
        s.users.add(u);
        codes.remove(phone);
        return ok();
    }

    private Map<String, Object> login(Map<String, String> p) {
        User u = registered(phone(p));
        if (!u.pwd.equalsIgnoreCase(need(p, "pwd", "请输入密码"))) {
            throw new Fail(0, "密码错误");
        }
        return ok("token", newToken(u), "name", u.name, "uid", u.id, "customer_type", u.customer_type);
    }

    private Map<String, Object> pwdVerify(Map<String, String> p) {
        User u = registered(phone(p));
        checkCode(u.phone, p);
        return ok("token", newToken(u));
    }

    private Map<String, Object> pwdReset(Map<String, String> p) {
        User u = registered(phone(p));
        checkCode(u.phone, p);
        u.pwd = need(p, "pwd", "请输入新密码").toLowerCase(Locale.ROOT);
        codes.remove(u.phone);
        return ok();
    }

    private Map<String, Object> userInfo(Map<String, String> p) {
        User u = me(p);
        return ok("phone", u.contact == null ? u.phone : u.contact, "name", u.name, "address", u.address,
                "idcard", u.idcard);
    }

    private Map<String, Object> saveUserInfo(Map<String, String> p) {
        User u = me(p);
        String name = need(p, "name", "请输入姓名");
        String contact = phone(p);
        String address = need(p, "address", "请输入收货地址");
        String idcard = need(p, "idcard", "请输入您的银行卡号");
        u.name = name;
        u.contact = contact;
        u.address = address;
        u.idcard = idcard;
        return ok();
    }

    private Map<String, Object> invitationCode(Map<String, String> p) {
        User u = me(p);
        String code = need(p, "code", "请输入邀请码").trim();
        if (code.equalsIgnoreCase(u.code)) {
            throw new Fail(0, "不能填写自己的邀请码");
        }
        User inviter = find(s.users, x -> code.equalsIgnoreCase(x.code));
        if (inviter == null) {
            throw new Fail(0, "邀请码不存在");
        }
        if (u.inviter != null) {
            throw new Fail(0, "您已经添加过邀请码");
        }
        u.inviter = inviter.id;
        return ok();
    }

    // ---- goods, shops, videos

    private Map<String, Object> goodsList(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Product g : s.products) {
            list.add(fields("id", g.id, "name", g.name, "desciption", g.desciption, "market_price", g.market_price,
                    "app_price", g.app_price, "band", g.band, "pinming", g.pinming, "pic", g.pic,
                    "pic_path", files + g.pic));
        }
        return ok("product", list);
    }

    private Map<String, Object> goodDetail(Map<String, String> p) {
        Product g = product(need(p, "id", "商品不存在"));
        return ok("img", g.images.stream().map(i -> files + i).collect(Collectors.toList()));
    }

    private Map<String, Object> shopList(Map<String, String> p) {
        String city = need(p, "city", "请选择城市").trim();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Shop sh : s.shops) {
            if (sh.city.equals(city) || sh.city.equals(city + "市")) {
                list.add(fields("id", sh.id, "shop", sh.shop, "address", sh.address, "city", sh.city,
                        "coordinate_x", sh.coordinate_x, "coordinate_y", sh.coordinate_y,
                        "description", sh.description, "phone", sh.phone, "img", files + sh.img));
            }
        }
        return ok("shop", list);
    }

    private Map<String, Object> shopDetail(Map<String, String> p) {
        Shop sh = shop(p.get("shop_id"));
        return ok("name", sh.shop, "phone", sh.phone, "merchant", user(sh.owner).name);
    }

    private Map<String, Object> videoList(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Video v : s.videos) {
            list.add(fields("id", v.id, "name", v.name, "img", files + v.img, "url", files + v.url));
        }
        return ok("list", list);
    }

    // ---- orders

    private Map<String, Object> makeOrder(Map<String, String> p) {
        User u = me(p);
        if (u.inviter == null) {
            throw new Fail(6, "请先添加邀请码");
        }
        Product g = product(need(p, "product_id", "商品不存在"));
        Shop sh = shop(p.get("shop_id"));
        Order o = new Order();
        o.id = nextId(s.orders.stream().map(x -> x.id).collect(Collectors.toList()));
        o.trade_id = nextId(s.orders.stream().map(x -> x.trade_id).collect(Collectors.toList()));
        o.user = u.id;
        o.product = g.id;
        o.shop = sh.id;
        o.status = UNPAID;
        o.time = now();
        o.price = cents(g.app_price);
        o.off = share(o.price, g.percent);
        s.orders.add(o);
        return ok("trade_id", o.trade_id, "product_name", g.name, "app_price", yuan(o.price), "off", yuan(o.off));
    }

    /** Pay data for the billing stand-ins; records who picks the order up and where, but never marks it paid. */
    private Map<String, Object> goPay(Map<String, String> p) {
        User u = me(p);
        Order o = find(s.orders, x -> x.user.equals(u.id) && x.trade_id.equals(p.get("trade_id")));
        if (o == null) {
            throw new Fail(0, "订单不存在");
        }
        if (!UNPAID.equals(o.status)) {
            throw new Fail(0, "该订单已支付");
        }
        String type = p.get("pay_type");
        if (!"0".equals(type) && !"1".equals(type)) {
            throw new Fail(0, "请选择支付方式");
        }
        o.user_name = need(p, "user_name", "请输入收件人姓名");
        o.phone = phone(p);
        if (p.get("address") != null && find(s.shops, x -> x.id.equals(p.get("address"))) != null) {
            o.shop = p.get("address");
        }
        Product g = product(o.product);
        if ("0".equals(type)) {
            String str = "service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"&out_trade_no=\"" + o.trade_id
                    + "\"&subject=\"" + g.name + "\"&body=\"" + shop(o.shop).shop + "\"&total_fee=\"" + yuan(o.price)
                    + "\"&payment_type=\"1\"";
            return ok("str", str, "sign", hmac(str));
        }
        // WeChat Pay issues prepay ids from its own order call; here the id is built locally from
        // "wx", the current time and the trade id, so WeChat holds no such order.
        String prepay = "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.trade_id;
        String nonce = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // WeChat Pay checks this MD5 sign against the merchant API key it keeps; here the key is
        // this process's random signKey, so WeChat would reject the request.
        String sign = md5("appid=" + WECHAT_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + WECHAT_PARTNER_ID + "&prepayid=" + prepay + "&timestamp=" + stamp + "&key="
                + Base64.getEncoder().encodeToString(signKey)).toUpperCase(Locale.ROOT);
        return ok("appid", WECHAT_APP_ID, "partnerid", WECHAT_PARTNER_ID, "prepayid", prepay, "noncestr", nonce,
                "timestamp", stamp, "sign", sign);
    }

    private Map<String, Object> userOrders(Map<String, String> p) {
        User u = me(p);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : newestFirst(s.orders, x -> x.user.equals(u.id))) {
            Product g = product(o.product);
            list.add(fields("id", o.id, "shop_id", o.shop, "order_status", o.status, "time", o.time, "name", g.name,
                    "total", yuan(o.price), "picture", files + g.pic));
        }
        return ok("list", list);
    }

    /** An order of the user's, or one picked up at a shop of his. */
    private Map<String, Object> orderDetail(Map<String, String> p) {
        User u = me(p);
        Order o = find(s.orders, x -> x.id.equals(p.get("id"))
                && (x.user.equals(u.id) || shop(x.shop).owner.equals(u.id)));
        if (o == null) {
            throw new Fail(0, "订单不存在");
        }
        Shop sh = shop(o.shop);
        return ok("order_status", o.status, "name", product(o.product).name, "app_price", yuan(o.price),
                "off", yuan(o.off), "time", o.time, "trade_id", o.trade_id, "phone", sh.phone,
                "merchant", user(sh.owner).name, "shop", sh.shop);
    }

    private Map<String, Object> deleteOrder(Map<String, String> p) {
        User u = me(p);
        Order o = find(s.orders, x -> x.user.equals(u.id) && x.id.equals(p.get("id")));
        if (o == null) {
            throw new Fail(0, "此订单已失效");
        }
        if (PAID.equals(o.status)) {
            throw new Fail(2, "无法删除进行中的订单");
        }
        s.orders.remove(o);
        return ok();
    }

    /** A merchant verifies a paid order picked up at one of his shops; its rebate starts. */
    private Map<String, Object> orderDeal(Map<String, String> p) {
        User m = merchant(p);
        String trade = need(p, "trade_id", "请输入订单编号").trim();
        Order o = find(s.orders, x -> x.trade_id.equals(trade));
        if (o == null) {
            throw new Fail(0, "订单不存在");
        }
        Shop sh = shop(o.shop);
        if (!sh.owner.equals(m.id)) {
            throw new Fail(0, "该订单不在您的店铺提货");
        }
        if (UNPAID.equals(o.status)) {
            throw new Fail(0, "该订单尚未付款");
        }
        if (DONE.equals(o.status)) {
            throw new Fail(0, "该订单已经验证过了");
        }
        Product g = product(o.product);
        User buyer = user(o.user);
        o.status = DONE;
        o.deal_time = now();
        o.deal = Math.min(o.off, share(o.off, DEAL_SHARE));
        message(buyer.id, "订单已成交", "您的订单" + o.trade_id + "（" + g.name + "）已在" + sh.shop + "提货，返利￥"
                + yuan(o.off) + "开始发放，已发放￥" + yuan(o.deal) + "。");
        long profit = share(o.price, g.promote);
        if (buyer.inviter != null && profit > 0) {
            Entry e = entry(buyer.inviter, g, "推广收益：" + g.name);
            e.invitation = profit;
            message(buyer.inviter, "推广收益", "您邀请的用户" + buyer.name + "的订单" + o.trade_id + "已成交，您获得推广收益￥"
                    + yuan(profit) + "，已转入钱包。");
        }
        return ok("name", g.name, "price", yuan(o.price), "phone", o.phone == null ? buyer.phone : o.phone,
                "time", o.time, "trade_id", o.trade_id, "customer_name", o.user_name == null ? buyer.name : o.user_name,
                "order_status", o.status, "shop", sh.shop, "img", files + g.pic);
    }

    // ---- rebates and wallet

    private Map<String, Object> myRebates(Map<String, String> p) {
        User u = me(p);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : rebateOrders(u)) {
            Product g = product(o.product);
            list.add(fields("name", g.name, "app_price", yuan(o.price), "off", yuan(o.released()), "date", o.deal_time,
                    "img", files + g.pic, "trade_id", o.trade_id, "percent", g.percent + "%"));
        }
        return ok("list", list);
    }

    private Map<String, Object> checkin(Map<String, String> p) {
        Order o = rebateOrder(me(p), p);
        String today = LocalDate.now().toString();
        if (o.checkin_days.contains(today)) {
            throw new Fail(0, "今天已经签到过了");
        }
        long amount = release(o, CHECKIN_SHARE);
        o.checkin += amount;
        o.checkin_days.add(today);
        message(o.user, "签到返利", "订单" + o.trade_id + "签到成功，获得返利￥" + yuan(amount) + "。");
        return ok("off", yuan(amount));
    }

    private Map<String, Object> videoRebate(Map<String, String> p) {
        Order o = rebateOrder(me(p), p);
        Video v = find(s.videos, x -> x.id.equals(p.get("vid")));
        if (v == null) {
            throw new Fail(0, "视频不存在");
        }
        if (o.videos.contains(v.id)) {
            throw new Fail(0, "这个视频已经看过了");
        }
        long amount = release(o, VIDEO_SHARE);
        o.ad += amount;
        o.videos.add(v.id);
        message(o.user, "视频返利", "观看视频《" + v.name + "》，订单" + o.trade_id + "获得返利￥" + yuan(amount) + "。");
        return ok("off", yuan(amount));
    }

    private Map<String, Object> toWallet(Map<String, String> p) {
        Order o = rebateOrder(me(p), p);
        if (o.released() == 0) {
            throw new Fail(0, "暂无可转入钱包的返利");
        }
        Product g = product(o.product);
        Entry e = entry(o.user, g, g.name);
        e.deal = o.deal;
        e.ad = o.ad;
        e.checkin = o.checkin;
        o.in_wallet = true;
        message(o.user, "转入钱包", "订单" + o.trade_id + "的返利￥" + yuan(e.off()) + "已转入钱包。");
        return ok();
    }

    private Map<String, Object> myWallet(Map<String, String> p) {
        User u = me(p);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Entry e : newestFirst(s.wallet, x -> x.user.equals(u.id))) {
            list.add(fields("id", e.id, "name", e.name, "off", yuan(e.off()), "img", files + product(e.product).pic));
        }
        return ok("list", list);
    }

    private Map<String, Object> walletDetail(Map<String, String> p) {
        User u = me(p);
        Entry e = find(s.wallet, x -> x.user.equals(u.id) && x.id.equals(p.get("id")));
        if (e == null) {
            throw new Fail(0, "账单不存在");
        }
        return ok("deal", yuan(e.deal), "invitation", yuan(e.invitation), "ad", yuan(e.ad), "checkin", yuan(e.checkin));
    }

    private Map<String, Object> withdraw(Map<String, String> p, boolean merchantOnly) {
        User u = merchantOnly ? merchant(p) : me(p);
        String card = need(p, "alipay", "请输入您的银行卡号");
        need(p, "name", "请输入您的银行卡绑定的姓名");
        long amount;
        try {
            amount = cents(need(p, "total", "请输入提现金额"));
        } catch (NumberFormatException | ArithmeticException e) {
            throw new Fail(0, "请正确输入提现金额");
        }
        if (amount <= 0) {
            throw new Fail(0, "提现金额必须大于0");
        }
        if (amount > balance(u)) {
            throw new Fail(0, "提现金额超出余额");
        }
        u.withdrawn += amount;
        message(u.id, "提现申请", "提现￥" + yuan(amount) + "到" + p.getOrDefault("bank", "") + "尾号"
                + card.substring(Math.max(0, card.length() - 4)) + "的银行卡，已受理。");
        return ok();
    }

    private Map<String, Object> merchantIncome(Map<String, String> p) {
        User m = merchant(p);
        List<Map<String, Object>> personal = new ArrayList<>();
        for (Order o : rebateOrders(m)) {
            Product g = product(o.product);
            personal.add(fields("trade_id", o.trade_id, "name", g.name, "app_price", yuan(o.price),
                    "off", yuan(o.released()), "date", o.deal_time, "img", files + g.pic, "percent", g.percent + "%"));
        }
        List<Map<String, Object>> promote = new ArrayList<>();
        for (Order o : promoted(m)) {
            Product g = product(o.product);
            promote.add(fields("time", o.deal_time, "name", g.name, "app_price", yuan(o.price),
                    "profit", yuan(share(o.price, g.promote)), "img", files + g.pic));
        }
        return ok("total", yuan(merchantTotal(m)), "personal", personal, "promote", promote);
    }

    /** The merchant's released own rebates plus his promotion profits. */
    private long merchantTotal(User m) {
        long total = 0;
        for (Order o : rebateOrders(m)) {
            total += o.released();
        }
        for (Order o : promoted(m)) {
            total += share(o.price, product(o.product).promote);
        }
        return total;
    }

    private Map<String, Object> myMessages(Map<String, String> p) {
        User u = me(p);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Msg m : newestFirst(s.messages, x -> x.user.equals(u.id))) {
            list.add(fields("time", m.time, "title", m.title, "content", m.content));
        }
        return ok("list", list);
    }

    // ---- helpers

    /** The user's picked-up orders that carry a rebate. */
    private List<Order> rebateOrders(User u) {
        return newestFirst(s.orders, o -> o.user.equals(u.id) && DONE.equals(o.status) && o.off > 0);
    }

    /** Picked-up orders of the customers this user invited. */
    private List<Order> promoted(User m) {
        return newestFirst(s.orders, o -> DONE.equals(o.status) && m.id.equals(user(o.user).inviter));
    }

    private Order rebateOrder(User u, Map<String, String> p) {
        Order o = find(rebateOrders(u), x -> x.trade_id.equals(p.get("trade_id")));
        if (o == null) {
            throw new Fail(0, "该订单还没有返利");
        }
        if (o.in_wallet) {
            throw new Fail(0, "该订单返利已转入钱包");
        }
        return o;
    }

    /** The next part of an order's rebate: the given percent of it, at least one fen, at most what is left. */
    private static long release(Order o, int percent) {
        long left = o.off - o.released();
        if (left <= 0) {
            throw new Fail(0, "该订单返利已全部领取");
        }
        return Math.min(left, Math.max(1, share(o.off, percent)));
    }

    private long balance(User u) {
        long sum = -u.withdrawn;
        for (Entry e : s.wallet) {
            if (e.user.equals(u.id)) {
                sum += e.off();
            }
        }
        return sum;
    }

    private Entry entry(String user, Product g, String name) {
        Entry e = new Entry();
        e.id = nextId(s.wallet.stream().map(x -> x.id).collect(Collectors.toList()));
        e.user = user;
        e.product = g.id;
        e.name = name;
        e.time = now();
        s.wallet.add(e);
        return e;
    }

    private void message(String user, String title, String content) {
        Msg m = new Msg();
        m.user = user;
        m.time = now();
        m.title = title;
        m.content = content;
        s.messages.add(m);
    }

    private User me(Map<String, String> p) {
        User u = tokens.get(p.get("token"));
        if (u == null) {
            throw new Fail(5, "请先登录");
        }
        return u;
    }

    private User merchant(Map<String, String> p) {
        User u = me(p);
        if (!"2".equals(u.customer_type)) {
            throw new Fail(0, "此功能仅对商家开放");
        }
        return u;
    }

    private String newToken(User u) {
        String token = u.phone + Long.toHexString(random.nextLong() | Long.MIN_VALUE);
        tokens.put(token, u);
        return token;
    }

    private String phone(Map<String, String> p) {
        String phone = need(p, "phone", "请输入手机号").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(0, "请输入正确的手机号");
        }
        return phone;
    }

    private User byPhone(String phone) {
        return find(s.users, u -> u.phone.equals(phone));
    }

    private User registered(String phone) {
        User u = byPhone(phone);
        if (u == null) {
            throw new Fail(0, "该手机号未注册");
        }
        return u;
    }

    private User user(String id) {
        return find(s.users, u -> u.id.equals(id));
    }

    private Product product(String id) {
        Product g = find(s.products, x -> x.id.equals(id));
        if (g == null) {
            throw new Fail(0, "商品不存在");
        }
        return g;
    }

    private Shop shop(String id) {
        Shop sh = find(s.shops, x -> x.id.equals(id));
        if (sh == null) {
            throw new Fail(0, "自提店不存在");
        }
        return sh;
    }

    private static String need(Map<String, String> p, String key, String msg) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(0, msg);
        }
        return v;
    }

    private static <T> T find(List<T> list, Predicate<T> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    private static <T> List<T> newestFirst(List<T> list, Predicate<T> test) {
        List<T> out = list.stream().filter(test).collect(Collectors.toList());
        java.util.Collections.reverse(out);
        return out;
    }

    /** One more than the largest number among the ids. */
    private static String nextId(List<String> ids) {
        return String.valueOf(ids.stream().mapToLong(Long::parseLong).max().orElse(0) + 1);
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", 1);
        out.put("err_msg", "");
        out.putAll(fields(kv));
        return out;
    }

    private static Map<String, Object> fields(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }

    private static long share(long cents, int percent) {
        return Math.round(cents * percent / 100.0);
    }

    private static long cents(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's signature of an Alipay order string: HMAC-SHA256 with this server's own key. */
    private String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

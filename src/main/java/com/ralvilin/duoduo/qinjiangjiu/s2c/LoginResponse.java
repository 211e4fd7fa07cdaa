/*
 * Holds what a successful login returns. Every field is a string, so customer_type is compared as
 * text, such as "2", not as an int.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

/**
 * 登录结果：token（以手机号开头）、姓名、用户 id、用户类型（"1" 顾客，"2" 商家）
 */
public class LoginResponse extends S2cParams {

    private String token;
    private String name;
    private String uid;
    private String customer_type;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getCustomer_type() {
        return customer_type;
    }
}

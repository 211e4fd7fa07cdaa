/*
 * Holds the profile that SaveUserInfoRequest writes, under the same four field names (phone, name,
 * address and idcard), all as strings.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

/**
 * 个人资料
 */
public class UserInfoResponse extends S2cParams {

    private String phone;
    private String name;
    private String address;
    private String idcard;

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getIdcard() {
        return idcard;
    }
}

/*
 * Saves the profile fields address, phone, name and idcard, the same names UserInfoResponse reads,
 * and gets a StatusResponse back. A field left unset is absent from the JSON body rather than sent
 * as empty or null.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.StatusResponse;

/**
 * 保存个人资料
 */
public class SaveUserInfoRequest extends C2sParams implements JsonRequest {
    private String address;
    private String phone;
    private String name;
    private String idcard;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.SAVEUSERINFO;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return StatusResponse.class;
    }
}

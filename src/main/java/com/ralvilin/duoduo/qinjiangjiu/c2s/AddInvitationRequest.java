/*
 * Posts an invitation code and reads only a StatusResponse. The field name code is the posted JSON
 * key, and a code left null is omitted from the body.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.StatusResponse;

/**
 * 添加邀请码（设置邀请人）
 */
public class AddInvitationRequest extends C2sParams implements JsonRequest {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.INVITATION_CODE;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return StatusResponse.class;
    }
}

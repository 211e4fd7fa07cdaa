/*
 * Request with no fields of its own sent to the user showInvitationCode address, reading its reply
 * as ShowInvitationResponse.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.ShowInvitationResponse;

public class ShowInvitationRequest extends C2sParams implements JsonRequest {
    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return ShowInvitationResponse.class;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.SHOW_INVITATION_CODE;
    }
}

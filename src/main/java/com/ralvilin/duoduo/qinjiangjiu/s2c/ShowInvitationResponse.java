/*
 * Holds the user's own invitation code. After Java serialization only code survives, and status
 * and err_msg read 0 and null.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

import java.io.Serializable;

/**
 * 我的邀请码
 */
public class ShowInvitationResponse extends S2cParams implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }
}

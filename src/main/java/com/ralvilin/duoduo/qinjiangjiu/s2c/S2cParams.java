package com.ralvilin.duoduo.qinjiangjiu.s2c;

/**
 * Base of every response: status 1 means success, any other status comes with err_msg.
 */
public class S2cParams {
    private int status;
    private String err_msg;

    public int getStatus() {
        return status;
    }

    public String getErr_msg() {
        return err_msg;
    }
}

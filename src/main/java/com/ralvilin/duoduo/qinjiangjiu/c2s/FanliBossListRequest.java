/*
 * Request with no fields of its own sent to the user fanliB address, naming FanliBossListResponse
 * as the class its reply is parsed into.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliBossListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

public class FanliBossListRequest extends C2sParams implements JsonRequest {
    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return FanliBossListResponse.class;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.FANLIB;
    }
}

/*
 * Request for the goods index address that reads its reply as HomeResponse; it extends C2sParams
 * but does not implement JsonRequest.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.HomeResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

public class HomeRequest extends C2sParams {

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.GOOD.INDEX;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return HomeResponse.class;
    }

}

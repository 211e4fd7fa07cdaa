/*
 * Request with no fields of its own aimed at the user myWallet address; its reply is read into
 * FanliMyWalletListResponse, a list-named class for the wallet call.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliMyWalletListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

/**
 * 我的钱包
 *
 */
public class FanliMyWalletRequest extends C2sParams implements JsonRequest {
    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.USER.MYWALLET;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return FanliMyWalletListResponse.class;
    }
}

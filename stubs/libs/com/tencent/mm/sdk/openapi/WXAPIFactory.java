// Stand-in for the WeChat SDK's WXAPIFactory: a billing service, not rebuilt; no WeChat app here, nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/** Creates the WeChat handle; with no WeChat app installed it delivers no request. */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(PayReq req) {
				System.out.println("WeChat not installed, request not delivered: " + req);
				return false;
			}
		};
	}
}

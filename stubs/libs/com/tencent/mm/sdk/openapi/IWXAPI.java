// Stand-in for the WeChat SDK's IWXAPI.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/** The app's handle to WeChat. */
public interface IWXAPI {
	boolean registerApp(String appId);

	/** Sends a request to WeChat; true when WeChat took it. */
	boolean sendReq(PayReq req);
}

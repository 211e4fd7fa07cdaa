// Stand-in for the WeChat SDK's PayReq: the payment request's fields.
package com.tencent.mm.sdk.modelpay;

/** A WeChat payment request, filled from the server's prepay answer. */
public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public String toString() {
		return "PayReq appId=" + appId + " partnerId=" + partnerId + " prepayId=" + prepayId
				+ " package=" + packageValue + " nonceStr=" + nonceStr + " timeStamp=" + timeStamp
				+ " sign=" + sign;
	}
}

// Stand-in for Alipay's PayTask: a billing service, not rebuilt; it answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Runs a payment and returns Alipay's result string. Here nothing is paid: the answer is the
 * "user cancelled" result (6001), unless a test in this package sets {@link #answer}.
 */
public class PayTask {
	/** The result every pay call returns; nothing in the app sets it. */
	static String answer = "resultStatus={6001};memo={用户取消};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		System.out.println("PayTask.pay " + orderInfo);
		return answer;
	}
}

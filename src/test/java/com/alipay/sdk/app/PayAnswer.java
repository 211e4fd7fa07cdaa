package com.alipay.sdk.app;

/** Lets a test make the Alipay stand-in answer as Alipay would after a payment. */
public final class PayAnswer {

	/** Sets the result every pay call returns and gives back the one it replaces. */
	public static String set(String result) {
		String old = PayTask.answer;
		PayTask.answer = result;
		return old;
	}
}

package com.ralvilin.duoduo.qinjiangjiu.ui.main;

import android.os.Bundle;

/**
 * The merchant's view of a customer's refund, opened from 查看 on a promotion row.
 */
public class MainShouyiDrawbackDetail extends MainShouyiDrawback {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTextViewText(title, "退款详情");
	}
}

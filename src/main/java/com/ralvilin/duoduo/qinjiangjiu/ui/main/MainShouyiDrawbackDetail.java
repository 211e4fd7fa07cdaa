package com.ralvilin.duoduo.qinjiangjiu.ui.main;

import android.os.Bundle;

import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliBossListResponse;

/**
 * The merchant's view of a customer's refund, opened from 查看 on a promotion row (the "promote"
 * extra).
 */
public class MainShouyiDrawbackDetail extends MainShouyiDrawback {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTextViewText(title, "退款详情");
	}

	@Override
	protected String order() {
		FanliBossListResponse.Promote promote = (FanliBossListResponse.Promote) getIntent()
				.getSerializableExtra("promote");
		return promote.getName() + "\n" + promote.getTime();
	}
}

/*
 * Activity for the 活动 tab: it loads the bare action bar layout and writes 活动 into its centre
 * title, setting nothing else up.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.main;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The 活动 tab.
 */
public class MainHoudong extends BaseActivity {

	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_bar);
		setTextViewText(title, "活动");
	}
}

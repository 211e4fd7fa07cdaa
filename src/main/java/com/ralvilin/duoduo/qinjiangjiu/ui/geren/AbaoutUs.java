/*
 * Shows a static about screen: onCreate drops the window title before setContentView, as Android
 * requires window features to be requested before content is added, then sets the action-bar title
 * and calls displayLeft.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 关于我们
 *
 */
public class AbaoutUs extends BaseActivity {

	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;
	
	
	@ViewInject(id = R.id.scanner, longClick = "thisPage")
	ImageView scanner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.geren_aboutus_layout);
		setTextViewText(title, "关于我们");
		displayLeft();
	}
}

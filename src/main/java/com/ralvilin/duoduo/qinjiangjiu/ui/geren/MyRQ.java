/*
 * Builds a two-tab screen in a TabActivity: tab ONE embeds MyRQScan and tab TWO embeds
 * MyRQBarcode. The rqcode and barcode text views act as the tab switches; each click selects its
 * tab by tag and swaps the colors so the chosen switch is yellow with black text and the other is
 * black with white text. The left action bar view closes the activity.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;

/**
 * @ClassName MyRQ
 * @Description 我的二维码
 */
@SuppressWarnings("deprecation")
public class MyRQ extends TabActivity {
	private TabHost mHost;

	TextView rqcode;
	TextView barcode;

	int currentTab = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.geren_myrq_tabs);

		findViewById(R.id.action_bar_leftTv).setVisibility(View.VISIBLE);
		findViewById(R.id.action_bar_leftTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyRQ.this.finish();
			}
		});

		mHost = getTabHost();
		mHost.setup();
		rqcode = (TextView) findViewById(R.id.rqcode);
		barcode = (TextView) findViewById(R.id.barcode);

		// The tags ONE and TWO must match the strings the click listeners pass to
		// setCurrentTabByTag.
		TabHost.TabSpec spec = mHost.newTabSpec("ONE").setIndicator("ONE").setContent(new Intent(this, MyRQScan.class));
		mHost.addTab(spec);

		spec = mHost.newTabSpec("TWO").setIndicator("TWO").setContent(new Intent(this, MyRQBarcode.class));
		mHost.addTab(spec);

		// Opening on tab ONE does not recolor the switches; their first colors come from the
		// layout until a click.
		mHost.setCurrentTabByTag("ONE");

		rqcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHost.setCurrentTabByTag("ONE");

				rqcode.setBackgroundColor(getResources().getColor(R.color.yellow));
				barcode.setBackgroundColor(getResources().getColor(R.color.black));

				rqcode.setTextColor(getResources().getColor(R.color.black));
				barcode.setTextColor(getResources().getColor(R.color.white));
			}
		});
		barcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHost.setCurrentTabByTag("TWO");

				rqcode.setBackgroundColor(getResources().getColor(R.color.black));
				barcode.setBackgroundColor(getResources().getColor(R.color.yellow));

				rqcode.setTextColor(getResources().getColor(R.color.white));
				barcode.setTextColor(getResources().getColor(R.color.black));
			}
		});

	}

}

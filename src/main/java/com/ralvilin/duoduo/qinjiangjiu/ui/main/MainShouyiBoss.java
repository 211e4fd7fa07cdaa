/*
 * Hosts the merchant's earnings screen in portrait: a title bar, two tab headers and a ViewPager
 * over two fixed fragments. A tap on a header only moves the pager, and every page change, by tap
 * or by swipe, comes back through the pager's listener to select, which recolours the headers, so
 * headers and pager stay in step through that one path.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.main;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;

/**
 * The merchant's 收益 tab: his own rebates (PromoteFragment) and the orders of the customers he
 * invited (PersonalFragment) in a pager, each page under its tab.
 */
public class MainShouyiBoss extends FragmentActivity implements View.OnClickListener {

	private ViewPager mPager;
	/**
	 * Created once with the activity; index i is the page under topMenu[i], so this order must
	 * match tab_1, tab_2.
	 */
	private final Fragment[] fragments = { new PromoteFragment(), new PersonalFragment() };
	private LinearLayout[] topMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainshouyi_boss_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TextView title = (TextView) findViewById(R.id.action_bar_centerTv);
		title.setVisibility(View.VISIBLE);
		title.setText("我的收益");
		topMenu = new LinearLayout[] { (LinearLayout) findViewById(R.id.tab_1), (LinearLayout) findViewById(R.id.tab_2) };
		for (View tab : topMenu) {
			tab.setOnClickListener(this);
		}
		mPager = (ViewPager) findViewById(R.id.vPager);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// The page listener fires only on a change, so page 0 is coloured here by hand for the
		// first show.
		select(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < topMenu.length; i++) {
			// Matches the clicked view by identity against the headers; the recolouring follows
			// from the pager's listener.
			if (topMenu[i] == v) {
				mPager.setCurrentItem(i);
			}
		}
	}

	/** The tab of the page shown is yellow on gray, the other white on black. */
	private void select(int position) {
		for (int i = 0; i < topMenu.length; i++) {
			// Relies on each tab layout having its label TextView as its first child.
			TextView tv = (TextView) topMenu[i].getChildAt(0);
			tv.setTextColor(getResources().getColor(i == position ? R.color.yellow : R.color.white));
			tv.setBackgroundColor(getResources().getColor(i == position ? R.color.gray : R.color.black));
		}
	}
}

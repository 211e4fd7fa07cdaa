/*
 * Activity that hosts four message pages in a ViewPager, with a row of four tabs kept in step with
 * it. Tab clicks highlight the tab through select and move the pager to that tab's index, and
 * swiping fires onPageSelected, which calls select for the tab at the new position. Page fragments
 * are created lazily from class names and cached by position. A worker thread started in onCreate
 * requests a merchant total and stores it in totalStr. Requests go through doBusiness, and
 * BaseCallBack turns a status 5 failure into logout plus the login screen.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.C2sParams;
import com.ralvilin.duoduo.qinjiangjiu.c2s.MerchantTotalRequest;
import com.ralvilin.duoduo.qinjiangjiu.net.ConnectNet;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.MerchantTotalResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.shouyi_view.ActionSlideExpandableListView;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessageCenter extends FragmentActivity implements View.OnClickListener{
	private Request mReq;

	private ViewPager mPager;//页卡内容
	private TextView title;
	List<FanliListResponse.Fanli> fanlis = Collections.EMPTY_LIST;
	/**
	 * The order of these class names sets the page order and must match the order of tab_1 to
	 * tab_4 in topMenu, since tabs and pages are matched by index.
	 */
	private final String[] fragmentClasses = new String[]{MessageFanliFragment.class.getName(),MessageTixianFragment.class.getName(),MessageTuisongFragment.class.getName(),MessageTuikuanFragment.class.getName()};
	/**
	 * Each page fragment is cached by position, so getItem returns the same instance if it is
	 * asked again.
	 */
	private final Map<Integer,Fragment> mPagerReferenceMap = new HashMap<Integer,Fragment>();
	private ActionSlideExpandableListView listView;
	private TextView total;
	private LinearLayout tab1;
	private LinearLayout tab2;
	private LinearLayout tab3;
	private LinearLayout tab4;
	private final List<View> topMenu = new ArrayList<View>();
	private long exitTime = 0;
	private String totalStr = "0.0";

	public static final int LOADING = -1;
	public static final int LOADED = 1;

	private Handler hander = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOADING:
					break;
				case LOADED:
					break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geren_mymessage_center_layout);
		//初始化控件
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		title = (TextView) findViewById(R.id.action_bar_centerTv);
		total = (TextView) findViewById(R.id.total);
		title.setVisibility(View.VISIBLE);
		title.setText("我的消息");
		mPager = (ViewPager)findViewById(R.id.vPager);

		new Thread(){
			@Override
			public void run() {
				getReadyIncome();
			}
		}.start();

		mPager.setAdapter(new MessageFragmentPagerAdapter(getSupportFragmentManager()));
		mPager.addOnPageChangeListener(new MessageFragmentOnPageChangeListener());
		// 初始化控件

		tab1 = (LinearLayout) findViewById(R.id.tab_1);
		tab2 = (LinearLayout) findViewById(R.id.tab_2);
		tab3 = (LinearLayout) findViewById(R.id.tab_3);
		tab4 = (LinearLayout) findViewById(R.id.tab_4);
		topMenu.add(tab1);
		topMenu.add(tab2);
		topMenu.add(tab3);
		topMenu.add(tab4);
		// Only the first tab is marked activated at start. Later highlighting is done by select
		// through text and background colors, not through the activated state.
		topMenu.get(0).setActivated(true);
		for (View view : topMenu) {
			view.setOnClickListener(this);
		}

		// With a limit of 4 and only 4 pages, the pager keeps every page's fragment alive once it
		// has been created.
		mPager.setOffscreenPageLimit(4);

	}

	private void getReadyIncome(){
		hander.sendEmptyMessage(LOADING);
		MerchantTotalRequest request = new MerchantTotalRequest();
		request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
		doBusiness(request, new BaseCallBack<MerchantTotalResponse>() {
			@Override
			public void onSuccess(MerchantTotalResponse resp) {
				totalStr = resp.getTotal();
				hander.sendEmptyMessage(LOADED);
			}

			@Override
			public void onFail(int status, String msg) {
				super.onFail(status, msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// select recolors the tabs, and the loop then finds the clicked view's index in topMenu
		// and shows that page. If the page changes, this fires onPageSelected, which calls select
		// again with the same tab.
		select(v);
		switch (v.getId()) {
		}
		for (int i = 0; i < topMenu.size(); i++) {
			if(topMenu.get(i) == v){
				mPager.setCurrentItem(i);
			}
		}
	}

	/**
	 * Tabs are compared by reference: the match gets yellow text on gray and every other tab gets
	 * white text on black. Each tab's first child must be a TextView or the cast throws.
	 */
	private void select(View v){
		for (int i = 0; i < topMenu.size(); i++) {
			if(topMenu.get(i) == v){
				TextView tv = (TextView)((LinearLayout) topMenu.get(i)).getChildAt(0);
				tv.setTextColor(getResources().getColor(R.color.yellow));
				tv.setBackgroundColor(getResources().getColor(R.color.gray));
			}else{
				TextView tv = (TextView)((LinearLayout) topMenu.get(i)).getChildAt(0);
				tv.setTextColor(getResources().getColor(R.color.white));
				tv.setBackgroundColor(getResources().getColor(R.color.black));
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private class MessageFragmentOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// position stays within 0 to 3 because getCount returns four, the same as the size of
			// topMenu.
			select(topMenu.get(position));
		}

		@Override
		public void onPageScrollStateChanged(int state) {


		}

	}

	private class MessageFragmentPagerAdapter extends FragmentPagerAdapter {

		public MessageFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = mPagerReferenceMap.get(Integer.valueOf(position));
			if(fragment==null){
				// Fragment.instantiate creates the class by name using its no-argument
				// constructor. The instance is then stored so later requests for the same position
				// reuse it.
				fragment = Fragment.instantiate(getApplicationContext(),
						fragmentClasses[position]);
				mPagerReferenceMap.put(Integer.valueOf(position), fragment);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return fragmentClasses.length;
		}

	}

	protected abstract class BaseCallBack<T extends S2cParams> implements
			ConnectNet.Callback<T> {

		@Override
		public void onFail(int status, String msg) {
			// Status 5 clears the login through Tools.logout, opens UserLogin and closes this
			// screen. Any other status shows msg as a toast.
			if (status == 5) {
				Tools.logout(getApplicationContext());
				startActivity(new Intent(getApplicationContext(), UserLogin.class));
				finish();
			} else {
				showToast(msg);
			}
		}

	}

	protected <T extends S2cParams> void doBusiness(C2sParams request,
                                                    ConnectNet.Callback<T> callback) {
		// init fills the request from the application context before it is sent. mReq keeps only
		// the latest request, so cancelRequest can cancel only that one.
		request.init(getApplicationContext());
		mReq = ConnectNet.getInstance(getApplication()).doNet(request,
				callback);
	}

	protected void cancelRequest() {
		if (mReq != null && !mReq.isCanceled()) {
			mReq.cancel();
		}
	}

	public void showToast(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

}

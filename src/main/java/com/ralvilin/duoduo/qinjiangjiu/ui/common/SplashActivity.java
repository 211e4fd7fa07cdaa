/*
 * Entry screen that chooses between a one-time image introduction and a direct jump to MainTabs.
 * On start it checks a preferences flag and compares the stored version name with the current one.
 * A first run or a changed version inflates a ViewPager of splash images; the last page has a
 * button, and pressing it saves the flag and the version. Both paths reach MainTabs through a
 * Handler message sent with a one-second delay, after which the activity finishes. Analytics page
 * and session tracking run in onResume and onPause.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.umeng.analytics.MobclickAgent;
import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainTabs;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity implements
		OnClickListener {

	private ViewPager vp;
	/**
	 * Pager pages are built up front, keyed by position from 0 to length minus 1, and reused by
	 * the adapter.
	 */
	private Map<Integer, View> map;

	private final String mPageName = "SplashActivity";

	/**
	 * Sets the page order; only the last image is shown in the layout that has the continue
	 * button.
	 */
	int[] splashImgResId = { R.drawable.splash1, R.drawable.splash2,
			R.drawable.splash3 };
	private Context mContext;
	/**
	 * Any message dispatched here, whatever its what value, starts MainTabs and finishes this
	 * activity.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			startActivity(new Intent(SplashActivity.this, MainTabs.class));
			finish();
		}
	};

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_layout);
		mContext = this;

		// init umeng sdk
		
		MobclickAgent.setDebugMode(true);
		// Automatic activity duration tracking is off, so pages are tracked by hand with
		// onPageStart and onPageEnd in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);

		// This activity's own preferences file. saveFlag writes the same two keys.
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		boolean isShowIntroduction = sp.getBoolean("isShowIntroduction", true);
		String currentVersion = getVersionName();
		// A missing version defaults to the current one, so on a first run only isShowIntroduction
		// decides. For example, a stored "1.0" against a current "1.1" shows the introduction
		// again.
		String lastVersion = sp.getString("version", currentVersion);

		if (isShowIntroduction || !currentVersion.equals(lastVersion)) {
			// show introduction
			showIntroduction();
		} else {
			// update
			update();
		}
	}

	private void update() {

		MobclickAgent.onProfileSignIn("example_id");
		gotoHome();
	}

	private void showIntroduction() {
		ViewStub vs = (ViewStub) findViewById(R.id.vs);
		vs.inflate();
		vp = (ViewPager) findViewById(R.id.vp);
		map = new HashMap<Integer, View>();
		// The loop stops one index before the last. With three images, positions 0 and 1 get plain
		// full-size image views, and position 2 is added after the loop.
		for (int i = 0; i < splashImgResId.length - 1; i++) {
			map.put(i, createSplashView(splashImgResId[i]));
		}

		map.put(splashImgResId.length - 1,
				createLastSplashView(splashImgResId[splashImgResId.length - 1]));

		vp.setAdapter(new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				// Views come from the prebuilt map, so each position always gets the same view.
				// destroyItem removes that view from the container so it can be added again later.
				View view = map.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public int getCount() {
				return splashImgResId.length;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(map.get(position));
			}

			@Override
			public boolean isViewFromObject(View view, Object obj) {
				return view == obj;
			}
		});
	}

	/**
	 * Returns an empty string if the package lookup fails, and onCreate then compares against that
	 * value.
	 */
	private String getVersionName() {
		String version = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
			version = pinfo.versionName;
		} catch (NameNotFoundException e) {

			e.printStackTrace();
		}
		return version;

	}

	private View createLastSplashView(int resId) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.splash_last_layout, null);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		icon.setImageResource(resId);

		// button1 is the continue control on the last page and is handled by onClick.
		view.findViewById(android.R.id.button1).setOnClickListener(this);
		return view;
	}

	private View createSplashView(int resId) {
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(resId);
		imageView.setScaleType(ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	public void onClick(View v) {
		// The pager is hidden during the one-second wait before MainTabs opens.
		vp.setVisibility(View.GONE);
		saveFlag();

		gotoHome();

	}

	private void saveFlag() {

		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		Editor editor = sp.edit();

		editor.putBoolean("isShowIntroduction", false);
		editor.putString("version", getVersionName());
		editor.commit();
	}

	private void gotoHome() {

		// Delays the jump by 1000 ms; the handler does not read the message number.
		mHandler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		// mContext is this activity, set in onCreate.
		MobclickAgent.onResume(mContext);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

}

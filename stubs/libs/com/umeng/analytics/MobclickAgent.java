// Stand-in for Umeng's analytics agent: an outside analytics service, not rebuilt; every call does nothing.
package com.umeng.analytics;

import android.content.Context;

/** The analytics calls the app makes; none of them sends anything. */
public class MobclickAgent {
	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void onProfileSignIn(String userId) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

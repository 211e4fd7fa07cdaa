/*
 * Application subclass that creates a single FinalBitmap image loader at startup, set to show the
 * icon drawable while images load, and hands it to callers.
 */
package com.ralvilin.duoduo.qinjiangjiu.util;

import android.app.Application;

import com.ralvilin.duoduo.qinjiangjiu.R;

import net.tsz.afinal.FinalBitmap;

public class SunNewsApplication extends Application {

	private FinalBitmap fb;

	@Override
	public void onCreate() {
		// 初始化AFinalBitmap.
		fb = FinalBitmap.create(this);
		// 配置加载中显示的图片
		fb.configLoadingImage(R.drawable.icon);
		
	}

	public FinalBitmap getFinalBitmap() {
		return fb;
	}

}

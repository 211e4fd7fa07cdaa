package com.ralvilin.duoduo.qinjiangjiu.ui.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Builds toasts; the caller shows them.
 */
public class MyToast {

	/**
	 * @param center true puts the toast in the middle of the screen
	 * @param duration a Toast duration; 0 is LENGTH_SHORT
	 */
	public static Toast show(Context context, String text, boolean center, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		if (center) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		return toast;
	}
}

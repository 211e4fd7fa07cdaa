/*
 * Returns a drawable by resource id through the context's Resources, passing no theme.
 */
package com.ralvilin.duoduo.qinjiangjiu.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Resource look-ups for views.
 */
public class ResourceUtils {

	public static Drawable getDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}
}

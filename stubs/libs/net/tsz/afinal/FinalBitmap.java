// Stand-in for afinal's FinalBitmap (the afinal library is not served here).
package net.tsz.afinal;

import android.content.Context;

/**
 * The image-loader handle the app creates and configures; it keeps the image shown while loading.
 */
public class FinalBitmap {
	private int loadingImage;

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/** Keeps the drawable resource shown while an image loads. */
	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}
}

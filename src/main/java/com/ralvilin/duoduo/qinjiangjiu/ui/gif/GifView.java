package com.ralvilin.duoduo.qinjiangjiu.ui.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF resource: it is decoded off the main thread, the first frame shows as soon
 * as it is ready and, once all frames are decoded, they play in a loop with their delays. The
 * frames are drawn at the dimension given by setShowDimension (the GIF's own size until then).
 */
public class GifView extends View implements GifAction {

	/** How a frame is fitted to the shown dimension. */
	public enum GifImageType {
		/** Scaled, keeping its proportions, until it covers the whole area; the overflow is cut off. */
		COVER;

		float scale(int imageWidth, int imageHeight, int width, int height) {
			return Math.max(width / (float) imageWidth, height / (float) imageHeight);
		}
	}

	/** Frames with no delay of their own are shown this long (ms). */
	private static final int DEFAULT_DELAY = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final RectF dest = new RectF();
	private GifImageType imageType = GifImageType.COVER;
	private int showWidth;
	private int showHeight;
	private GifDecoder decoder;
	/** The first frame once all are decoded (the animation runs), else null. */
	private GifFrame frames;
	private GifFrame current;

	private final Runnable advance = new Runnable() {
		@Override
		public void run() {
			current = current.nextFrame != null ? current.nextFrame : frames;
			invalidate();
			scheduleNext();
		}
	};

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImageType(GifImageType type) {
		imageType = type;
		invalidate();
	}

	/** The size, in pixels, at which the frames are drawn. */
	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		requestLayout();
		invalidate();
	}

	/** Decodes the GIF resource and plays it, replacing what was shown. */
	public void setGifImage(int resId) {
		handler.removeCallbacks(advance);
		frames = null;
		current = null;
		final GifDecoder d = new GifDecoder(getResources().openRawResource(resId), this);
		decoder = d;
		new Thread("GifDecoder") {
			@Override
			public void run() {
				d.decode();
			}
		}.start();
		invalidate();
	}

	/** Called by the decoder on its thread; hands the frames to the main thread. */
	@Override
	public void parseOk(final boolean parseStatus, final int frameIndex) {
		if (frameIndex != 1 && frameIndex != -1) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (decoder == null || decoder.getFrames() == null) {
					return;
				}
				if (frameIndex == 1) {
					current = decoder.getFrames();
					requestLayout();
					invalidate();
				} else if (parseStatus) {
					frames = decoder.getFrames();
					decoder = null;
					scheduleNext();
				}
			}
		});
	}

	private void scheduleNext() {
		handler.removeCallbacks(advance);
		if (frames != null && frames.nextFrame != null && isAttachedToWindow()) {
			handler.postDelayed(advance, current.delay > 0 ? current.delay : DEFAULT_DELAY);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleNext();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(advance);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(boxWidth(), widthMeasureSpec),
				resolveSize(boxHeight(), heightMeasureSpec));
	}

	private int boxWidth() {
		return showWidth > 0 ? showWidth : current != null ? current.image.getWidth() : 0;
	}

	private int boxHeight() {
		return showHeight > 0 ? showHeight : current != null ? current.image.getHeight() : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (current == null) {
			return;
		}
		Bitmap image = current.image;
		int w = boxWidth();
		int h = boxHeight();
		float scale = imageType.scale(image.getWidth(), image.getHeight(), w, h);
		float dw = image.getWidth() * scale;
		float dh = image.getHeight() * scale;
		dest.set((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
		canvas.save();
		canvas.clipRect(0, 0, w, h);
		canvas.drawBitmap(image, null, dest, paint);
		canvas.restore();
	}
}

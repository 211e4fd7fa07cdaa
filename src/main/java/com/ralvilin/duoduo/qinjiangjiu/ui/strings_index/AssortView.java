/*
 * Draws 27 labels, A to Z and #, in equal bands down the view and turns a touch's y into a band
 * index. On down or move it reports the letter only when the index changes and is in range; on up
 * or cancel it clears the highlight and reports the release. Returning true keeps the whole
 * gesture here.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.strings_index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The vertical A–Z (and #) index bar beside the shop list: reports the letter under the finger
 * while it is down, and the release.
 */
public class AssortView extends View {

	/** Told the letter the finger is on, each time it changes, and when the finger lifts. */
	public interface OnTouchAssortListener {
		void onTouchAssortListener(String letter);

		void onTouchAssortUP();
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchAssortListener listener;
	/**
	 * Index into LETTERS of the highlighted band, -1 while no finger is down.
	 */
	private int selected = -1;

	public AssortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchAssortListener(OnTouchAssortListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float height = (float) getHeight() / LETTERS.length;
		// 80% of the smaller of band height and view width, so letters fit either way.
		paint.setTextSize(Math.min(height, getWidth()) * 0.8f);
		// Half of descent plus ascent is the offset that centres glyphs vertically on each band's
		// middle.
		float center = (paint.descent() + paint.ascent()) / 2;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == selected ? Color.RED : Color.DKGRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, height * i + height / 2 - center, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 540 gives bands of 20, and y 105 maps to 5.25, cast to 5, F; a y past
		// the bottom gives 27 or more and is ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index >= 0 && index < LETTERS.length && index != selected) {
				selected = index;
				invalidate();
				if (listener != null) {
					listener.onTouchAssortListener(LETTERS[index]);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = -1;
			invalidate();
			if (listener != null) {
				listener.onTouchAssortUP();
			}
			break;
		default:
			break;
		}
		return true;
	}
}

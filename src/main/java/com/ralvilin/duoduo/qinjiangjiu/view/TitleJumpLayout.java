/*
 * Builds a horizontal title bar from four children in order: a left icon, a title text, a content
 * area that takes the leftover width, and a right arrow. The constructor creates these children
 * and then applies the styled attributes. Views that callers add are routed into the content area.
 * If touch delegation is on, touches anywhere on the bar go to the content area.
 */
package com.ralvilin.duoduo.qinjiangjiu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.util.ResourceUtils;

/**
 * 
 * 带跳转功能的标题栏
 * 
 * @ClassName: TitleJumpLayout
 */
public class TitleJumpLayout extends LinearLayout {

	private TextView title;
	private LinearLayout content;
	/** 图标图像 */
	private ImageView icon;

	/** 右边的跳转图标 */
	private ImageView arrow;

	private int drawablePadding;
	private int arrowPadding;

	// 点击范围是否包含内容部分
	private boolean isTouchDelegate;

	public TitleJumpLayout(Context context) {
		this(context, null);
	}

	public TitleJumpLayout(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.titleJumpLayoutStyle);
	}

	/**
	 * initView must run first because setArrow, setIcon and the gravity step all write to the
	 * children it creates. The paddings are read before setArrow and setIcon because those two
	 * methods apply them.
	 */
	public TitleJumpLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		TypedArray array = null;
		try {
			array = context.obtainStyledAttributes(attrs,
					R.styleable.TitleJumpLayout, defStyle, 0);
			title.setText(array.getString(R.styleable.TitleJumpLayout_titleText));// 设置TextView属性

			// A missing attribute yields -1, and only a positive resource id is applied.
			int style = array.getResourceId(R.styleable.TitleJumpLayout_titleTextAppearance, -1);
			//请每次设置字体样式文件的时候不用附加时，切记给TitleJumpLayout设置textColor和textSize
			if (style > 0) {
				title.setTextAppearance(getContext(), style);// 设置字体样式
			}

			arrowPadding = array.getDimensionPixelOffset(R.styleable.TitleJumpLayout_titleArrowPadding, 0);// 间距
			drawablePadding = array.getDimensionPixelOffset(
					R.styleable.TitleJumpLayout_titleDrawablePadding, 0);
			isTouchDelegate = array.getBoolean(
					R.styleable.TitleJumpLayout_titleTouchDelegate, false);

			setArrow(array.getDrawable(R.styleable.TitleJumpLayout_titleArrow));// 设置右边箭头图片
			setIcon(array.getDrawable(R.styleable.TitleJumpLayout_titleIcon));// 设置drawableLeft属性
			// 设置gravity属性
			final int gravity = array.getInt(R.styleable.TitleJumpLayout_titleGravity, -1);
			// Gravity is set on the content area only, and vertical centring is always added; for
			// example, right gravity becomes right plus centre-vertical.
			if (gravity >= 0) {
				content.setGravity(gravity | Gravity.CENTER_VERTICAL);
			}
		} finally {
			if (array != null) {
				array.recycle();
			}
		}
	}

	public void setText(String txt) {
		title.setText(txt);
	}

	private void initView() {
		this.setOrientation(LinearLayout.HORIZONTAL);// 设置为横向布局
		this.setGravity(Gravity.CENTER_VERTICAL);

		icon = new ImageView(getContext());
		// The bar's own children go through super.addView because this class's addView would put
		// them into the content area instead.
		super.addView(icon, -1, generateDefaultLayoutParams());

		title = new TextView(getContext());
		super.addView(title, -1, generateDefaultLayoutParams());

		content = new LinearLayout(getContext());
		content.setDuplicateParentStateEnabled(true);
		content.setOrientation(LinearLayout.HORIZONTAL);// 子节点横向排列
		// A width of zero with weight 1 lets the content area fill whatever width the title and
		// arrow leave.
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
				1.0f);
		super.addView(content, -1, params);

		arrow = new ImageView(getContext());
		super.addView(arrow, -1, generateDefaultLayoutParams());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The delegate is rebuilt on every size change so its rectangle matches the bar's current
		// drawing area. It is only set when the content area already has a child.
		if (isTouchDelegate && content.getChildAt(0) != null) {
			Rect delegateArea = new Rect();
			getDrawingRect(delegateArea);

			TouchDelegate delegate = new TouchDelegate(delegateArea, content);
			setTouchDelegate(delegate);
		}
	}



	public void setArrow(int resid) {
		setArrow(ResourceUtils.getDrawable(getContext(), resid));
	}

	/**
	 * A null drawable hides the arrow and clears the content area's right padding; otherwise
	 * arrowPadding keeps space between the content and the arrow.
	 */
	public void setArrow(Drawable drawable) {
		if (drawable != null) {
			arrow.setVisibility(View.VISIBLE);
			content.setPadding(0, 0, arrowPadding, 0);
		} else {
			arrow.setVisibility(View.GONE);
			content.setPadding(0, 0, 0, 0);
		}
		arrow.setImageDrawable(drawable);
	}

	public void setIcon(int resid) {
		setIcon(ResourceUtils.getDrawable(getContext(), resid));
	}

	/**
	 * Like setArrow: drawablePadding is put on the title's left side only while an icon is shown.
	 */
	public void setIcon(Drawable drawable) {
		if (drawable != null) {
			title.setPadding(drawablePadding, 0, 0, 0);
			icon.setVisibility(View.VISIBLE);
		} else {
			// 设置左边的间距为0
			title.setPadding(0, 0, 0, 0);
			icon.setVisibility(View.GONE);
		}
		icon.setImageDrawable(drawable);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		content.addView(child, index, params);
	}

}

/*
 * Shows a wallet screen as a ViewPager with one page per entry of interests, plus a price label
 * that mirrors the current page. imagePosition is the shared index: the arrow buttons change it,
 * move the pager and set the price, while onPageSelected copies the pager's position back into it
 * after any page change. Clicks from the injected views all go through thisPage, which also opens
 * a date picker or the deposit screen. Each page carries an underlined link that opens MyZhangdan.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;

import java.util.Calendar;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @ClassName MyMonney
 * @Description 我的钱包 带点击跳转
 */
public class MyMonney extends BaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Index shared by the pager page and interests. It starts from the "image_position" extra (0
	 * if absent), and the arrow buttons and swipes keep it between 0 and interests.length - 1.
	 */
	private int imagePosition;

	@ViewInject(id = R.id.viewPager)
	ViewPager viewPager;

	/**
	 * Eight values, so the pager has pages 0 to 7; index 7 gets the second page layout and
	 * setPrice(7) shows ￥100元.
	 */
	private int[] interests;
	/**
	 * calendar and dialog are replaced each time goTimePicker runs.
	 */
	private Calendar calendar;
	private DatePickerDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.geren_mymonney_layout);
		setTextViewText(title, "我的钱包");
		displayLeft();

		imagePosition = this.getIntent().getIntExtra("image_position", 0);
		interests = new int[] { 80, 81, 82, 83, 84, 85, 86, 100 };

		ViewPagerAdapter adapter = new ViewPagerAdapter();
		viewPager.setAdapter(adapter);
		// setCurrentItem runs before the listener is attached, so this first move does not reach
		// onPageSelected.
		viewPager.setCurrentItem(imagePosition);
		viewPager.setOnPageChangeListener(this);
		// Pages are meant to change through the arrow buttons, which move the pager and update the
		// price together. Disabling does not stop a swipe, so onPageSelected follows it too.
		viewPager.setEnabled(false);
	}

	// 点击事件分配
	public void thisPage(View view) {
		// Each injected view declared with click = "thisPage" lands here; an id with no case, such
		// as the title, does nothing.
		switch (view.getId()) {
		case R.id.timePicker:
			goTimePicker();
			break;
		case R.id.go_left:
			goLeft();
			break;
		case R.id.go_right:
			goRight();
			break;
		case R.id.go_deposit:
			goDeposit();
			break;
		}
	}

	// [跳转到 提现]
	private void goDeposit() {
		startActivity(new Intent(this, DepositActivity.class));
	}

	// [跳转到 DatePicker ]
	private void goTimePicker() {
		calendar = Calendar.getInstance();
		// The dialog opens on today's date. monthOfYear follows Calendar and is zero-based, so one
		// is added for the user: a March date prints as 3.
		dialog = new DatePickerDialog(MyMonney.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The log prints the raw zero-based month, while the toast adds one.
				System.out.println("年-->" + year + "月-->" + monthOfYear + "日-->" + dayOfMonth);
				showToast(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	@ViewInject(id = R.id.price)
	TextView price;
	@ViewInject(click = "thisPage", id = R.id.timePicker)
	LinearLayout timePicker;
	@ViewInject(click = "thisPage", id = R.id.go_left)
	ImageButton toPageLeft;
	@ViewInject(click = "thisPage", id = R.id.go_right)
	ImageButton toPageRight;
	@ViewInject(click = "thisPage", id = R.id.go_deposit)
	TextView deposit;
	@ViewInject(click = "thisPage", id = R.id.action_bar_centerTv)
	TextView title;

	// [点击左箭头 向左滑动 项目]
	public void goLeft() {
		// Example: at index 3 the toast shows 3, the index drops to 2 and the price becomes ￥82元;
		// at index 0 nothing happens.
		if (imagePosition > 0) {
			Toast.makeText(this, imagePosition + "", Toast.LENGTH_SHORT).show();
			imagePosition--;
			viewPager.setCurrentItem(imagePosition);
			setPrice(imagePosition);
		}
	}

	// [点击右箭头 向右滑动 项目]
	public void goRight() {
		// The bound keeps the index below interests.length, so at index 7 the right arrow does
		// nothing.
		if (imagePosition < interests.length - 1) {
			Toast.makeText(this, imagePosition + "", Toast.LENGTH_SHORT).show();
			imagePosition++;
			viewPager.setCurrentItem(imagePosition);
			setPrice(imagePosition);
		}
	}

	// [设置当前 价格]
	public void setPrice(int i) {
		// i must lie in 0 to interests.length - 1; for i = 0 the label reads ￥80元.
		price.setText("￥" + interests[i] + "元");
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Fires for arrow moves and swipes alike, so the index and price stay in step with the
		// visible page.
		imagePosition = position;
		setPrice(imagePosition);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	// / VIEWPAGER处理
	class ViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view;
			// Only the last page, index 7, inflates item2 with the all_zhangdan link; every other
			// page inflates item1 with sub_zhangdan.
			if (position != interests.length - 1) {
				view = LayoutInflater.from(MyMonney.this).inflate(R.layout.geren_mymonney_pager_item1, null);
				TextView subZhangdan = (TextView) view.findViewById(R.id.sub_zhangdan);
				subZhangdan.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
				subZhangdan.setOnClickListener(this);
			} else {
				view = LayoutInflater.from(MyMonney.this).inflate(R.layout.geren_mymonney_pager_item2, null);
				TextView allZhangdan = (TextView) view.findViewById(R.id.all_zhangdan);
				allZhangdan.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
				allZhangdan.setOnClickListener(this);
			}
			TextView interest = (TextView) view.findViewById(R.id.interest);
			// The page shows the bare number, without the currency text that setPrice adds.
			interest.setText(interests[position] + "");
			// The view added here is also the object returned, which is what isViewFromObject
			// compares and destroyItem removes.
			container.addView(view);
			return view;
		}

		@Override
		public int getCount() {
			return interests.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}

		@Override
		public void onClick(View v) {
			// Both links open the same MyZhangdan screen with no extras.
			if (v.getId() == R.id.sub_zhangdan) {
				startActivity(new Intent(MyMonney.this, MyZhangdan.class));
			}
			if (v.getId() == R.id.all_zhangdan) {
				startActivity(new Intent(MyMonney.this, MyZhangdan.class));
			}
		}
	}

}

/*
 * Exercises 首页 and the shop picker under Robolectric, with Geocoder shadowed so that any fix
 * resolves to a 长沙 district chosen by longitude. Tests place the device with locateAt, then launch
 * MainShouye and wait in home() until products and the pickup shop are shown. They check the
 * product carousel, which shop a location picks, the letter-indexed shop list with its detail
 * screen, and the product detail screen with its buy path through login. Host.reset runs before
 * each test.
 */
package com.ralvilin.duoduo.qinjiangjiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainShouye;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.OrderPage;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.ShouyeDetail;
import com.ralvilin.duoduo.qinjiangjiu.ui.market.MarketAddress;
import com.ralvilin.duoduo.qinjiangjiu.ui.market.MarketDetail;
import com.ralvilin.duoduo.qinjiangjiu.ui.strings_index.AssortView;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Products, the nearest pickup shop, picking a shop, product details. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeJobTest.ChangshaGeocoder.class)
public class HomeJobTest {

	/** The address service: every fix is in 长沙, west of the river in 岳麓区, east of it in 芙蓉区. */
	@Implements(Geocoder.class)
	public static class ChangshaGeocoder {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAdminArea("湖南省");
			a.setLocality("长沙市");
			// 112.96 separates the two test fixes: YUELU at 112.9390 falls in 岳麓区, and FURONG at
			// 112.9850 falls in 芙蓉区.
			a.setSubLocality(lon < 112.96 ? "岳麓区" : "芙蓉区");
			// The address line joins the area names, e.g. 湖南省长沙市岳麓区, the text the province field
			// is expected to show.
			a.setAddressLine(0, "湖南省长沙市" + a.getSubLocality());
			return Collections.singletonList(a);
		}
	}

	/** Near 岳麓山自提点, and near 芙蓉路旗舰店 (the shop the server lists first). */
	static final double[] YUELU = { 28.1840, 112.9390 };
	static final double[] FURONG = { 28.2000, 112.9850 };

	@Before
	public void setUp() {
		Host.reset();
	}

	/** The device's last known fix, as the network provider gave it. */
	static void locateAt(double[] latLon) {
		// Sets the network provider's last known location; with none set, home() ends on the
		// default shop 示例商店, as the shop test shows.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latLon[0]);
		fix.setLongitude(latLon[1]);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 首页 once its products are shown and its pickup shop is the given one. */
	static MainShouye home(String shop) {
		MainShouye home = Host.launch(MainShouye.class);
		// All three must hold: a visible price means products loaded, and a visible shop button
		// with the expected address means the location-based pick has ended.
		Host.waitUntil(() -> home.findViewById(R.id.price).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.go_market_address).getVisibility() == View.VISIBLE
				&& text(home, R.id.detail_address).equals(shop));
		return home;
	}

	@Test
	public void productsAndPricesFollowArrowsAndSwipesAndRefreshReloads() {
		// the server out of reach: no products, only 刷新; back up, 刷新 loads them
		Host.server().stop();
		MainShouye home = Host.launch(MainShouye.class);
		Host.waitUntil(() -> ShadowToast.showedToast("目前没有商品"));
		assertEquals(View.GONE, home.findViewById(R.id.go_buy_tv).getVisibility());

		// The reset brings the server back before 刷新 is pressed.
		Host.reset();
		Host.click(home, "刷新");
		Host.waitUntil(() -> home.findViewById(R.id.price).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.refresh_lt).getVisibility());
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		assertEquals("价格 ：￥268.00", text(home, R.id.price));
		// Only the position modulo the three products is checked, since the carousel may start
		// from an offset item.
		assertEquals(0, pager.getCurrentItem() % 3);

		// left of the first product is the last one
		Host.click(home, R.id.go_left);
		assertEquals("价格 ：￥39.90", text(home, R.id.price));
		Host.click(home, R.id.go_right);
		Host.click(home, R.id.go_right);
		assertEquals("价格 ：￥128.00", text(home, R.id.price));
		assertEquals(1, pager.getCurrentItem() % 3);
		Host.click(home, R.id.go_right);
		assertEquals("价格 ：￥39.90", text(home, R.id.price));
		Host.click(home, R.id.go_left);
		assertEquals("价格 ：￥128.00", text(home, R.id.price));
		// Swiping with setCurrentItem moves the price just as the arrows do, and wraps past the
		// last product back to 268.00.
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		assertEquals("价格 ：￥39.90", text(home, R.id.price));
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		assertEquals("价格 ：￥268.00", text(home, R.id.price));
		assertEquals(0, pager.getCurrentItem() % 3);
		pager.setCurrentItem(pager.getCurrentItem() - 1);
		assertEquals("价格 ：￥39.90", text(home, R.id.price));
	}

	@Test
	public void theNearestShopOfTheLocatedCityElseTheDefaultShop() {
		// With no fix set, 首页 shows the default shop and 湖南省长沙市天心区.
		MainShouye unlocated = home("示例商店");
		Host.settle();
		assertEquals("湖南省长沙市天心区", text(unlocated, R.id.province));
		assertEquals("示例商店", text(unlocated, R.id.detail_address));

		// Each fix picks the nearest shop of the located city: YUELU gives 岳麓山自提点 in 岳麓区, and
		// FURONG gives 芙蓉路旗舰店 in 芙蓉区.
		locateAt(YUELU);
		MainShouye west = home("岳麓山自提点");
		assertEquals("湖南省长沙市岳麓区", text(west, R.id.province));
		locateAt(FURONG);
		MainShouye east = home("芙蓉路旗舰店");
		assertEquals("湖南省长沙市芙蓉区", text(east, R.id.province));
	}

	@Test
	public void pickAShopByItsInitialAndSeeItsDetails() {
		locateAt(YUELU);
		MainShouye home = home("岳麓山自提点");
		Host.click(home, R.id.go_market_address);
		MarketAddress picker = (MarketAddress) Host.next(home);
		// Below the current shop, the list groups shops under the initial of their name, F before
		// Y, and each row shows name, address and 详情.
		assertTrue(Host.screen(picker).contains("当前店铺：\n岳麓山自提点\nF\n芙蓉路旗舰店\n湖南省长沙市芙蓉区芙蓉中路一段100号\n详情\n"
				+ "Y\n岳麓山自提点\n湖南省长沙市岳麓区麓山南路50号\n详情\n"));

		// the index bar jumps to a letter's group and shows the letter; a letter without shops stays put
		ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.elist);
		AssortView bar = (AssortView) picker.findViewById(R.id.assort);
		// Y is the second group, so touching it selects packed group 1, and the popup shows the
		// letter.
		touch(bar, "Y", MotionEvent.ACTION_DOWN);
		assertEquals(ExpandableListView.getPackedPositionForGroup(1), list.getSelectedPosition());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("Y", ((TextView) popup.getContentView().findViewById(R.id.content)).getText().toString());
		// No shop starts with A, so moving onto it leaves the selection at group 1.
		touch(bar, "A", MotionEvent.ACTION_MOVE);
		assertEquals(ExpandableListView.getPackedPositionForGroup(1), list.getSelectedPosition());
		touch(bar, "F", MotionEvent.ACTION_MOVE);
		assertEquals(ExpandableListView.getPackedPositionForGroup(0), list.getSelectedPosition());
		assertEquals("F", ((TextView) popup.getContentView().findViewById(R.id.content)).getText().toString());
		// Lifting the finger hides the letter popup.
		touch(bar, "F", MotionEvent.ACTION_UP);
		assertFalse(popup.isShowing());

		// a shop's 详情
		row(list, "岳麓山自提点").findViewById(R.id.go_detail).performClick();
		MarketDetail detail = (MarketDetail) Host.next(picker);
		assertTrue(Host.screen(detail).contains("岳麓山自提点\n湖南省长沙市岳麓区麓山南路50号\n营业时间 10:00-20:00，周一休息。\n"
				+ "联系方式 ：0731-88880002\n"));
		// The image loads after the screen opens, so the test waits for it.
		Host.waitUntil(() -> ((ImageView) detail.findViewById(R.id.image)).getDrawable() != null);
		Host.click(detail, R.id.phone_btn);
		Intent call = Host.started(detail);
		// The phone button starts a direct ACTION_CALL with the number as a tel: URI.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0731-88880002", call.getDataString());

		// picking the other shop returns it to 首页
		row(list, "芙蓉路旗舰店").performClick();
		// Clicking a row picks that shop and finishes the picker. Once its result is delivered, 首页
		// shows the new shop, while the province stays as the located address gave it.
		assertTrue(picker.isFinishing());
		Host.deliverResult(picker);
		assertEquals("芙蓉路旗舰店", text(home, R.id.detail_address));
		assertEquals("湖南省长沙市岳麓区", text(home, R.id.province));
	}

	private static void touch(AssortView bar, String letter, int action) {
		// The bar is split into 27 equal bands, A to Z then #, and the touch lands in the middle
		// of the letter's band. Y is index 24, for example, so y is 24.5/27 of the height.
		float y = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) * bar.getHeight() / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, y, 0));
		// Idling lets the list selection and popup update before the caller asserts.
		Host.idle();
	}

	/** The list's row showing this shop. */
	static View row(ExpandableListView list, String shop) {
		// Only rows laid out as children are searched, so a shop scrolled out of view throws
		// AssertionError.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.name);
			if (name != null && shop.contentEquals(name.getText())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + shop);
	}

	@Test
	public void productDetailsShowTitlePriceAndImagesAndBuyAfterALogin() {
		MainShouye home = home("示例商店");
		Host.click(home, "详情");
		ShouyeDetail detail = (ShouyeDetail) Host.next(home);
		assertEquals("湘酒·窖藏十年", text(detail, R.id.action_bar_centerTv));
		assertEquals("￥268.00元/瓶", text(detail, R.id.price));
		Host.waitUntil(() -> image(detail, R.id.image_detail3) != null);
		// This product has three detail images, so the fourth view stays empty.
		assertNull(image(detail, R.id.image_detail4));

		ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		// One page back from the first product is 湘酒·光瓶. It has no details, so a toast says so and
		// no image is set.
		pager.setCurrentItem(pager.getCurrentItem() - 1);
		Host.click(home, "详情");
		ShouyeDetail plain = (ShouyeDetail) Host.next(home);
		assertEquals("湘酒·光瓶", text(plain, R.id.action_bar_centerTv));
		Host.waitUntil(() -> ShadowToast.showedToast("目前商品没有详情"));
		assertNull(image(plain, R.id.image_detail1));

		// 购买 without a login asks for one, then the order goes on
		Host.click(plain, "购买");
		// Without a session, 购买 shows 请先登录 and opens login. Once login's result is delivered, the
		// detail screen goes on to OrderPage with this product and price.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		UserLogin login = (UserLogin) Host.next(plain);
		Host.type(login, R.id.et_Phone, Host.CUSTOMER);
		Host.type(login, R.id.et_passwd, Host.PASSWORD);
		Host.click(login, R.id.go_login);
		Host.waitUntil(login::isFinishing);
		Host.deliverResult(login);
		OrderPage order = (OrderPage) nextStarted(plain);
		Host.settle();
		assertEquals("湘酒·光瓶", text(order, R.id.name));
		assertEquals("￥ 39.90 元/瓶", text(order, R.id.price));
	}

	private static Object image(Activity activity, int id) {
		return ((ImageView) activity.findViewById(id)).getDrawable();
	}

	/** Waits for the server's answer to make the screen start the next one, and launches that. */
	static Activity nextStarted(Activity from) {
		Activity[] next = new Activity[1];
		// The lambda keeps what it found in a one-element array, because a lambda cannot assign a
		// local; the wait ends at the first non-null activity.
		Host.waitUntil(() -> (next[0] = Host.next(from)) != null);
		return next[0];
	}
}

/*
 * Drives the launch screen and the main tab screen through Host under Robolectric, against a fresh
 * backend in each test. The splash test checks that the intro pager appears on a first launch and
 * after a versionName change, and that otherwise the splash starts MainTabs about a second after
 * it opens. The tab test checks that each radio button brings up its tab's activity, that the
 * income tab asks for a login, that the tab's activity depends on the kind of account logged in,
 * and that a currentTab extra picks the starting tab.
 */
package com.ralvilin.duoduo.qinjiangjiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.ralvilin.duoduo.qinjiangjiu.ui.common.SplashActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MainGeren;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainHoudong;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainShouye;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainShouyi;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainShouyiBoss;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainTabs;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** First and later launches, and tab switching. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndTabsJobTest {

	@Before
	public void setUp() {
		// Host.reset restarts the backend and clears the app's database and network singletons, so
		// one test's stored data and pending requests do not reach the next.
		Host.reset();
	}

	/**
	 * This returns null when no visible ViewPager is on the splash, and the tests read that as the
	 * intro not showing.
	 */
	private static ViewPager intro(SplashActivity splash) {
		return Host.findPager(splash.getWindow().getDecorView());
	}

	private static void opensHomeAfterASecond(SplashActivity splash) {
		// After 900 ms nothing has been started, and after 1100 ms MainTabs has been started, so
		// the delay lies between the two. Started intents are only recorded, not launched.
		Host.advance(900);
		assertNull(Host.started(splash));
		Host.advance(200);
		assertEquals(MainTabs.class.getName(), Host.started(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstLaunchShowsTheIntroThenLaterLaunchesGoHome() {
		SplashActivity first = Host.launch(SplashActivity.class);
		ViewPager pages = intro(first);
		assertEquals(3, pages.getAdapter().getCount());
		// The pager is moved to its last page before 立即进入 is tapped, as a user swiping through
		// would.
		pages.setCurrentItem(1);
		pages.setCurrentItem(2);
		Host.click(first, "立即进入");
		opensHomeAfterASecond(first);

		// The first launch has been remembered, so the same version skips the intro.
		SplashActivity later = Host.launch(SplashActivity.class);
		assertNull(intro(later));
		opensHomeAfterASecond(later);

		// a new versionName shows the introduction again
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "2.0";
		SplashActivity updated = Host.launch(SplashActivity.class);
		assertEquals(3, intro(updated).getAdapter().getCount());
		// While the intro shows, two seconds pass and nothing is started. The timed jump home only
		// happens when there is no intro.
		Host.advance(2000);
		assertNull(Host.started(updated));
	}

	@Test
	public void tabsFollowTheRadioGroupAndIncomeNeedsALogin() {
		MainTabs tabs = Host.launch(MainTabs.class);
		assertTrue(Host.currentTab(tabs) instanceof MainShouye);
		Host.click(tabs, "活动");
		assertTrue(Host.currentTab(tabs) instanceof MainHoudong);
		Host.click(tabs, "个人");
		assertTrue(Host.currentTab(tabs) instanceof MainGeren);

		// When logged out, 收益 shows a toast and leaves the previous tab (MainGeren) current. It
		// also starts UserLogin, which Host.next then launches.
		Host.click(tabs, "收益");
		assertEquals("您还没有登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.currentTab(tabs) instanceof MainGeren);
		UserLogin login = (UserLogin) Host.next(tabs);
		Host.type(login, R.id.et_Phone, Host.CUSTOMER);
		Host.type(login, R.id.et_passwd, Host.PASSWORD);
		Host.click(login, R.id.go_login);
		Host.waitUntil(login::isFinishing);
		// After a customer logs in, the login screen starts MainTabs with the 收益 button already
		// checked.
		MainTabs customer = (MainTabs) Host.next(login);
		assertTrue(((RadioButton) customer.findViewById(R.id.shouyi)).isChecked());
		Activity income = Host.currentTab(customer);
		assertTrue(income instanceof MainShouyi);
		assertTrue(Host.screen(income).contains("我的收益"));

		// a merchant's 收益 tab is MainShouyiBoss
		Host.login(Host.MERCHANT);
		MainTabs merchant = Host.launch(MainTabs.class);
		Host.click(merchant, "收益");
		assertTrue(Host.currentTab(merchant) instanceof MainShouyiBoss);

		// the currentTab extra picks the tab and its radio button
		MainTabs personal = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabs.class)
				.putExtra("currentTab", 3));
		assertTrue(((RadioButton) personal.findViewById(R.id.geren)).isChecked());
		assertFalse(((RadioButton) personal.findViewById(R.id.shouye)).isChecked());
		assertTrue(Host.currentTab(personal) instanceof MainGeren);
	}
}

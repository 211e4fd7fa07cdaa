/*
 * Drives the personal-center screens through Host against the backend's seed data: the message
 * list, adding and sharing an invitation code, and a merchant verifying orders by scanning or by
 * typing the number. Screens are reached from MainGeren and handed to OrdersJobTest.open together
 * with their expected class. Refusals are checked by the toast each one shows. A later Host.login
 * swaps the stored session, so the screens opened after it see the new account.
 */
package com.ralvilin.duoduo.qinjiangjiu;

import static com.ralvilin.duoduo.qinjiangjiu.OrdersJobTest.open;
import static com.ralvilin.duoduo.qinjiangjiu.OrdersJobTest.row;
import static com.ralvilin.duoduo.qinjiangjiu.OrdersJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.ralvilin.duoduo.qinjiangjiu.ui.geren.AddInvitor;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MainGeren;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MyInvitor;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MyMessage;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MyRQ;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MyRQBarcode;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MyRQScan;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.OrderMyOrderDetail;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserSuccess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Messages, invitation codes and verifying an order at pickup. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	/**
	 * This launches MainGeren, taps the entry with the given id, and passes MainGeren to
	 * OrdersJobTest.open together with the class of the screen it should have started.
	 */
	static <T extends Activity> T fromGeren(int entry, Class<T> cls) {
		MainGeren geren = Host.launch(MainGeren.class);
		Host.click(geren, entry);
		return open(geren, cls);
	}

	@Test
	public void messages() {
		Host.login(Host.CUSTOMER);
		ListView list = fromGeren(R.id.my_message, MyMessage.class).findViewById(R.id.lv);
		// The list fills only after the server replies, so the looper runs until the adapter holds
		// the three seed messages. Row 0 is the newest.
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		View newest = row(list, 0);
		assertEquals("2016-01-21 15:30:00 订单已成交", text(newest, R.id.date) + " " + text(newest, R.id.title));
		assertTrue(text(newest, R.id.content).startsWith("您的订单5001215501（湘酒·窖藏十年）已在芙蓉路旗舰店提货"));
		assertEquals("转入钱包", text(row(list, 1), R.id.title));
		// Account 13800000003 has no messages, so the same screen shows a toast instead of rows.
		Host.login("13800000003");
		Host.launch(MyMessage.class);
		Host.waitForToast("目前没有消息");
	}

	@Test
	public void invitationCodes() {
		Host.login("13800000003");
		AddInvitor add = fromGeren(R.id.add_invitor, AddInvitor.class);
		// Each pair is the typed code and the toast it must bring.
		String[][] codes = { { "", "请输入邀请码！" }, { "QJJ999", "邀请码不存在" } };
		for (String[] c : codes) {
			Host.type(add, R.id.content, c[0]);
			Host.click(add, "提交");
			Host.waitForToast(c[1]);
		}
		Host.type(add, R.id.content, "QJJ001");
		Host.click(add, "提交");
		// A valid code opens UserSuccess. Submitting again from the same screen is refused, so an
		// account can add only one code.
		assertTrue(Host.screen(open(add, UserSuccess.class)).contains("添加邀请码成功"));
		Host.click(add, "提交");
		Host.waitForToast("您已经添加过邀请码");
		// the merchant shows his own code and shares it
		Host.login(Host.MERCHANT);
		MyInvitor mine = fromGeren(R.id.my_invitor, MyInvitor.class);
		assertTrue(Host.screen(mine).contains("我的邀请码\nQJJ001"));
		// A package with this name is installed so that the share buttons find an app to send to.
		// Without it they would behave like the qq button further down.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = wechat.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		// Button ids are kept as strings so that both columns fit one String array. They are
		// parsed back when clicked.
		String[][] shares = { { "" + R.id.wx, "com.tencent.mm.ui.tools.ShareImgUI" },
				{ "" + R.id.pyq, "com.tencent.mm.ui.tools.ShareToTimeLineUI" } };
		for (String[] s : shares) {
			Host.click(mine, Integer.parseInt(s[0]));
			Intent share = Host.started(mine);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("com.tencent.mm/" + s[1], share.getComponent().flattenToString());
			assertEquals("分享内容", share.getStringExtra(Intent.EXTRA_TEXT));
		}
		// No package for this button is installed, so it shows a toast and starts nothing.
		Host.click(mine, R.id.qq);
		assertEquals("您还没有安装qq", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Host.started(mine));
	}

	/** The merchant's detail of a verified order. */
	static void verified(Activity from, String product) {
		OrderMyOrderDetail detail = open(from, OrderMyOrderDetail.class);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.merchant_buttons).getVisibility());
		assertTrue(Host.screen(detail).contains("酒名 :" + product));
		assertTrue(Host.screen(detail).contains("已成交"));
		assertTrue(from.isFinishing());
	}

	@Test
	public void verifyAtPickup() {
		Host.login(Host.MERCHANT);
		MyRQ rq = fromGeren(R.id.scan_order, MyRQ.class);
		MyRQScan scan = (MyRQScan) Host.currentTab(rq);
		Host.click(scan, "扫描订单二维码");
		// peekNextStartedActivityForResult leaves the scan request queued. receiveResult then
		// hands back order 5001215507 as the scanner's result.
		Intent scanner = shadowOf(scan).peekNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
		shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "5001215507"));
		verified(scan, "湘酒·光瓶");
		Host.click(rq, "输入");
		MyRQBarcode typed = (MyRQBarcode) Host.currentTab(rq);
		// 5001215507 was verified by the scan above, so typing it now is refused as already
		// verified.
		String[][] refused = { { "", "请输入订单编号！" }, { "5001215599", "订单不存在" },
				{ "5001215507", "该订单已经验证过了" } };
		for (String[] r : refused) {
			Host.type(typed, R.id.content, r[0]);
			Host.click(typed, "验证订单");
			Host.waitForToast(r[1]);
		}
		Host.type(typed, R.id.content, "5001215502");
		Host.click(typed, "验证订单");
		verified(typed, "湘酒·陈酿五年");
		// without a scanner app
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Host.click(rq, "扫码");
		Host.click(Host.currentTab(rq), "扫描订单二维码");
		assertEquals("请先安装二维码扫描程序！", ShadowToast.getTextOfLatestToast());
	}
}

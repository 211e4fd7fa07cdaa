package com.ralvilin.duoduo.qinjiangjiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvilin.duoduo.qinjiangjiu.s2c.MakeOrderResponse;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.CustomDialog;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MainGeren;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.OrderMyOrder;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.OrderMyOrderDetail;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.OrderPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** My orders, their actions per status, and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	/** Waits until the activity has started one of this class, then launches it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		Host.waitUntil(() -> {
			IntentForResult i = shadowOf(from).peekNextStartedActivityForResult();
			return i != null && i.intent.getComponent() != null
					&& cls.getName().equals(i.intent.getComponent().getClassName());
		});
		return (T) Host.next(from);
	}

	/** A fresh view of the list's row, with the listeners its adapter sets. */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void tap(View row, int id) {
		row.findViewById(id).performClick();
		Host.idle();
	}

	static ListView orders(String phone, int rows) {
		Host.login(phone);
		MainGeren geren = Host.launch(MainGeren.class);
		Host.click(geren, R.id.manager_order);
		OrderMyOrder page = open(geren, OrderMyOrder.class);
		ListView list = page.findViewById(R.id.lv);
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void myOrders() {
		ListView list = orders(Host.CUSTOMER, 6);
		Activity page = (Activity) list.getContext();
		// newest first: 未付款 5001215503, 已付款 5001215507 and 5001215502, then 已成交
		View unpaid = row(list, 0);
		assertEquals("未付款", text(unpaid, R.id.status));
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.gopay).getVisibility());
		assertEquals(View.GONE, unpaid.findViewById(R.id.check_rq).getVisibility());
		// a paid order's row, reused for the unpaid one while scrolling, shows the pay button again
		View reused = list.getAdapter().getView(0, row(list, 1), list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.gopay).getVisibility());
		tap(unpaid, R.id.gopay);
		OrderPage pay = open(page, OrderPage.class);
		assertEquals(1, pay.getIntent().getIntExtra("orderType", 0));
		Host.waitUntil(() -> Host.screen(pay).contains("芙蓉路旗舰店"));
		assertTrue(Host.screen(pay).contains("湘酒·窖藏十年\n￥ 268.00 元/瓶"));
		assertTrue(Host.screen(pay).contains("可获返现￥ 26.80"));
		// the QR of both paid orders
		for (String[] paid : new String[][] { { "1", "5001215507" }, { "2", "5001215502" } }) {
			View r = row(list, Integer.parseInt(paid[0]));
			assertEquals(View.GONE, r.findViewById(R.id.gopay).getVisibility());
			tap(r, R.id.check_rq);
			CustomDialog qr = open(page, CustomDialog.class);
			assertTrue(Host.screen(qr).contains("本订单交易号为：\n" + paid[1]));
			assertTrue(((android.widget.ImageView) qr.findViewById(R.id.logo_b)).getDrawable() != null);
		}
		// the detail looks the shop up: order 5001215502 is picked up at shop 2
		Host.clickItem(list, 2);
		OrderMyOrderDetail paidDetail = open(page, OrderMyOrderDetail.class);
		Host.waitUntil(() -> Host.screen(paidDetail).contains("岳麓山自提点"));
		assertTrue(Host.screen(paidDetail).contains("0731-88880002"));
		assertEquals(View.GONE, paidDetail.findViewById(R.id.go_buy_tv).getVisibility());
		Host.clickItem(list, 0);
		OrderMyOrderDetail detail = open(page, OrderMyOrderDetail.class);
		Host.waitUntil(() -> Host.screen(detail).contains("芙蓉路旗舰店\n"));
		assertTrue(Host.screen(detail).contains("酒名 :湘酒·窖藏十年"));
		assertTrue(Host.screen(detail).contains("5001215503"));
		assertTrue(Host.screen(detail).contains("王老板"));
		Host.click(detail, R.id.go_buy_tv);
		Intent buy = open(detail, OrderPage.class).getIntent();
		assertEquals("5001215503", ((MakeOrderResponse) buy.getParcelableExtra("response")).getTrade_id());
		assertEquals("1", buy.getStringExtra("shopId"));
	}

	@Test
	public void deleteAndRefund() {
		ListView list = orders(Host.CUSTOMER, 6);
		// a paid order is not picked up yet
		tap(row(list, 1), R.id.delete);
		Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
		Host.waitForToast("无法删除进行中的订单!");
		// a picked-up order goes, and the list reloads without it
		View done = row(list, 3);
		assertEquals("2016-01-23 10:30:00", text(done, R.id.date));
		tap(done, R.id.delete);
		Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
		Host.waitUntil(() -> list.getAdapter().getCount() == 5);
		for (int i = 0; i < 5; i++) {
			assertTrue(!"2016-01-23 10:30:00".equals(text(row(list, i), R.id.date)));
		}
		// the same row tapped again is gone on the server
		tap(done, R.id.delete);
		Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
		Host.waitForToast("此订单已失效");
		// refund asks first, then confirms the order
		tap(row(list, 0), R.id.apply_for_drawback);
		AlertDialog ask = Host.shownDialog();
		assertEquals("你是否确定申请退款？", shadowOf(ask).getTitle().toString());
		Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("3", ShadowToast.getTextOfLatestToast());
		// the merchant's only order goes, and the list empties
		ListView one = orders(Host.MERCHANT, 1);
		tap(row(one, 0), R.id.delete);
		Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
		Host.waitForToast("目前没有订单");
		assertEquals(0, one.getAdapter().getCount());
	}

	static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}
}

/*
 * Robolectric tests that drive the ordering flow: buying from the home screen past the login and
 * invitation-code gates, the checks on the confirm page, payment by WeChat and Alipay, and the
 * dialog that shows an order's trade id as text and as a QR code. Each test starts from
 * Host.reset() and moves through screens with the Host helpers, taking each next activity from the
 * one that started it. Results are read from toasts, screen text and printed output. The pay
 * answer held by PayAnswer is static state shared across tests, so a test that changes it keeps
 * the replaced answer in the unpaid field for tearDown to restore.
 */
package com.ralvilin.duoduo.qinjiangjiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.alipay.sdk.app.PayAnswer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvilin.duoduo.qinjiangjiu.s2c.MakeOrderResponse;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.AddInvitorPopup;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.CustomDialog;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainShouye;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.OrderPage;
import com.ralvilin.duoduo.qinjiangjiu.ui.market.MarketAddress;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserSuccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** Ordering, confirming and paying, the order's QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeJobTest.ChangshaGeocoder.class)
public class OrderJobTest {

	/** The trade id the server gives the first new order (one more than the seed's last). */
	private static final String NEW_TRADE = "5001215508";

	/** The stand-in's own answer, once a test has changed it. */
	private String unpaid;

	@Before
	public void setUp() {
		// The assertions below rely on fixed seed values, such as NEW_TRADE being the next trade
		// id and 13800000003 having no inviter yet, so every test starts from a reset.
		Host.reset();
	}

	@After
	public void tearDown() {
		// Only the first PayAnswer.set call in a test stores its return value in unpaid, and that
		// value is put back here; tests that never touch PayAnswer leave it as it was.
		if (unpaid != null) {
			PayAnswer.set(unpaid);
		}
	}

	private static String text(android.app.Activity activity, int id) {
		// Delegates to HomeJobTest.text, so both classes read view text the same way.
		return HomeJobTest.text(activity, id);
	}

	@Test
	public void buyingAsksForALoginAndAnInvitationCodeThenOpensTheOrder() {
		// The user starts signed out, so the first 购买 tap is refused with a login toast and opens
		// UserLogin.
		MainShouye home = HomeJobTest.home("示例商店");
		Host.click(home, "购买");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		UserLogin login = (UserLogin) Host.next(home);
		Host.type(login, R.id.et_Phone, "13800000003");
		Host.type(login, R.id.et_passwd, Host.PASSWORD);
		Host.click(login, R.id.go_login);
		// Login finishes on its own after the server answers, so the test waits for it before
		// handing its result back to the home screen, which then resumes the order.
		Host.waitUntil(login::isFinishing);
		Host.deliverResult(login);

		// the order goes on after the login; this customer has no inviter yet
		AddInvitorPopup popup = (AddInvitorPopup) HomeJobTest.nextStarted(home);
		// The popup checks in order: an empty code gets an input toast, an unknown code (QJJ999)
		// gets a not-found toast from the server, and only QJJ001 closes the popup with a success
		// toast.
		Host.click(popup, "确定");
		assertEquals("请输入邀请码！", ShadowToast.getTextOfLatestToast());
		Host.type(popup, R.id.invitor, "QJJ999");
		Host.click(popup, "确定");
		Host.waitForToast("邀请码不存在");
		Host.type(popup, R.id.invitor, "QJJ001");
		Host.click(popup, "确定");
		Host.waitUntil(popup::isFinishing);
		assertEquals("添加邀请码成功！", ShadowToast.getTextOfLatestToast());
		Host.deliverResult(popup);

		// With an inviter set, a second 购买 tap goes straight to OrderPage, carrying the home
		// screen's shop into market_address.
		Host.click(home, "购买");
		OrderPage page = (OrderPage) HomeJobTest.nextStarted(home);
		assertEquals("确认订单", text(page, R.id.action_bar_centerTv));
		assertEquals("湘酒·窖藏十年", text(page, R.id.name));
		assertEquals("示例商店", text(page, R.id.market_address));
	}

	@Test
	public void confirmChecksNameAndPhoneThenPaysByWeChatOrAlipay() {
		// Logging in directly and placing the device at YUELU makes the home screen show 岳麓山自提点.
		Host.login(Host.CUSTOMER);
		HomeJobTest.locateAt(HomeJobTest.YUELU);
		MainShouye home = HomeJobTest.home("岳麓山自提点");
		Host.click(home, "购买");
		OrderPage page = (OrderPage) HomeJobTest.nextStarted(home);
		// The rebate shown, 26.80, is ten percent of the 268.00 price.
		assertTrue(Host.screen(page).contains("湘酒·窖藏十年\n￥ 268.00 元/瓶\n可获返现￥ 26.80\n实付款：\n￥ 268.00 元\n"));
		assertEquals("湖南省长沙市岳麓区", text(page, R.id.province));
		assertEquals("岳麓山自提点", text(page, R.id.market_address));

		// the checks, in order
		Host.click(page, "确认支付");
		assertEquals("请输入收件人姓名", ShadowToast.getTextOfLatestToast());
		Host.type(page, R.id.user_name, "李顾客");
		Host.click(page, "确认支付");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// A ten-digit number passes the empty check but fails the format check; the eleven-digit
		// 13800000002 passes both.
		Host.type(page, R.id.user_phone, "1380000000");
		Host.click(page, "确认支付");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		Host.type(page, R.id.user_phone, "13800000002");

		// another pickup shop
		Host.click(page, R.id.go_market_address);
		MarketAddress picker = (MarketAddress) Host.next(page);
		// The picker row is found by its shop name. Delivering the picker's result updates the
		// page's shop, and reopening the picker shows that shop as current.
		HomeJobTest.row((ExpandableListView) picker.findViewById(R.id.elist), "芙蓉路旗舰店").performClick();
		Host.deliverResult(picker);
		assertEquals("芙蓉路旗舰店", text(page, R.id.market_address));
		Host.click(page, R.id.go_market_address);
		assertTrue(Host.screen(Host.next(page)).contains("当前店铺：\n芙蓉路旗舰店\n"));

		// WeChat, the default: the pay request goes to WeChat, which is not there; nothing is paid
		Host.click(page, "确认支付");
		// The WeChat request only shows up in printed output, so the test waits for the
		// undelivered PayReq and then checks that its package line carries NEW_TRADE.
		Host.waitUntil(() -> Host.printed().contains("request not delivered: PayReq"));
		assertTrue(Host.printed().contains("prepayId=wx"));
		assertTrue(Host.printed().contains(NEW_TRADE + " package=Sign=WXPay"));
		// A WeChat request that is not delivered neither finishes the page nor starts another
		// screen.
		assertFalse(page.isFinishing());
		assertNull(Host.started(page));

		// Alipay: the stand-in answers unpaid, then pending, then (set here) paid
		Host.click(page, R.id.alipay);
		Host.click(page, "确认支付");
		// The default Alipay answer produces 支付失败. The printed order string carries NEW_TRADE as
		// out_trade_no and the chosen shop as body.
		Host.waitForToast("支付失败");
		assertTrue(Host.printed().contains("out_trade_no=\"" + NEW_TRADE + "\""));
		assertTrue(Host.printed().contains("body=\"芙蓉路旗舰店\""));
		// resultStatus 8000 produces the 支付结果确认中 toast, and the page stays open for another try.
		unpaid = PayAnswer.set("resultStatus={8000};memo={};result={}");
		Host.click(page, "确认支付");
		Host.waitForToast("支付结果确认中");
		// Status 9000 with a matching out_trade_no finishes the page and opens UserSuccess.
		PayAnswer.set("resultStatus={9000};memo={};result={out_trade_no=\"" + NEW_TRADE + "\";success=\"true\"}");
		Host.click(page, "确认支付");
		UserSuccess paid = (UserSuccess) HomeJobTest.nextStarted(page);
		assertTrue(page.isFinishing());
		assertTrue(Host.screen(paid).contains("支付成功！\n支付成功！!\n继续购买\n查看\n"));
		Host.click(paid, "查看");
		CustomDialog qr = (CustomDialog) Host.next(paid);
		assertEquals(NEW_TRADE, text(qr, R.id.content));

		// the next order remembers the name and phone
		Host.click(home, R.id.go_right);
		Host.click(home, "购买");
		OrderPage next = (OrderPage) HomeJobTest.nextStarted(home);
		assertEquals("湘酒·陈酿五年", text(next, R.id.name));
		assertEquals("李顾客", text(next, R.id.user_name));
		assertEquals("13800000002", text(next, R.id.user_phone));
	}

	@Test
	public void theQrCodeReadsBackAsTheTradeIdAndATapOutsideCloses() {
		// Type 0 gives the after-purchase title and type 1 the viewing title; both dialogs must
		// show their trade id and encode it in the QR code.
		CustomDialog bought = dialog(0, "5001215502");
		assertEquals("购买成功,订单号为：", text(bought, R.id.title));
		CustomDialog shown = dialog(1, "5001215507");
		assertEquals("本订单交易号为：", text(shown, R.id.title));

		// Tapping the QR image only shows a hint toast and leaves the dialog open. An
		// ACTION_OUTSIDE touch at (-10, -10) is what finishes it.
		Host.click(shown, R.id.logo_b);
		assertEquals("提示：点击窗口外部关闭窗口！", ShadowToast.getTextOfLatestToast());
		assertFalse(shown.isFinishing());
		shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
		assertTrue(shown.isFinishing());
	}

	/** The QR screen of an order, checked to show its trade id as text and as a QR code. */
	private static CustomDialog dialog(int type, String tradeId) {
		// Only the trade id is set on the MakeOrderResponse passed as the dialog's extra.
		MakeOrderResponse order = new MakeOrderResponse();
		order.setTrade_id(tradeId);
		CustomDialog dialog = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CustomDialog.class)
				.putExtra("type", type).putExtra("makeOrderResponse", order));
		assertEquals(tradeId, text(dialog, R.id.content));
		// The cast to BitmapDrawable fails the test if logo_b holds any other kind of drawable.
		Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.logo_b)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		// getPixels copies ARGB pixels row by row with a stride equal to the width, which is the
		// layout RGBLuminanceSource expects.
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		try {
			// HybridBinarizer turns luminance into black and white, and QRCodeReader decodes the
			// result; the decoded text must equal the trade id.
			assertEquals(tradeId, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
		} catch (com.google.zxing.ReaderException e) {
			// ZXing's ReaderException covers not-found, checksum and format failures. It is
			// rethrown as an AssertionError so JUnit reports a failed assertion rather than an
			// error.
			throw new AssertionError("the QR code does not read", e);
		}
		return dialog;
	}
}

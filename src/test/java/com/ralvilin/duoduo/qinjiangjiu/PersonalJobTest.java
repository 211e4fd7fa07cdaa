/*
 * Robolectric tests for the personal centre and the screens reached from it or launched directly:
 * signed-out and signed-in views, customer versus merchant entries, profile editing, about us, the
 * message centre and monthly bill, the logout popup, and password reset with an SMS code. Each
 * test resets Host, then either logs in through Host.login or goes through UserLogin, and launches
 * activities directly where nothing in the flow starts them. Session state is checked through
 * SqliteInfoAdapter's token and customer type, and saved profile fields through the activity's
 * preferences. Form checks are driven through AccountJobTest.submit, which returns the toast from
 * each submit.
 */
package com.ralvilin.duoduo.qinjiangjiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.LogoutPopupWindow;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.AbaoutUs;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MainGeren;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MyMessageCenter;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MyZhangdanItem;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserChangInfo;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserForgetPassword;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserInformation;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The personal centre, the profile, about us and the screens no other starts. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobTest {

	@Before
	public void setUp() {
		// Tests here log in as different users and change profiles and passwords, so each one
		// starts from a reset.
		Host.reset();
	}

	private static String text(Activity a, int id) {
		// Trims surrounding whitespace so padded labels compare equal to their plain text.
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	private static SqliteInfoAdapter session() {
		// The session is read through the same SqliteInfoAdapter singleton the app uses, so token
		// and customer-type checks see what logout and reset leave behind.
		return SqliteInfoAdapter.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void personalCentre() {
		// Signed out, each entry in the array must show the login toast and start no activity.
		MainGeren out = Host.launch(MainGeren.class);
		assertTrue(Host.screen(out).contains("您还没有登录"));
		assertFalse(Host.screen(out).contains("退出登录"));
		for (int entry : new int[] { R.id.manager_order, R.id.my_information, R.id.about_us }) {
			// Clearing toasts first means each check sees only the toast from its own click, not
			// one left over from the previous entry.
			ShadowToast.reset();
			Host.click(out, entry);
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
			assertNull(Host.started(out));
		}
		Host.click(out, "登录");
		UserLogin login = (UserLogin) Host.next(out);
		AccountJobTest.logIn(login, Host.CUSTOMER, Host.PASSWORD);
		// After login the app returns to a TabActivity, and the personal centre is its current
		// tab.
		MainGeren in = (MainGeren) Host.currentTab((TabActivity) Host.next(login));
		String screen = Host.screen(in);
		assertTrue(screen, screen.contains("李顾客\n" + Host.CUSTOMER) && screen.contains("退出登录"));
		// A customer's centre has no 我的邀请码 or 扫码验单 entry; only the merchant's centre shows them.
		assertFalse(screen.contains("我的邀请码") || screen.contains("扫码验单"));
		Host.click(in, "退出登录");
		assertEquals("确定要退出当前账号吗?", shadowOf(Host.shownDialog()).getMessage());
		// Confirming the logout dialog refreshes the screen to the signed-out view and clears the
		// stored token.
		Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Host.screen(in).contains("您还没有登录"));
		assertNull(session().getToken());

		Host.login(Host.MERCHANT);
		MainGeren merchant = Host.launch(MainGeren.class);
		screen = Host.screen(merchant);
		assertTrue(screen, screen.contains("王老板") && screen.contains("我的邀请码") && screen.contains("扫码验单"));
		// The back key asks before leaving; the negative button closes the dialog and keeps the
		// activity running.
		merchant.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = Host.shownDialog();
		assertEquals("确定要退出吗?", shadowOf(exit).getMessage());
		Host.answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing() || merchant.isFinishing());
	}

	@Test
	public void profile() {
		Host.login(Host.CUSTOMER);
		MainGeren geren = Host.launch(MainGeren.class);
		Host.click(geren, "编辑");
		// 编辑 is checked only by the intent it starts; the profile itself is opened through
		// my_information.
		assertEquals(UserInformation.class.getName(), Host.started(geren).getComponent().getClassName());
		Host.click(geren, R.id.my_information);
		UserInformation info = (UserInformation) Host.next(geren);
		Host.waitUntil(() -> "李顾客".equals(text(info, R.id.name)));
		assertEquals(Host.CUSTOMER, text(info, R.id.phone));
		assertEquals("湖南省长沙市天心区书院路8号", text(info, R.id.address));
		// Fields stay disabled until the right action button is pressed, which enables them and
		// relabels it 完 成.
		assertFalse(info.findViewById(R.id.name).isEnabled());
		Host.click(info, R.id.action_bar_rightTv);
		assertTrue(info.findViewById(R.id.idcard).isEnabled());
		assertEquals("完 成", text(info, R.id.action_bar_rightTv));

		// Each submit sets the listed fields and then presses the action. The checks fire in
		// order: name, phone present, phone format, address, card present, card valid.
		assertEquals("请输入姓名", AccountJobTest.submit(info, R.id.action_bar_rightTv, R.id.name, " "));
		assertEquals("请输入手机号", AccountJobTest.submit(info, R.id.action_bar_rightTv, R.id.name, "李小顾", R.id.phone, ""));
		assertEquals("请输入正确的手机号", AccountJobTest.submit(info, R.id.action_bar_rightTv, R.id.phone, "1390000000"));
		assertEquals("请输入收货地址", AccountJobTest.submit(info, R.id.action_bar_rightTv, R.id.phone, "13900000007",
				R.id.address, ""));
		assertEquals("请输入您的银行卡号", AccountJobTest.submit(info, R.id.action_bar_rightTv, R.id.address, "长沙市岳麓区麓山路1号"));
		// The two card numbers differ only in the last digit; only 6217000000000006 satisfies the
		// Luhn checksum, and only it is accepted.
		assertEquals("请您正确输入银行卡号", AccountJobTest.submit(info, R.id.action_bar_rightTv, R.id.idcard, "6217000000000007"));
		AccountJobTest.submit(info, R.id.action_bar_rightTv, R.id.idcard, "6217000000000006");
		Host.waitForToast("提交成功！");
		assertFalse(info.findViewById(R.id.name).isEnabled());
		assertEquals("编 辑", text(info, R.id.action_bar_rightTv));
		// A successful submit writes the new values to preferences under username, phone and
		// account.
		assertEquals("李小顾", info.readLocationPreferences("username"));
		assertEquals("13900000007", info.readLocationPreferences("phone"));
		assertEquals("6217000000000006", info.readLocationPreferences("account"));

		// A fresh launch loads the saved profile, so all four fields show the edited values.
		UserInformation again = Host.launch(UserInformation.class);
		Host.waitUntil(() -> "李小顾".equals(text(again, R.id.name)));
		assertEquals("13900000007", text(again, R.id.phone));
		assertEquals("长沙市岳麓区麓山路1号", text(again, R.id.address));
		assertEquals("6217000000000006", text(again, R.id.idcard));
	}

	@Test
	public void aboutUs() {
		Host.login(Host.CUSTOMER);
		MainGeren geren = Host.launch(MainGeren.class);
		Host.click(geren, R.id.about_us);
		AbaoutUs about = (AbaoutUs) Host.next(geren);
		assertEquals("关于我们", text(about, R.id.action_bar_centerTv));
		// A long press on scanner starts no activity and leaves the page open; 返回 is what finishes
		// it.
		about.findViewById(R.id.scanner).performLongClick();
		Host.idle();
		assertNull(Host.started(about));
		assertFalse(about.isFinishing());
		Host.click(about, "返回");
		assertTrue(about.isFinishing());
	}

	@Test
	public void messageCentreAndMonthlyBill() throws Exception {
		Host.login(Host.MERCHANT);
		MyMessageCenter centre = Host.launch(MyMessageCenter.class);
		// totalStr is private, so it is read by reflection. Waiting for 22.48 makes sure the
		// merchant's data has loaded before the screen text is checked.
		java.lang.reflect.Field total = MyMessageCenter.class.getDeclaredField("totalStr");
		total.setAccessible(true);
		Host.waitUntil(() -> {
			try {
				return "22.48".equals(total.get(centre));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});
		assertTrue(Host.screen(centre).contains("我的消息\n总收益：\n返利\n提现\n推送\n退款"));
		ViewPager pager = centre.findViewById(R.id.vPager);
		assertEquals(4, pager.getAdapter().getCount());
		// The pager has four pages; tab_3 selects page index 2 and turns its label, the tab's
		// first child, yellow.
		Host.click(centre, R.id.tab_3);
		assertEquals(2, pager.getCurrentItem());
		TextView third = (TextView) ((LinearLayout) centre.findViewById(R.id.tab_3)).getChildAt(0);
		assertEquals(centre.getResources().getColor(R.color.yellow), third.getCurrentTextColor());

		Host.login(Host.CUSTOMER);
		Host.launch(MyMessageCenter.class);
		// For a customer the message centre shows only the 此功能仅对商家开放 toast.
		Host.waitForToast("此功能仅对商家开放");

		MyZhangdanItem bill = Host.launch(MyZhangdanItem.class);
		assertEquals("月账单", text(bill, R.id.action_bar_centerTv));
		ListView rows = bill.findViewById(R.id.lv);
		// The monthly bill needs no login wait: its list holds ten rows labelled 本月返利1 to 本月返利10.
		assertEquals(10, rows.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals("本月返利" + (i + 1), ((TextView) row.findViewById(R.id.date)).getText().toString());
		}
		Host.click(bill, "返回");
		assertTrue(bill.isFinishing());
	}

	@Test
	public void logoutPopup() {
		Host.login(Host.CUSTOMER);
		LogoutPopupWindow stay = Host.launch(LogoutPopupWindow.class);
		// Cancel finishes the popup with RESULT_CANCELED and keeps the session, whose token starts
		// with the phone number.
		Host.click(stay, "取消");
		assertTrue(stay.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(stay).getResultCode());
		assertTrue(session().getToken().startsWith(Host.CUSTOMER));

		LogoutPopupWindow popup = Host.launch(LogoutPopupWindow.class);
		// Logout finishes the popup with RESULT_OK and clears both the token and the customer
		// type.
		Host.click(popup, R.id.logout);
		assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(popup.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
		assertNull(session().getToken());
		assertNull(session().getCustomerType());
	}

	@Test
	public void changeInfoResetsPassword() {
		String phone = "13800000003";
		UserForgetPassword forget = Host.launch(UserForgetPassword.class);
		// A code is first requested from the forgot-password screen so that Host.smsCode has one
		// for this phone.
		AccountJobTest.submit(forget, R.id.bt_getVerify, R.id.et_phone, phone);
		Host.waitForToast("验证码已发送，请注意查收");
		String code = Host.smsCode(phone);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChangInfo.class)
				.putExtra("type", UserChangInfo.TYPE_RESETPWD).putExtra("phone", phone).putExtra("token", phone + "t");

		// AccountJobTest.wrong supplies a code that differs from the one sent, so every local
		// check can pass while the server still refuses.
		UserChangInfo wrong = Host.launch(new Intent(intent).putExtra("verify", AccountJobTest.wrong(code)));
		String screen = Host.screen(wrong);
		assertTrue(screen, screen.contains("密码重设\n完成\n[请输入新密码（6-16位）]\n[请再次输入新密码]"));
		LinearLayout fields = wrong.findViewById(R.id.content);
		assertEquals(2, fields.getChildCount());
		// The two password fields are built without ids, so generated ids are assigned to let
		// submit find them.
		int first = View.generateViewId();
		int second = View.generateViewId();
		fields.getChildAt(0).setId(first);
		fields.getChildAt(1).setId(second);
		// A five-character password is refused with the same message as an empty one; eight
		// characters pass and the confirmation field is checked next.
		assertEquals("新密码不能为空", AccountJobTest.submit(wrong, R.id.action_bar_rightTv, first, "12345"));
		assertEquals("爱次输入密码不能为空", AccountJobTest.submit(wrong, R.id.action_bar_rightTv, first, "newpass3"));
		assertEquals("两次输入的密码不一致", AccountJobTest.submit(wrong, R.id.action_bar_rightTv, second, "newpass4"));
		// Matching passwords pass every local check, and the request reaches the server, which
		// rejects the wrong code and leaves the screen open.
		AccountJobTest.submit(wrong, R.id.action_bar_rightTv, second, "newpass3");
		Host.waitForToast("验证码错误");
		assertFalse(wrong.isFinishing());

		UserChangInfo right = Host.launch(new Intent(intent).putExtra("verify", code));
		LinearLayout content = right.findViewById(R.id.content);
		((TextView) content.getChildAt(0)).setText("newpass3");
		((TextView) content.getChildAt(1)).setText("newpass3");
		Host.click(right, R.id.action_bar_rightTv);
		// With the right code the screen finishes, the next screen reports success, the session
		// token is cleared, and logging in with newpass3 succeeds.
		Host.waitUntil(right::isFinishing);
		assertTrue(Host.screen(Host.next(right)).contains("重置密码成功!"));
		assertNull(session().getToken());
		assertTrue(AccountJobTest.logIn(Host.launch(UserLogin.class), phone, "newpass3").isFinishing());
	}
}

/*
 * Drives the account screens end to end under Robolectric: registering a new number with an SMS
 * code, logging in, and recovering a password. Each step types into fields by id, presses a button
 * and reads the toast it leaves. Steps that reach the server wait on Host.waitUntil until the
 * screen finishes or a toast appears. Host.next follows the activity a screen started, so each
 * flow is checked screen by screen. Host.reset runs before every test.
 */
package com.ralvilin.duoduo.qinjiangjiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MainGeren;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainShouye;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainShouyi;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainTabs;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserForgetPassword;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserRegister;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserResetPassword;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserSuccess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
	private static final String NEW_PHONE = "13900000009";

	@Before
	public void setUp() {
		Host.reset();
	}

	/** Types into the form and presses the button; the toast it shows, or null. */
	static String submit(Activity a, int button, Object... idText) {
		// idText alternates a field id and its text, so its length must be even; an odd last entry
		// throws at idText[i + 1].
		for (int i = 0; i < idText.length; i += 2) {
			Host.type(a, (Integer) idText[i], (String) idText[i + 1]);
		}
		// The toast record is cleared before the click, so the returned text belongs to this press
		// alone; null means this press showed no toast by the time the click returned.
		ShadowToast.reset();
		Host.click(a, button);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the login screen with this password; the screen after the server answered. */
	static UserLogin logIn(UserLogin login, String phone, String pwd) {
		submit(login, R.id.go_login, R.id.et_Phone, phone, R.id.et_passwd, pwd);
		// Either outcome ends the wait: a successful login finishes the screen, and a refusal
		// shows a toast.
		Host.waitUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	/**
	 * Returns any code other than the real one: "123456" gives "000000", and "000000" itself gives
	 * "111111".
	 */
	static String wrong(String code) {
		return "000000".equals(code) ? "111111" : "000000";
	}

	@Test
	public void register() {
		UserLogin login = Host.launch(UserLogin.class);
		Host.click(login, R.id.go_register);
		UserRegister reg = (UserRegister) Host.next(login);
		// Each submit fills one more field, and typed fields keep their text, so these five
		// messages show the order the register form checks in: phone, code, password,
		// confirmation, then matching.
		assertEquals("请输入正确的手机号码", submit(reg, R.id.go_register));
		assertEquals("请输入正确的验证码", submit(reg, R.id.go_register, R.id.et_phone, NEW_PHONE));
		assertEquals("请输入6-16位密码", submit(reg, R.id.go_register, R.id.et_verify, "123456", R.id.et_passwd, "12345"));
		assertEquals("请输入6-16位确认密码", submit(reg, R.id.go_register, R.id.et_passwd, "abcdef"));
		assertEquals("两次输入的密码不一致", submit(reg, R.id.go_register, R.id.et_passwd_confirm, "abcdeg"));

		TextView button = reg.findViewById(R.id.bt_getVerify);
		Host.click(reg, R.id.bt_getVerify);
		Host.waitForToast("验证码已发送，请注意查收");
		// Once a code is sent, the button stays disabled and counts down from 60, one step per
		// simulated second, then comes back enabled with its first label.
		assertFalse(button.isEnabled());
		for (int left = 60; left > 0; left--) {
			assertEquals(left + "秒后重新获取", button.getText().toString());
			Host.advance(1000);
		}
		assertTrue(button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());

		// Reads the code the server sent to this number, so a wrong one can be tried first.
		String code = Host.smsCode(NEW_PHONE);
		submit(reg, R.id.go_register, R.id.et_verify, wrong(code), R.id.et_passwd, "abcdef",
				R.id.et_passwd_confirm, "abcdef");
		Host.waitForToast("验证码错误");
		// Only the code is retyped; both passwords stay in their fields from the previous submit.
		submit(reg, R.id.go_register, R.id.et_verify, code);
		Host.waitUntil(reg::isFinishing);
		UserSuccess success = (UserSuccess) Host.next(reg);
		assertTrue(Host.screen(success).contains("注册成功!"));
		Host.click(success, "去首页逛一逛");
		assertEquals(MainTabs.class.getName(), Host.started(success).getComponent().getClassName());
		// The new account logs in with the password it registered, and the stored token starts
		// with its phone number.
		assertTrue(logIn(Host.launch(UserLogin.class), NEW_PHONE, "abcdef").isFinishing());
		assertTrue(SqliteInfoAdapter.getInstance(login).getToken().startsWith(NEW_PHONE));

		// Asking for a code for a number that is already registered is refused, and the button
		// stays enabled because no countdown starts.
		UserRegister again = Host.launch(UserRegister.class);
		submit(again, R.id.bt_getVerify, R.id.et_phone, NEW_PHONE);
		Host.waitForToast("该手机号已注册");
		assertTrue(again.findViewById(R.id.bt_getVerify).isEnabled());
	}

	@Test
	public void logInRoutes() {
		UserLogin login = Host.launch(UserLogin.class);
		// With every field empty, the login form reports the password first, unlike the register
		// form, which reports the phone first.
		assertEquals("请输入6-16位密码", submit(login, R.id.go_login));
		assertEquals("请输入正确的手机号码", submit(login, R.id.go_login, R.id.et_passwd, Host.PASSWORD));
		// A wrong password keeps the login screen open and shows the server's message.
		logIn(login, Host.CUSTOMER, "654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertTrue(logIn(login, Host.CUSTOMER, Host.PASSWORD).isFinishing());
		// A good login finishes with RESULT_OK and stores this account's token, name, uid and
		// customer type.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		SqliteInfoAdapter session = SqliteInfoAdapter.getInstance(login);
		assertTrue(session.getToken().startsWith(Host.CUSTOMER));
		assertEquals("李顾客", session.getName());
		assertEquals("2", session.getUid());
		assertEquals("1", session.getCustomerType());

		// The "request" extra picks the tab shown after login: 1 opens MainShouyi, 3 opens
		// MainGeren and 4 opens MainShouye.
		Object[][] routes = { { 1, MainShouyi.class }, { 3, MainGeren.class }, { 4, MainShouye.class } };
		for (Object[] route : routes) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLogin.class);
			UserLogin l = Host.launch(intent.putExtra("request", (Integer) route[0]));
			logIn(l, Host.CUSTOMER, Host.PASSWORD);
			assertEquals(route[1], Host.currentTab((TabActivity) Host.next(l)).getClass());
		}
	}

	@Test
	public void forgotPassword() {
		UserLogin login = Host.launch(UserLogin.class);
		Host.click(login, "忘记密码");
		UserForgetPassword forget = (UserForgetPassword) Host.next(login);
		assertEquals("请输入正确的手机号码", submit(forget, R.id.bt_getVerify));
		// An unregistered number is refused before any code is sent, so the button stays enabled.
		submit(forget, R.id.bt_getVerify, R.id.et_phone, "13900000008");
		Host.waitForToast("该手机号未注册");
		assertTrue(forget.findViewById(R.id.bt_getVerify).isEnabled());
		submit(forget, R.id.bt_getVerify, R.id.et_phone, Host.CUSTOMER);
		Host.waitForToast("验证码已发送，请注意查收");
		assertFalse(forget.findViewById(R.id.bt_getVerify).isEnabled());
		assertEquals("请输入正确的验证码", submit(forget, R.id.go_find_password));
		String code = Host.smsCode(Host.CUSTOMER);
		submit(forget, R.id.go_find_password, R.id.et_verify, wrong(code));
		Host.waitForToast("验证码错误");
		submit(forget, R.id.go_find_password, R.id.et_verify, code);
		Host.waitUntil(forget::isFinishing);

		UserResetPassword reset = (UserResetPassword) Host.next(forget);
		// The reset form checks the new password, then the confirmation, then that they match; a
		// five-character new password already fails the first check.
		assertEquals("新密码不能为空", submit(reset, R.id.confim, R.id.et_newPasswd, "12345"));
		assertEquals("爱次输入密码不能为空", submit(reset, R.id.confim, R.id.et_newPasswd, "newpass1"));
		assertEquals("两次输入的密码不一致", submit(reset, R.id.confim, R.id.et_newPasswdAgain, "newpass2"));
		submit(reset, R.id.confim, R.id.et_newPasswdAgain, "newpass1");
		Host.waitUntil(reset::isFinishing);
		UserSuccess success = (UserSuccess) Host.next(reset);
		assertTrue(Host.screen(success).contains("重置密码成功!"));
		Host.click(success, "去登录页面");
		UserLogin again = (UserLogin) Host.next(success);
		// After the reset the old password is refused and the new one logs in.
		logIn(again, Host.CUSTOMER, Host.PASSWORD);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(logIn(again, Host.CUSTOMER, "newpass1").isFinishing());
	}
}

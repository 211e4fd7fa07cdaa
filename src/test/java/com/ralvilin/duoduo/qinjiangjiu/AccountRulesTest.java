/*
 * Checks the rules beneath the account flows. These are the form validators in Tools, the session
 * SqliteInfoAdapter stores, how ConnectNet reports the server's status to a callback, and the
 * bodies NormalStringRequest builds for JSON and form requests. Host.reset runs before each test;
 * statusHandling stops the server partway through.
 */
package com.ralvilin.duoduo.qinjiangjiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvilin.duoduo.qinjiangjiu.c2s.HomeRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.LoginRequest;
import com.ralvilin.duoduo.qinjiangjiu.net.ConnectNet;
import com.ralvilin.duoduo.qinjiangjiu.net.NormalStringRequest;
import com.ralvilin.duoduo.qinjiangjiu.s2c.LoginResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserInformation;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/** The rules the account jobs rest on: form checks, the stored session, the server's status, request bodies. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Host.reset();
	}

	@Test
	public void formChecks() {
		assertTrue(Tools.isLegalPhone("13800000001"));
		// Each bad phone breaks one rule: null, empty, a leading 2, ten digits, twelve digits, a
		// letter.
		for (String bad : new String[] { null, "", "23800000001", "1380000000", "138000000012", "1380000000a" }) {
			assertFalse(bad, Tools.isLegalPhone(bad));
		}
		// Both length bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail.
		assertFalse(Tools.isLegalPassword("12345"));
		assertTrue(Tools.isLegalPassword("123456"));
		assertTrue(Tools.isLegalPassword("1234567890abcdef"));
		assertFalse(Tools.isLegalPassword("1234567890abcdefg"));
		assertFalse(Tools.isLegalPassword(null));
		assertTrue(Tools.isLegalVerify("1234") && Tools.isLegalVerify("123456"));
		assertFalse(Tools.isLegalVerify("123") || Tools.isLegalVerify("1234567") || Tools.isLegalVerify("12a4"));
		// 6217000000000006 passes Luhn. From the right, 6 and 7 stay, 1 doubles to 2, 2 stays, and
		// the leading 6 doubles to 12 and becomes 3, summing 20. Ending in 7 instead makes 21 and
		// fails.
		assertTrue(Tools.isBankCard("6217000000000006") && Tools.isBankCard("6222020200112233446"));
		// The failures are each good card with a wrong check digit, then 15 digits, 20 digits, and
		// a letter.
		for (String bad : new String[] { null, "6217000000000007", "6222020200112233445", "621700000000006",
				"62220202001122334460", "621700000000000a" }) {
			assertFalse(bad, Tools.isBankCard(bad));
		}
	}

	@Test
	public void storedSession() throws Exception {
		SqliteInfoAdapter db = SqliteInfoAdapter.getInstance(app);
		assertFalse(Tools.isLogin(app));
		Tools.login(app, new Gson().fromJson("{\"token\":\"13800000002t1\",\"name\":\"李顾客\",\"uid\":\"2\",\"customer_type\":\"1\"}",
				LoginResponse.class));
		// These saves replace single fields, while name and uid stay as the login wrote them.
		db.saveToken("13800000002t2");
		db.saveCustomerType("2");
		// Clearing the private static instance by reflection makes getInstance build a new
		// adapter, so the reads below go through an object other than the one that saved.
		Field instance = SqliteInfoAdapter.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		SqliteInfoAdapter reopened = SqliteInfoAdapter.getInstance(app);
		assertEquals("13800000002t2", reopened.getToken());
		assertEquals("李顾客", reopened.getName());
		assertEquals("2", reopened.getUid());
		assertEquals("2", reopened.getCustomerType());
		assertTrue(Tools.isLogin(app));
		reopened.clearLoginInfo();
		// clearLoginInfo leaves every field null, so isLogin then reports false.
		assertNull(reopened.getToken());
		assertNull(reopened.getName());
		assertNull(reopened.getUid());
		assertNull(reopened.getCustomerType());
		assertFalse(Tools.isLogin(app));
	}

	/** What the callback was told. */
	private static final class Answer implements ConnectNet.Callback<LoginResponse> {
		LoginResponse ok;
		Integer status;
		String msg;

		@Override
		public void onSuccess(LoginResponse params) {
			ok = params;
		}

		@Override
		public void onFail(int status, String msg) {
			this.status = status;
			this.msg = msg;
		}
	}

	/**
	 * Sends a real login with the MD5 hex of pwd, the form the login screen sends, and waits until
	 * the callback hears either success or failure.
	 */
	private Answer send(String pwd) {
		LoginRequest req = new LoginRequest();
		req.setPhone(Host.CUSTOMER);
		req.setPwd(Tools.decodePasswd(pwd));
		req.init(app);
		Answer answer = new Answer();
		ConnectNet.getInstance(app).doNet(req, answer);
		Host.waitUntil(() -> answer.ok != null || answer.status != null);
		return answer;
	}

	@Test
	public void statusHandling() {
		assertTrue(send(Host.PASSWORD).ok.getToken().startsWith(Host.CUSTOMER));
		// The server's refusal reaches onFail with status 0 and the server's message.
		Answer refused = send("654321");
		assertEquals(0, (int) refused.status);
		assertEquals("密码错误", refused.msg);

		SqliteInfoAdapter db = SqliteInfoAdapter.getInstance(app);
		db.saveToken(Host.CUSTOMER + "stale");
		db.saveName("李顾客");
		// With a token the server does not accept, UserInformation finishes, starts UserLogin, and
		// clears both token and name.
		UserInformation info = Host.launch(UserInformation.class);
		Host.waitUntil(info::isFinishing);
		assertEquals(UserLogin.class.getName(), Host.started(info).getComponent().getClassName());
		assertNull(db.getToken());
		assertNull(db.getName());

		Host.server().stop();
		// With the server stopped, the same request reaches onFail with status -1.
		assertEquals(-1, (int) send(Host.PASSWORD).status);
	}

	@Test
	public void requestBodies() throws Exception {
		// The space in the token shows how each body encodes it: kept as is in JSON, and written
		// as + in the form body.
		SqliteInfoAdapter.getInstance(app).saveToken("13800000002 t");
		LoginRequest login = new LoginRequest();
		login.setPhone(Host.CUSTOMER);
		// The body carries whatever setPwd received; no hashing happens on the way.
		login.setPwd("e10adc");
		login.init(app);
		NormalStringRequest json = new NormalStringRequest(Request.Method.POST, login.getUrl(), login, null, null);
		assertEquals("application/json; charset=utf-8", json.getBodyContentType());
		JsonObject body = JsonParser.parseString(new String(json.getBody(), StandardCharsets.UTF_8)).getAsJsonObject();
		assertEquals(Host.CUSTOMER, body.get("phone").getAsString());
		assertEquals("e10adc", body.get("pwd").getAsString());
		assertEquals("13800000002 t", body.get("token").getAsString());

		HomeRequest home = new HomeRequest();
		home.init(app);
		NormalStringRequest form = new NormalStringRequest(Request.Method.POST, home.getUrl(), home, null, null);
		assertTrue(form.getBodyContentType().startsWith("application/x-www-form-urlencoded"));
		// HomeRequest adds no fields of its own here, so its form body holds only the token, with
		// each pair ending in &.
		assertEquals("token=13800000002+t&", new String(form.getBody(), StandardCharsets.UTF_8));
	}
}

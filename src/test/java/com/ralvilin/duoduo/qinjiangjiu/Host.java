package com.ralvilin.duoduo.qinjiangjiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ralvilin.duoduo.qinjiangjiu.net.ConnectNet;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * The host's part under Robolectric, for the tests and the start: the backend stand-in on
 * 127.0.0.1, launching the activity a screen or a tab starts, handing results back to the screen
 * that asked for one, and waiting for the server's replies on the main looper.
 */
public final class Host {

	/** Seed accounts of the backend stand-in. */
	public static final String MERCHANT = "13800000001";
	public static final String CUSTOMER = "13800000002";
	public static final String PASSWORD = "123456";

	private static BackendServer server;
	private static int port;
	/** An activity started for a result, with the activity that started it and the request code. */
	private static final Map<Activity, Object[]> callers = new HashMap<Activity, Object[]>();
	/** What was printed on the console since the last reset; it is printed on the console too. */
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private static PrintStream console;

	/**
	 * A fresh backend from its seed and a fresh app session (the app's singletons hold the last
	 * test's database and request queue). The port stays the same: Config reads it once.
	 */
	public static BackendServer reset() {
		ConnectNet net = (ConnectNet) getStatic(ConnectNet.class, "instance");
		if (net != null) {
			// the last test's requests still under way must not reach this test's screens
			RequestQueue queue = (RequestQueue) get(net, ConnectNet.class, "mQueue");
			queue.cancelAll(request -> true);
			queue.stop();
		}
		if (server != null) {
			server.stop();
		}
		server = BackendServer.start(port);
		port = server.port();
		System.setProperty("qinjiangjiu.server", "http://127.0.0.1:" + port);
		clearStatic(SqliteInfoAdapter.class, "instance");
		clearStatic(ConnectNet.class, "instance");
		callers.clear();
		if (console == null) {
			console = System.out;
			System.setOut(new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
					write(new byte[] { (byte) b }, 0, 1);
				}

				@Override
				public void write(byte[] b, int off, int len) {
					console.write(b, off, len);
					printed.write(b, off, len);
				}
			}, true, StandardCharsets.UTF_8));
		}
		printed.reset();
		return server;
	}

	public static BackendServer server() {
		return server;
	}

	/** What the app and the stand-ins printed on the console since the last reset. */
	public static String printed() {
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The code last sent to the phone, read where a user reads it: on the stand-in's console. */
	public static String smsCode(String phone) {
		String code = null;
		Matcher m = Pattern.compile("\\[短信\\] 发送到 " + phone + " 的验证码：(\\d+)").matcher(printed());
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	private static void clearStatic(Class<?> cls, String name) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object getStatic(Class<?> cls, String name) {
		return get(null, cls, name);
	}

	private static Object get(Object owner, Class<?> cls, String name) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** The intent the activity started last, or null; it stays unlaunched. */
	public static Intent started(Activity from) {
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		return next == null ? null : next.intent;
	}

	/** Launches what the activity started last, as the system would; null when it started none. */
	public static Activity next(Activity from) {
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		if (next == null) {
			return null;
		}
		Activity activity = launch(next.intent);
		if (next.requestCode >= 0) {
			callers.put(activity, new Object[] { from, next.requestCode });
		}
		return activity;
	}

	/** Hands a finished activity's result to the one that started it for a result, if one did. */
	public static void deliverResult(Activity finished) {
		Object[] caller = callers.remove(finished);
		if (caller == null) {
			return;
		}
		shadowOf((Activity) caller[0]).callOnActivityResult((Integer) caller[1],
				shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		idle();
	}

	/** Launches the activity of the tab host's current tab, as TabHost would. */
	public static Activity currentTab(TabActivity tabs) {
		TabHost.TabSpec spec = shadowOf(tabs.getTabHost()).getCurrentTabSpec();
		return launch(((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the clock on, running what falls due (delayed messages, countdowns). */
	public static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** Runs the main looper until the condition holds, while the server answers; fails after 10 s. */
	public static void waitUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets replies and short timers run for about a second. */
	public static void settle() {
		for (int i = 0; i < 25; i++) {
			advance(40);
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The visible texts of the screen, top to bottom, one a line. */
	public static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder();
		dump(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void dump(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
				text = "[" + ((EditText) view).getHint() + "]";
			}
			if (text.length() > 0) {
				sb.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dump(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** The first visible view showing this text. */
	public static View find(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no view shows " + text + " on " + activity.getClass().getSimpleName()
					+ ":\n" + screen(activity));
		}
		return view;
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first visible pager under the view. */
	public static ViewPager findPager(View view) {
		if (view instanceof ViewPager && view.getVisibility() == View.VISIBLE) {
			return (ViewPager) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void click(Activity activity, String text) {
		find(activity, text).performClick();
		idle();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Taps the row at this position, as a finger on the list would. */
	public static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/**
	 * The question showing last: the latest showing dialog with a button (a screen's progress
	 * dialog, which may come up after it while replies arrive, has none); null when none shows.
	 */
	public static AlertDialog shownDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
					Button button = ((AlertDialog) dialog).getButton(which);
					if (button != null && button.getVisibility() == View.VISIBLE) {
						return (AlertDialog) dialog;
					}
				}
			}
		}
		return null;
	}

	/** Presses a button of the question showing (AlertDialog.BUTTON_POSITIVE, ...). */
	public static void answerDialog(int which) {
		shownDialog().getButton(which).performClick();
		idle();
	}

	/** Logs in through the login screen, as a user would; the session is then stored. */
	public static void login(String phone) {
		UserLogin login = launch(UserLogin.class);
		type(login, R.id.et_Phone, phone);
		type(login, R.id.et_passwd, PASSWORD);
		click(login, R.id.go_login);
		waitUntil(login::isFinishing);
	}
}

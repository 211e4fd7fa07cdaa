package com.ralvilin.duoduo.qinjiangjiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.ralvilin.duoduo.qinjiangjiu.ui.common.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's start, with Robolectric as its host (README): the backend stand-in comes up on
 * 127.0.0.1 and SplashActivity is launched as the launcher would. Then the user's actions from the
 * system property app.actions run in turn ("swipe; click 立即进入; type et_Phone 13800000002; ok;
 * back"; swipe turns a pager to its next page, ok and cancel answer the dialog shown).
 * After each one the host does its part: it launches the activity a screen started and a tab
 * host's current tab, hands a finished screen's result back, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private final Deque<Activity> screens = new ArrayDeque<Activity>();
	private TabActivity tabs;

	@Test
	public void start() {
		Host.reset();
		System.out.println("backend stand-in: " + System.getProperty("qinjiangjiu.server"));
		screens.push(Host.launch(SplashActivity.class));
		show();
		for (String action : System.getProperty("app.actions", "").split(";")) {
			String[] words = action.trim().split(" ", 3);
			if (words[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + action.trim());
			Activity screen = screens.peek();
			switch (words[0]) {
			case "click":
				click(screen, words[1]);
				break;
			case "type":
				Host.type(screen, screen.getResources().getIdentifier(words[1], "id", screen.getPackageName()),
						words[2]);
				break;
			case "swipe":
				ViewPager pager = Host.findPager(screen.getWindow().getDecorView());
				pager.setCurrentItem(pager.getCurrentItem() + 1);
				break;
			case "ok":
				Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
				break;
			case "cancel":
				Host.answerDialog(AlertDialog.BUTTON_NEGATIVE);
				break;
			case "back":
				screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				break;
			default:
				throw new IllegalArgumentException("unknown action: " + action);
			}
			show();
		}
	}

	/** A tab's radio button lives in the tab host, not in the tab's screen. */
	private void click(Activity screen, String text) {
		try {
			Host.click(screen, text);
		} catch (AssertionError notOnScreen) {
			if (tabs == null) {
				throw notOnScreen;
			}
			Host.click(tabs, text);
			screens.push(Host.currentTab(tabs));
		}
	}

	/** The host's part after a step, then the screen as the user sees it. */
	private void show() {
		Host.settle();
		boolean moved = true;
		while (moved) {
			moved = false;
			Activity next = Host.next(screens.peek());
			if (next != null) {
				screens.push(next);
				if (next instanceof TabActivity) {
					tabs = (TabActivity) next;
					screens.push(Host.currentTab(tabs));
				}
				moved = true;
			} else if (screens.peek().isFinishing() && screens.size() > 1) {
				Activity finished = screens.pop();
				Host.deliverResult(finished);
				moved = true;
			}
			Host.settle();
		}
		Activity screen = screens.peek();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		System.out.print(Host.screen(screen));
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		AlertDialog dialog = Host.shownDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("(dialog) " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
		}
	}
}

/*
 * Robolectric tests for rebates and income reached through the 收益 tab: a customer's rebate list
 * with check-in, wallet deposit, video and refund actions; a user with no rebates; a merchant's
 * paged own and promoted lists with refund answers; and the ad video player with its network
 * prompt, pause, resume and one-time reward. The income and rebates helpers log in and open the
 * tab, then wait until a list's adapter holds the expected row count. Row actions are driven
 * through the helpers shared with OrdersJobTest. Time is advanced with Host.advance, so the timed
 * assertions depend on the exact amounts advanced.
 */
package com.ralvilin.duoduo.qinjiangjiu;

import static com.ralvilin.duoduo.qinjiangjiu.OrdersJobTest.open;
import static com.ralvilin.duoduo.qinjiangjiu.OrdersJobTest.row;
import static com.ralvilin.duoduo.qinjiangjiu.OrdersJobTest.tap;
import static com.ralvilin.duoduo.qinjiangjiu.OrdersJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.VideoListResponse;
import com.ralvilin.duoduo.qinjiangjiu.ui.gif.GifFrame;
import com.ralvilin.duoduo.qinjiangjiu.ui.gif.TestAction;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainShouyi;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainShouyiBoss;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainShouyiDrawback;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainShouyiDrawbackDetail;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainTabs;
import com.ralvilin.duoduo.qinjiangjiu.ui.play.VideoList;
import com.ralvilin.duoduo.qinjiangjiu.ui.play.VideoPlayer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The customer's rebates, the merchant's income and the ad videos. */
@RunWith(RobolectricTestRunner.class)
public class RebateJobTest {

	@Before
	public void setUp() {
		// Deposits, check-ins and watched videos change rebate amounts, so each test starts from a
		// reset.
		Host.reset();
	}

	/** The 收益 tab as the user reaches it: MainTabs, then the 收益 radio button. */
	static Activity income(String phone) {
		// Logs in, opens MainTabs and clicks the 收益 radio button; the returned tab activity is
		// MainShouyi for a customer and MainShouyiBoss for a merchant.
		Host.login(phone);
		MainTabs tabs = Host.launch(MainTabs.class);
		Host.click(tabs, "收益");
		return Host.currentTab(tabs);
	}

	static ListView rebates(String phone, int rows) {
		ListView list = income(phone).findViewById(R.id.list);
		// Waiting for an exact count means the server data has loaded; a row count that never
		// matches leaves the wait unfinished.
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	/** Check-in: the amount in a toast, the gold coin (a 32x32 GIF) shown for two seconds. */
	static void checkin(View row, String amount) {
		tap(row, R.id.qiandao);
		// The toast must carry the given amount, and the check-in also opens TestAction.
		Host.waitForToast("签到成功,本次返利是： " + amount + "元");
		TestAction coins = open((Activity) row.getContext(), TestAction.class);
		View coin = coins.findViewById(R.id.gif2);
		// The GIF view's private current frame is read by reflection, once decoding has set it.
		Host.waitUntil(() -> ReflectionHelpers.getField(coin, "current") != null);
		GifFrame shown = ReflectionHelpers.getField(coin, "current");
		assertEquals("32x32", shown.image.getWidth() + "x" + shown.image.getHeight());
		// The coin screen is still open after 1500 ms and finished after 2100 ms.
		Host.advance(1500);
		assertTrue(!coins.isFinishing());
		Host.advance(600);
		assertTrue(coins.isFinishing());
	}

	@Test
	public void customerRebates() {
		// The customer has three rows.
		ListView list = rebates(Host.CUSTOMER, 3);
		Activity page = (Activity) list.getContext();
		assertTrue(page instanceof MainShouyi);
		// newest first: 5001215505 (15% of 128.00, 3.84 released), 5001215501 (9.38 released)
		View row = row(list, 0);
		// The name, price, amount received and percentage of the first row are joined into one
		// string and compared.
		assertEquals("湘酒·陈酿五年 ￥128.00元/瓶 已获3.84元 15%", text(row, R.id.name) + " " + text(row, R.id.price)
				+ " " + text(row, R.id.off) + " " + text(row, R.id.percent));
		assertEquals("已获9.38元", text(row(list, 1), R.id.off));
		View actions = row.findViewById(R.id.expandable);
		// The action area only becomes visible after the toggle button is tapped.
		tap(row, R.id.expandable_toggle_button);
		assertEquals(View.VISIBLE, actions.getVisibility());
		checkin(row, "0.96");
		// into the wallet once per order; the reload shows the check-in released
		tap(row, R.id.go_deposit);
		Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
		Host.waitForToast("转入钱包成功！");
		// After the 0.96 check-in, the deposit and reload raise the row from 3.84 to 4.80, since
		// 3.84 + 0.96 = 4.80.
		Host.waitUntil(() -> "已获4.80元".equals(text(row(list, 0), R.id.off)));
		// A second deposit for the same order is refused with 该订单返利已转入钱包.
		tap(row(list, 0), R.id.go_deposit);
		Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
		Host.waitForToast("该订单返利已转入钱包");
		// watch opens VideoList with the row's Fanli, carrying trade id 5001215501, as a
		// serializable extra.
		tap(row(list, 1), R.id.watch);
		VideoList videos = open(page, VideoList.class);
		assertEquals("5001215501", ((FanliListResponse.Fanli) videos.getIntent().getSerializableExtra("fanli"))
				.getTrade_id());
		// Confirming the refund dialog opens MainShouyiDrawback for that order.
		tap(row(list, 1), R.id.apply_for_drawback);
		assertEquals("你是否确定申请退款?", shadowOf(Host.shownDialog()).getMessage().toString());
		Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Host.screen(open(page, MainShouyiDrawback.class)).contains("申请退款\n湘酒·窖藏十年\n订单号：5001215501"));
	}

	@Test
	public void noRebatesYet() {
		// With no rebates the list still holds a single row named Test, and a toast says there are
		// none yet.
		ListView list = rebates("13800000003", 1);
		assertTrue(ShadowToast.showedToast("目前还没产生返利"));
		assertEquals("Test", text(row(list, 0), R.id.name));
	}

	@Test
	public void merchantIncome() {
		MainShouyiBoss boss = (MainShouyiBoss) income(Host.MERCHANT);
		// The fragment manager's list is taken as page order: the first fragment holds the
		// merchant's own rebates and the second the promoted orders.
		Fragment[] pages = boss.getSupportFragmentManager().getFragments().toArray(new Fragment[0]);
		ListView own = pages[0].getView().findViewById(R.id.list);
		ListView promoted = pages[1].getView().findViewById(R.id.list);
		Host.waitUntil(() -> own.getAdapter() != null && own.getAdapter().getCount() == 1
				&& promoted.getAdapter() != null && promoted.getAdapter().getCount() == 3);
		// own rebates: order 5001215504
		View row = row(own, 0);
		assertEquals("已获3.84元", text(row, R.id.off));
		checkin(row, "0.96");
		tap(row, R.id.watch);
		assertEquals("5001215504", ((FanliListResponse.Fanli) open(boss, VideoList.class).getIntent()
				.getSerializableExtra("fanli")).getTrade_id());
		tap(row, R.id.go_deposit);
		Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
		Host.waitForToast("转入钱包成功！");
		// promotions: his customer's picked-up orders with his profit
		assertEquals("湘酒·陈酿五年 已获2.56元", text(row(promoted, 0), R.id.name) + " " + text(row(promoted, 0), R.id.off));
		assertEquals("已获8.04元", text(row(promoted, 1), R.id.off));
		// Each refund button opens a dialog titled with its own label, and the reason typed into
		// edtInput comes back as the toast.
		for (String answer : new String[] { "同意退款", "拒绝退款" }) {
			Host.click(boss, answer);
			AlertDialog dialog = Host.shownDialog();
			assertEquals(answer, shadowOf(dialog).getTitle().toString());
			((EditText) dialog.findViewById(R.id.edtInput)).setText(answer + "：已核实");
			Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
			assertEquals(answer + "：已核实", ShadowToast.getTextOfLatestToast());
		}
		Host.click(boss, "查看");
		assertTrue(Host.screen(open(boss, MainShouyiDrawbackDetail.class)).contains("退款详情\n湘酒·陈酿五年\n"));
		// the tabs follow the page, and a tab turns the page
		ViewPager pager = boss.findViewById(R.id.vPager);
		// Turning the pager to page 1 makes tab_2 yellow and tab_1 white; clicking tab_1 turns
		// back to page 0 and makes it yellow again.
		pager.setCurrentItem(1);
		assertEquals(boss.getResources().getColor(R.color.yellow), tabText(boss, R.id.tab_2).getCurrentTextColor());
		assertEquals(boss.getResources().getColor(R.color.white), tabText(boss, R.id.tab_1).getCurrentTextColor());
		Host.click(boss, R.id.tab_1);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(boss.getResources().getColor(R.color.yellow), tabText(boss, R.id.tab_1).getCurrentTextColor());
	}

	private static TextView tabText(Activity boss, int tab) {
		// A tab's label is its first child view.
		return (TextView) ((android.view.ViewGroup) boss.findViewById(tab)).getChildAt(0);
	}

	/** Opens the first ad video for the row's order, with the surface up; the video lasts 5 s. */
	static VideoPlayer watch(ListView list, int position) {
		Activity page = (Activity) list.getContext();
		tap(row(list, position), R.id.watch);
		VideoList videos = open(page, VideoList.class);
		ListView lv = videos.findViewById(R.id.lv);
		// The order's video list must hold two entries before the first can be picked.
		Host.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		String url = ((VideoListResponse.Video) lv.getAdapter().getItem(0)).getUrl();
		// MediaInfo(5000, 100) registers the first video's URL with a 5000 ms duration and a 100
		// ms preparation delay, so the player can load it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 100));
		Host.clickItem(lv, 0);
		VideoPlayer player = open(videos, VideoPlayer.class);
		// The player requests landscape orientation.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		SurfaceView surface = player.findViewById(R.id.surfaceView1);
		// Robolectric never creates the surface itself, so each registered callback is told the
		// surface exists, letting playback start.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		return player;
	}

	@Test
	public void adVideo() {
		ListView list = rebates(Host.CUSTOMER, 3);
		// on mobile data it asks first
		VideoPlayer player = watch(list, 0);
		// On the default network the timer stays hidden after 1300 ms and a mobile-data warning
		// dialog is shown instead.
		Host.advance(1300);
		assertEquals(View.GONE, player.findViewById(R.id.timer).getVisibility());
		AlertDialog ask = Host.shownDialog();
		assertEquals("您当前正在使用移动网络，继续播放将消耗流量哦！", shadowOf(ask).getMessage().toString());
		Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
		// After the dialog is accepted and 1300 ms pass, the timer appears; 2000 ms later it reads
		// 0:2 of 0:5.
		Host.advance(1300);
		TextView timer = player.findViewById(R.id.timer);
		assertEquals(View.VISIBLE, timer.getVisibility());
		Host.advance(2000);
		assertEquals("0:2 - 0:5", timer.getText().toString());
		// play_stop pauses: another 2000 ms leave the timer at 0:2.
		Host.click(player, R.id.play_stop);
		Host.advance(2000);
		assertEquals("0:2 - 0:5", timer.getText().toString());
		// A second play_stop resumes, and 3500 ms more reaches the end of the five-second video,
		// which gives a 1.92 check-in toast and finishes the player.
		Host.click(player, R.id.play_stop);
		Host.advance(3500);
		Host.waitForToast("签到成功,本次返利是： 1.92元");
		assertTrue(player.isFinishing());
		// on Wi-Fi it plays at once; the same video for the same order counts once
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Making Wi-Fi the active network removes the warning, so the timer shows after 1300 ms
		// with no dialog.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		VideoPlayer again = watch(list, 0);
		Host.advance(1300);
		assertEquals(View.VISIBLE, again.findViewById(R.id.timer).getVisibility());
		// left at 0:2 and back: it goes on from there
		Host.advance(2000);
		Instrumentation host = InstrumentationRegistry.getInstrumentation();
		// Instrumentation drives a full pause, stop, restart, start and resume, as when the user
		// leaves and comes back.
		host.callActivityOnPause(again);
		host.callActivityOnStop(again);
		host.callActivityOnRestart(again);
		host.callActivityOnStart(again);
		host.callActivityOnResume(again);
		Host.advance(2300);
		// After 2300 ms more the timer reads 0:3, so playback goes on from where it was rather
		// than restarting.
		assertEquals("0:3 - 0:5", ((TextView) again.findViewById(R.id.timer)).getText().toString());
		Host.advance(5000);
		// Finishing the same video for the same order again gives 这个视频已经看过了 instead of a reward
		// and closes the player.
		Host.waitForToast("这个视频已经看过了");
		assertTrue(again.isFinishing());
	}
}

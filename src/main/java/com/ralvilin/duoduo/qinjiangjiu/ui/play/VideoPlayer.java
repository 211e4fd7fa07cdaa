/*
 * Plays one video in landscape, shows elapsed and total time, and holds playback on mobile data
 * until the user confirms. When playback finishes it reports the watched video to the server and
 * closes. onCreate builds Player over the surface and seek bar. onStart reads the video and queues
 * message 1, which waits for Player's MediaPlayer, attaches the listeners, checks the network and
 * calls PlayVideo. MyPreparedListener seeks to currentTime, starts playback and starts the
 * once-per-second updateThread poll. MyCompletionListener sends FanliVideoRequest with the fanli
 * trade id and the video id, and either outcome finishes the activity. The flags isPause,
 * isFinish, hasAcceptMobileNetworkPlaying and mobileNetworkPause keep the button, the dialog and
 * the poll in step.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.play;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.FanliVideoRequest;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliOffResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.VideoListResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.gif.TestAction;
import com.ralvilin.duoduo.qinjiangjiu.util.Network;

import net.tsz.afinal.annotation.view.ViewInject;

public class VideoPlayer extends BaseActivity {
	@ViewInject(click = "thisPage", id = R.id.surfaceView1)
	private SurfaceView surfaceView;
	@ViewInject(click = "thisPage", id = R.id.loading)
	private ProgressBar loading;
	@ViewInject(click = "thisPage", id = R.id.play_stop)
	private ImageView playStop;
	@ViewInject(click = "thisPage", id = R.id.back_image)
	private ImageView back_image;
	@ViewInject(id = R.id.timer)
	private TextView timer;
	@ViewInject(click = "thisPage", id = R.id.net_player)
	private ImageView net_player;
	private SeekBar skbProgress;
	private Player player;
	private int picNo = 0;
	private VideoListResponse.Video video = new VideoListResponse.Video();
	/**
	 * Duration in whole seconds, set in onPrepared. For example, 125500 ms becomes 125.
	 */
	private int maxTime;
	/**
	 * Last polled position in seconds. onPrepared seeks back to it after each reload, and
	 * play_stop resets it to 0 to replay after the end.
	 */
	private int currentTime = 0;
	/**
	 * Starts true, so the first play_stop tap before a start takes the play branch.
	 */
	private boolean isPause = true;
	/**
	 * Set true only in MyCompletionListener and not cleared in this class, so from then on
	 * play_stop always replays from 0.
	 */
	private boolean isFinish = false;
	private boolean isToolbarVisible = true;
	/**
	 * ConnectivityManager type from Network.getConnectedType, refreshed on each poll and on each
	 * message 1. It is -1 until the first check.
	 */
	private int networkType = -1;
	/**
	 * Set only by the dialog's continue button and never reset here, so once accepted, mobile data
	 * no longer pauses playback or prompts.
	 */
	private boolean hasAcceptMobileNetworkPlaying = false;
	/**
	 * Marks a pause made by the poll, so the continue button resumes in place instead of reloading
	 * through message 1.
	 */
	private boolean mobileNetworkPause = false;
	private FanliListResponse.Fanli fanli = new FanliListResponse.Fanli();

	Handler handler = new Handler();

	/**
	 * Polls once per second. It reschedules itself only on Wi-Fi, or on mobile data once mobile
	 * playback is accepted. It stops on any other type, when the player has no MediaPlayer, or
	 * after pausing for mobile data.
	 */
	Runnable updateThread = new Runnable() {
		public void run() {
			networkType = Network.getConnectedType(VideoPlayer.this);
			if (player.mediaPlayer != null) {
				// Integer division truncates milliseconds. For example, 61999 ms becomes 61 s.
				currentTime = player.mediaPlayer.getCurrentPosition() / 1000;
				if (currentTime <= maxTime)
					timer.setText(secondToMinute(currentTime) + " - " + secondToMinute(maxTime));
				if (networkType == ConnectivityManager.TYPE_MOBILE) {
					// The else branch covers playback already accepted, or the player not
					// currently playing (for example paused by the user), and in both cases
					// polling goes on.
					if (!hasAcceptMobileNetworkPlaying && player.mediaPlayer.isPlaying()) {
						mobileNetworkPause = true;
						player.pause();
						isPause = true;
						playStop.setImageResource(R.drawable.tab_bf_pf);
						net_player.setVisibility(View.VISIBLE);
						mobileNetwork(VideoPlayer.this);
					} else {
						net_player.setVisibility(View.GONE);
						handler.postDelayed(updateThread, 1000);
					}
				} else if (networkType == ConnectivityManager.TYPE_WIFI) {
					net_player.setVisibility(View.GONE);
					handler.postDelayed(updateThread, 1000);
				}
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		video = (VideoListResponse.Video) getIntent().getSerializableExtra("video");
		// The start attempt goes through mediaPlayerHandler a second later. video must be set
		// before that message runs.
		mediaPlayerHandler.sendEmptyMessageDelayed(1, 1000);
	}

	/**
	 * Asks whether to use mobile data. Continue records the acceptance and then either resumes a
	 * poll-paused video or queues message 1 to start one. Stop leaves net_player visible as a way
	 * to ask again and hides the toolbar.
	 */
	public void mobileNetwork(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您当前正在使用移动网络，继续播放将消耗流量哦！");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				net_player.setVisibility(View.GONE);
				hasAcceptMobileNetworkPlaying = true;
				if (mobileNetworkPause) {
					player.play();
					isPause = false;
					playStop.setImageResource(R.drawable.tab_bf_zt);
					mobileNetworkPause = false;
				} else {
					// Message 1 checks the network again and, now that mobile playback is
					// accepted, calls PlayVideo.
					mediaPlayerHandler.sendEmptyMessageDelayed(1, 1000);
				}
			}
		});
		builder.setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Tapping net_player queues message 1, which shows this dialog again while mobile
				// playback is not accepted.
				net_player.setVisibility(View.VISIBLE);
				findViewById(R.id.toolbar).setVisibility(View.GONE);
				isToolbarVisible = false;

			}
		});
		builder.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps the screen on for as long as this window is shown.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouyi_media_player_layout);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// Disabled, so the user cannot drag it. SeekBarChangeEvent only reacts to changes made in
		// code.
		skbProgress.setEnabled(false);
		player = new Player(surfaceView, skbProgress);
		fanli = (FanliListResponse.Fanli) getIntent().getSerializableExtra("fanli");

	}

	@Override
	protected void onDestroy() {
		// Stops playback when the activity is destroyed.
		player.stop();
		super.onDestroy();
	}

	public void thisPage(View view) {
		switch (view.getId()) {
		case R.id.surfaceView1:
			// Tapping the video shows or hides the toolbar, and isToolbarVisible tracks the
			// current state.
			if (isToolbarVisible) {
				findViewById(R.id.toolbar).setVisibility(View.GONE);
				isToolbarVisible = false;
			} else {
				findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
				isToolbarVisible = true;
			}

			break;
		case R.id.back_image:
			goBack();
			break;
		case R.id.net_player:
			// Retries the start path. Message 1 either prompts again or plays, depending on
			// network and acceptance.
			mediaPlayerHandler.sendEmptyMessageDelayed(1, 1000);
			break;
		case R.id.play_stop:
			// After the end, currentTime is set to 0 before PlayVideo, so onPrepared seeks to the
			// start instead of the end.
			if (isFinish) {
				currentTime = 0;
				PlayVideo();
				return;
			}
			if (isPause) {
				player.play();
				isPause = false;
				playStop.setImageResource(R.drawable.tab_bf_zt);
			} else {
				player.pause();
				isPause = true;
				playStop.setImageResource(R.drawable.tab_bf_pf);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Seconds as minutes and seconds without zero padding. For example, 125 gives 125/60 = 2 and
	 * 125%60 = 5, so "2:5", and 59 gives "0:59".
	 */
	private String secondToMinute(int second) {
		int minute = 0;
		if (second > 59) {
			minute = second / 60;
			second = second % 60;
		}
		return minute + ":" + second;
	}

	/**
	 * Handles the start path for message 1. It retries every 100 ms until Player has a
	 * MediaPlayer, and it attaches the listeners before PlayVideo. Once playback starts it clears
	 * queued 1 messages, so repeated requests don't start it twice. Network types other than mobile
	 * data and Wi-Fi do nothing.
	 */
	private Handler mediaPlayerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			networkType = Network.getConnectedType(VideoPlayer.this);
			if (player.mediaPlayer != null) {
				// New listeners are attached on each message 1 that finds a player, replacing any
				// earlier ones.
				player.mediaPlayer.setOnPreparedListener(new MyPreparedListener());
				player.mediaPlayer.setOnCompletionListener(new MyCompletionListener());
				if (networkType == ConnectivityManager.TYPE_MOBILE) {
					if (!hasAcceptMobileNetworkPlaying) {
						net_player.setVisibility(View.VISIBLE);
						mobileNetwork(VideoPlayer.this);
					} else {
						PlayVideo();
						mediaPlayerHandler.removeMessages(1);
						net_player.setVisibility(View.GONE);
					}
				} else if (networkType == ConnectivityManager.TYPE_WIFI) {
					PlayVideo();
					mediaPlayerHandler.removeMessages(1);

					net_player.setVisibility(View.GONE);
				}

			} else {
				mediaPlayerHandler.sendEmptyMessageDelayed(1, 100);
			}
			super.handleMessage(msg);
		};
	};

	// Counts msg.what down once per second, then finishes the TestAction screen
	private Handler fanliHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (TestAction.testAction != null) {
					TestAction.testAction.finish();
				}
			} else {
				// Starting from 3, messages 2, 1 and 0 follow one second apart, and only the 0
				// message finishes the screen, about three seconds later.
				sendEmptyMessageDelayed(--msg.what, 1000);
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses only if playing and flips the button icon, so isPause stays in step. Playback
		// does not restart by itself afterwards.
		if (!isPause) {
			player.pause();
			isPause = true;
			playStop.setImageResource(R.drawable.tab_bf_pf);
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	public void PlayVideo() {
		// The spinner stays until onPrepared hides it. The poll stops until then, so currentTime
		// keeps the position to resume from.
		handler.removeCallbacks(updateThread);
		loading.setVisibility(View.VISIBLE);
		isPause = false;
		playStop.setImageResource(R.drawable.tab_bf_zt);
		// video must already be set from the intent in onStart.
		player.playUrl(video.getUrl());
	}

	private final class MyPreparedListener implements OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Turns the duration from ms into whole seconds for the timer. The poll and playback
			// start only once the video is prepared, at currentTime: a start after the screen comes
			// back reloads the video and resumes where it was.
			maxTime = player.mediaPlayer.getDuration() / 1000;
			timer.setVisibility(View.VISIBLE);
			// Raw seconds, for example "0 : 125". The first poll replaces this with the m:s form.
			timer.setText(currentTime + " : " + maxTime);
			handler.post(updateThread);
			loading.setVisibility(View.GONE);
			// seekTo takes milliseconds, so currentTime 42 seeks to 42000.
			mp.seekTo(currentTime * 1000);
			mp.start();
		}

	}

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Maps the bar position to milliseconds. For example, duration 120000, max 100 and
			// progress 25 give 30000.
			this.progress = player.mediaPlayer.getDuration() * progress / seekBar.getMax();
			Log.i("onProgressChanged : ", progress + "   >>>>  " + this.progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to the value last computed in onProgressChanged.
			player.mediaPlayer.seekTo(this.progress);
		}
	}

	private final class MyCompletionListener implements OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			isFinish = true;
			playStop.setImageResource(R.drawable.tab_bf_pf);
			timer.setText(secondToMinute(maxTime) + " - " + secondToMinute(maxTime));
			// Fills the bar completely, even if the last update left it short.
			skbProgress.setProgress(skbProgress.getMax());
			getVideoFanli();
		}

		private void getVideoFanli() {
			FanliVideoRequest request = new FanliVideoRequest();
			request.setToken(SqliteInfoAdapter.getInstance(VideoPlayer.this).getToken());
			// The trade id comes from the fanli extra passed in from VideoList, and vid identifies
			// which video was watched.
			request.setTrade_id(fanli.getTrade_id());
			request.setVid(video.getId());
			doBusiness(request, new BaseCallBack<FanliOffResponse>() {
				@Override
				public void onSuccess(FanliOffResponse t) {
					// Both success and failure finish the player, so the screen never stays open
					// after the report.
					showToast("签到成功,本次返利是： " + t.getOff() + "元");
					VideoPlayer.this.finish();
				}

				public void onFail(int errCode, String errStr) {
					super.onFail(errCode, errStr);
					VideoPlayer.this.finish();
				}
			});

		}
	}

}

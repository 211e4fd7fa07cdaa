/*
 * Ties a MediaPlayer to a SurfaceView's lifecycle: surfaceCreated builds the player on the
 * surface, surfaceDestroyed stops and releases it. playUrl needs the surface to exist, loads
 * asynchronously and starts a once-a-second poll that maps the playback position onto the SeekBar;
 * stop ends the poll.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * Plays a video URL on a SurfaceView and moves a SeekBar with the position once a second.
 * mediaPlayer exists only while the surface does.
 */
public class Player implements SurfaceHolder.Callback {
	/**
	 * Public so the caller can attach listeners such as OnPreparedListener; null before
	 * surfaceCreated and after stop.
	 */
	public MediaPlayer mediaPlayer;
	private final SurfaceHolder surfaceHolder;
	private final SeekBar skbProgress;
	private final Handler handler = new Handler();

	private final Runnable updateProgress = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer == null) {
				return;
			}
			int duration = mediaPlayer.getDuration();
			if (mediaPlayer.isPlaying() && duration > 0) {
				// Widened to long so position times max cannot overflow int: 90000 ms at max 100
				// over a 180000 ms clip gives 50.
				skbProgress.setProgress((int) ((long) mediaPlayer.getCurrentPosition() * skbProgress.getMax() / duration));
			}
			// Reposts itself even while paused, so it runs until stop removes it or the player
			// becomes null.
			handler.postDelayed(this, 1000);
		}
	};

	public Player(SurfaceView surfaceView, SeekBar skbProgress) {
		this.skbProgress = skbProgress;
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
	}

	/** Loads the URL; the caller's OnPreparedListener starts playback. */
	public void playUrl(String url) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Removing first keeps a single poll running when playUrl is called again.
		handler.removeCallbacks(updateProgress);
		handler.post(updateProgress);
	}

	public void play() {
		mediaPlayer.start();
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/** Stops and releases the player. */
	public void stop() {
		handler.removeCallbacks(updateProgress);
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDisplay(surfaceHolder);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stop();
	}
}

/*
 * Shows the list of videos the server returns and opens the player for the one tapped. onCreate
 * starts a worker thread that runs getVideos, which sends a VideoListRequest with the stored
 * token. The callback stores the list in videos and posts LOADED to hander on success or failure.
 * hander then binds MyAdapter and the item click listener on the main thread. The fanli extra this
 * screen receives is passed on, together with the chosen video, to each VideoPlayer it starts.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.play;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.VideoListRequest;
import com.ralvilin.duoduo.qinjiangjiu.net.ImageLoader;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.VideoListResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainTabs;

import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class VideoList extends BaseActivity {
	@ViewInject(id = R.id.lv)
	ListView listView;
	private MyAdapter myAdapter;
	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;
	/**
	 * Starts empty, so if the request fails and videos is never assigned, LOADED shows the toast
	 * instead of binding an empty adapter.
	 */
	private List<VideoListResponse.Video> videos = Collections.emptyList();
	private VideoListResponse.Video currentVideo = new VideoListResponse.Video();
	/**
	 * Replaced in onCreate by the "fanli" extra and sent unchanged to every VideoPlayer started
	 * from this list.
	 */
	private FanliListResponse.Fanli fanli = new FanliListResponse.Fanli();

	/**
	 * Created on the main thread, so the worker thread started in onCreate makes every UI change
	 * through here. LOADING shows the progress dialog; LOADED hides it and binds the list.
	 */
	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING:
				showProgressDialog();
				break;
			case LOADED:
				dismissProgressDialog();
				// The adapter and click listener are set only when there is at least one video, so
				// with no adapter the ListView keeps showing the empty view set in onCreate.
				if (!videos.isEmpty()) {
					myAdapter = new MyAdapter(videos);
					listView.setAdapter(myAdapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// getItemAtPosition returns MyAdapter.getItem, which is the Video at
							// that index of videos.
							currentVideo = (VideoListResponse.Video) parent.getItemAtPosition(position);
							Intent i = new Intent(VideoList.this, VideoPlayer.class);
							i.putExtra("fanli", fanli);
							i.putExtra("video", currentVideo);
							startActivity(i);
						}
					});
				} else {
					showToast("目前没广告视频");
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouyi_media_list_layout);
		setTextViewText(title, "视频列表");
		displayLeft();
		// AdapterView shows this view while it has no adapter or its adapter is empty, which holds
		// until LOADED binds a non-empty list.
		listView.setEmptyView(listEmptyView(listView));
		fanli = (FanliListResponse.Fanli) getIntent().getSerializableExtra("fanli");

		// The request runs off the main thread, and its results reach the UI only through hander
		// messages.
		new Thread() {
			public void run() {
				getVideos();
			}
		}.start();
	}

	@Override
	public void goBack() {
		// Starts MainTabs on tab 1 rather than calling finish, so this activity is not closed
		// here.
		Intent i = new Intent(this, MainTabs.class);
		i.putExtra("currentTab", 1);
		startActivity(i);
	}

	private void getVideos() {
		// Sent before the request is built, so the progress dialog is up for the whole call.
		hander.sendEmptyMessage(LOADING);
		VideoListRequest vListRequest = new VideoListRequest();
		vListRequest.setToken(SqliteInfoAdapter.getInstance(this).getToken());
		doBusiness(vListRequest, new BaseCallBack<VideoListResponse>() {
			@Override
			public void onSuccess(VideoListResponse t) {
				videos = t.getList();
				hander.sendEmptyMessage(LOADED);
			}

			public void onFail(int errCode, String errStr) {
				// LOADED is sent on failure too, so the dialog is dismissed. videos keeps its old
				// value (empty on first load), which leads to the toast.
				hander.sendEmptyMessage(LOADED);
				super.onFail(errCode, errStr);
			}
		});
	}

	@Override
	protected void onRestart() {
		// 设置成竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// 设置成竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onResume();
	}

	/**
	 * 适配器
	 * 
	 */
	private final class MyAdapter extends BaseAdapter implements OnClickListener {
		private LayoutInflater mInflater;
		private List<VideoListResponse.Video> list;
		/**
		 * Built once per adapter and shared by every row that getView binds.
		 */
		private ImageLoader imageLoader = new ImageLoader(getApplicationContext());

		public MyAdapter(List<VideoListResponse.Video> list) {
			mInflater = LayoutInflater.from(VideoList.this);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewTag holder = null;
			// A row is inflated only when ListView has no recycled view. Its holder is stored as
			// the tag, so findViewById runs once per row view and not on every bind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.shouyi_media_player_item_layout, null);
				holder = new ViewTag();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.img = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewTag) convertView.getTag();
			}
			VideoListResponse.Video videoData = list.get(position);
			holder.name.setText(videoData.getName());
			// Runs on every bind, recycled rows included, so a reused ImageView is asked to load
			// the current item's image.
			imageLoader.loadImage(videoData.getImg(), holder.img);

			return convertView;
		}

		@Override
		public void onClick(View v) {
			Toast.makeText(getApplicationContext(), v.toString(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Holds the two child views of one row so getView can refill a recycled row directly.
	 */
	class ViewTag {
		public TextView name;
		public ImageView img;
	}
}

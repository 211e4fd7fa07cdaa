/*
 * Shows the user's rebate list in an expandable list, fetched from the server with the token
 * stored in SQLite. The list is loaded from a background thread in onCreate, again in onRestart
 * and onResume, and after a successful wallet transfer. Each load stores its result in fanlis and
 * signals hander, which rebuilds the adapter on the main thread. Each row's action buttons lead to
 * a wallet transfer, a sign-in, a video screen or a refund request. A successful sign-in opens
 * TestAction, and fanliHandler closes it about two seconds later. Back or Home opens an exit
 * dialog that ends the whole process.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.FanliListRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.FanliQiandaoRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.FanliZhuanruQianbaoRequest;
import com.ralvilin.duoduo.qinjiangjiu.net.ImageLoader;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliOffResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.StatusResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.MyToast;
import com.ralvilin.duoduo.qinjiangjiu.ui.gif.TestAction;
import com.ralvilin.duoduo.qinjiangjiu.ui.play.VideoList;
import com.ralvilin.duoduo.qinjiangjiu.ui.shouyi_view.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class MainShouyi extends BaseActivity{
	@ViewInject(id=R.id.action_bar_centerTv)
	TextView title;
	/**
	 * Starts as the immutable empty list so the isEmpty() check in LOADED works before any
	 * response arrives. The success callback and the empty branch replace it rather than mutate
	 * it.
	 */
	List<FanliListResponse.Fanli> fanlis = Collections.emptyList();
	private ActionSlideExpandableListView listView;
	private AlertDialog myDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainshouyi_layout);
		// Locks this screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		setTextViewText(title, "我的收益");
		listView = (ActionSlideExpandableListView) findViewById(R.id.list);
		// The view from listEmptyView is shown whenever the adapter has no rows, including before
		// the first load completes.
		listView.setEmptyView(listEmptyView(listView));
		// The first load runs off the UI thread. getFanlis touches views only by posting to
		// hander, so it can be called from here.
		new Thread(){
			@Override
			public void run() {
				getFanlis();
			}
		}.start();
		
	
	}

	/**
	 * LOADING shows the progress dialog and LOADED hides it and rebuilds the list. Both success
	 * and failure send LOADED, so the dialog is closed either way. After a failure the list is
	 * rebuilt from whatever fanlis already holds.
	 */
	private void getFanlis() {
		hander.sendEmptyMessage(LOADING);
		FanliListRequest request = new FanliListRequest();
		request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
		doBusiness(request,new BaseCallBack<FanliListResponse>() {

			@Override
			public void onSuccess(FanliListResponse resp) {
				fanlis = resp.getList();
				hander.sendEmptyMessage(LOADED);
			}

			@Override
			public void onFail(int status, String msg) {
				hander.sendEmptyMessage(LOADED);
				super.onFail(status, msg);
			}
		});
	}

	/**
	 * Created during field initialisation on the main thread, so it is bound to the main looper.
	 * Both cases therefore run on the UI thread, whichever thread the request callback used.
	 */
	private Handler hander = new Handler(){

		public void handleMessage(Message msg) {
			switch(msg.what){
			case LOADING:
				showProgressDialog();
				break;
			case LOADED:
				dismissProgressDialog();
				if(!fanlis.isEmpty()){
					listView.setAdapter(buildAdapter(fanlis));
					listView.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {

						@Override
						public void onClick(View listView,View buttonview, int position) {
							// The position indexes the field fanlis as it is at click time. Each
							// LOADED sets the adapter from that same list, so the two stay
							// aligned.
							FanliListResponse.Fanli f = fanlis.get(position);
							switch(buttonview.getId()){
							case R.id.go_deposit:
								goDeposit(f);
								break;
							case R.id.qiandao:
								qiandao(f);
								break;
							case R.id.watch:
								goToMedia(f);
								break;
							case R.id.apply_for_drawback:
								drawback(f);
								break;
							default:
								break;
							}
						}
					}, R.id.qiandao,R.id.watch,R.id.go_deposit,R.id.apply_for_drawback);
				
				}else{
					showToast("目前还没产生返利");
					// No rebates yet: show a placeholder entry instead
					FanliListResponse.Fanli test = new FanliListResponse.Fanli();
					test.setName("Test");
					test.setApp_price("0.01");
					test.setOff("0.01");
					test.setDate(new Date().toString());
					test.setImg(Config.address("http://203.0.113.10:8081/Uploads/Picture/2016-01-26/56a720cf5d6d1.png"));
					test.setTrade_id("50012155");
					// A new ArrayList is needed because the initial Collections.emptyList()
					// rejects add().
					fanlis = new ArrayList<FanliListResponse.Fanli>();
					fanlis.add(test);
					listView.setAdapter(buildAdapter(fanlis));
					// Routes row buttons exactly as the non-empty branch does, now over the
					// one-entry list.
					listView.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {

						@Override
						public void onClick(View listView,View buttonview, int position) {
							FanliListResponse.Fanli f = fanlis.get(position);
							switch(buttonview.getId()){
							case R.id.go_deposit:
								goDeposit(f);
								break;
							case R.id.qiandao:
								qiandao(f);
								break;
							case R.id.watch:
								goToMedia(f);
								break;
							case R.id.apply_for_drawback:
								drawback(f);
								break;
							default:
								break;
							}
						}
					}, R.id.qiandao,R.id.watch,R.id.go_deposit,R.id.apply_for_drawback);
				}
				
				break;
			}
		};
	};

	private void goToMedia(FanliListResponse.Fanli f) {
		Intent intent = new Intent(this,VideoList.class);
		intent.putExtra("fanli", f);
		startActivity(intent);
	}

	private void qiandao(final FanliListResponse.Fanli f) {
		FanliQiandaoRequest request = new FanliQiandaoRequest();
		request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
		request.setTrade_id(f.getTrade_id());
		// The response carries the rebate amount for this sign-in, and it is shown in the toast.
		doBusiness(request, new BaseCallBack<FanliOffResponse>() {

			@Override
			public void onSuccess(FanliOffResponse resp) {
				MyToast.show(MainShouyi.this, "签到成功,本次返利是： " + resp.getOff() + "元", true, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(MainShouyi.this,TestAction.class));
				// Starts the countdown at 2, so TestAction is closed after two one-second steps.
				fanliHandler.sendEmptyMessage(2);
			}

			@Override
			public void onFail(int status, String msg) {
				super.onFail(status, msg);
			}
		});
		
	}
	// Counts down once per second, then closes the TestAction screen
	private Handler fanliHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message with what 0 ends the countdown. Any other value is re-sent one lower after
			// a one-second delay.
			if (msg.what == 0) {
				// The static TestAction.testAction is null once the user has closed that screen.
				if (TestAction.testAction != null) {
					TestAction.testAction.finish();
				}
			} else {
				// For example, what=2 posts 1 after 1s, and 1 posts 0 after another 1s. The 0
				// message then finishes TestAction, about two seconds after the sign-in.
				this.sendEmptyMessageDelayed(--msg.what, 1000);
			}
		}
		
	};
	/**
	 * Each call builds a fresh MyAdapter over the given list, with its own ImageLoader.
	 */
	public ListAdapter buildAdapter(List<FanliListResponse.Fanli> f) {
		return new MyAdapter(f);
	}
	private void drawback(final FanliListResponse.Fanli f) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你是否确定申请退款?");
		builder.setTitle("退款提示！");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen Fanli travels as an intent extra, which requires it to be
				// Serializable or Parcelable.
				Intent intent = new Intent(MainShouyi.this,MainShouyiDrawback.class);
				intent.putExtra("fanli", f);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	
	}

	/**
	 * Asks for confirmation first, because the dialog text states that each order can be moved
	 * into the wallet only once.
	 */
	private void goDeposit(final FanliListResponse.Fanli f) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("每一个订单只有一次转入钱包的机会，您确定要转入吗？");
		builder.setTitle("要转入钱提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FanliZhuanruQianbaoRequest request = new FanliZhuanruQianbaoRequest();
				request.setToken(SqliteInfoAdapter.getInstance(MainShouyi.this).getToken());
				request.setTrade_id(f.getTrade_id());
				
				doBusiness(request, new BaseCallBack<StatusResponse>() {

					@Override
					public void onSuccess(StatusResponse resp) {
						showToast("转入钱包成功！", Toast.LENGTH_LONG);
						// Reloads the list so the progress dialog shows and the rows are rebuilt
						// after the transfer.
						getFanlis();
					}

					@Override
					public void onFail(int status, String msg) {
						super.onFail(status, msg);
					}
				});
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	
	}
	@Override
	protected void onResume() {
		// Reloads every time the screen comes to the foreground. On a first start this runs in
		// addition to the thread started in onCreate.
		getFanlis();
		super.onResume();
	}
	@Override
	protected void onRestart() {
		// onRestart is followed by onStart and onResume, so a restart reaches getFanlis here and
		// again in onResume.
		getFanlis();
		super.onRestart();
	}

	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
		&& event.getRepeatCount() == 0) {
			dialog_Exit(this);
		}
		return false;
	}
	/**
	 * Static and taking any Context, it needs no MainShouyi instance.
	 */
	public static void dialog_Exit(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which){
				dialog.dismiss();
				// Killing the process by its own pid ends the whole app immediately, not just this
				// activity.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which){
				dialog.dismiss();
			}
		});
		builder.create().show();
	}	
	/**
	 * Row holder stored as the row view's tag, so recycled rows skip the findViewById lookups.
	 */
	class ViewTag {
		public ImageView image;
		public ImageView expandImg;
		public TextView dateTv;
		public TextView name;
		public TextView price;
		public TextView off;
		public TextView percent;
		public TextView liquid;
	}
	/**
	 * Keeps the list it was built with. When created from buildAdapter(fanlis), that is the same
	 * object the row-action listener indexes.
	 */
	private final class MyAdapter extends BaseAdapter implements View.OnClickListener {

		private LayoutInflater mInflater;
		private ImageLoader imageLoader;
		private List<FanliListResponse.Fanli> list;
		public MyAdapter(List<FanliListResponse.Fanli> list) {
			 mInflater= LayoutInflater.from(MainShouyi.this);
			 imageLoader = new ImageLoader(getApplicationContext());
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
			// Row ids are simply positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewTag tag;
			// New rows are inflated and get a fresh ViewTag. Recycled rows reuse the tag set at
			// inflation.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.mainshouyi_expandable_list_item, null);
				tag = new ViewTag();
				tag.expandImg = (ImageView) convertView.findViewById(R.id.expandable_toggle_button);
				tag.dateTv = (TextView) convertView.findViewById(R.id.text);
				tag.name = (TextView) convertView.findViewById(R.id.name);
				tag.price = (TextView) convertView.findViewById(R.id.price);
				tag.off = (TextView) convertView.findViewById(R.id.off);
				tag.image = (ImageView) convertView.findViewById(R.id.image);
				tag.percent = (TextView) convertView.findViewById(R.id.percent);
				tag.liquid = (TextView) convertView.findViewById(R.id.liquid);
				convertView.setTag(tag);
			} else {
				tag = (ViewTag) convertView.getTag();
			}
			FanliListResponse.Fanli fanli = list.get(position);
			tag.dateTv.setText(fanli.getDate());
			tag.name.setText(fanli.getName());
			// With app_price "0.01" this reads "￥0.01元/瓶".
			tag.price.setText("￥" + fanli.getApp_price() + "元/瓶");
			tag.off.setText("已获" + fanli.getOff() + "元");
			tag.percent.setText(fanli.getPercent());
			// Shows the same off value as tag.off, only in a different format: off "0.01" gives
			// "已获0.01元" there and "￥0.01元" here.
			tag.liquid.setText("￥" + fanli.getOff()+"元");
			imageLoader.loadImage(fanli.getImg(), tag.image);
			// Every row's toggle button shares this adapter as its click listener.
			tag.expandImg.setOnClickListener(this);
			
			return convertView;
		}

		public void onClick(View v) {
			// The toast shows the clicked view's toString() text.
			Toast.makeText(getApplicationContext(), v.toString(),Toast.LENGTH_LONG).show();
		}
	}
}

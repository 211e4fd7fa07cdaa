/*
 * Shows the user's wallet entries in a list, along with their total. getDatas starts a thread that
 * issues the wallet list request and then the total request; their callbacks store results in
 * qianbaos and allOff and post codes to hander, which builds the list adapter or sets the total
 * label on the UI thread. Tapping a row fetches that entry's detail and opens
 * MyZhangdanWalletDetail with the entry, the detail and the total. The tixian button asks for
 * confirmation before opening DepositActivity. Loading runs from onCreate, onResume and onRestart.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.FanliAllWalletRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.FanliMyWalletRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.FanliWalletDetailRequest;
import com.ralvilin.duoduo.qinjiangjiu.net.ImageLoader;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliMyWalletListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliOffResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliWalletDetailResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;

import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @ClassName MyZhangdan
 * @Description 我的账单 列表
 */
public class MyZhangdan extends BaseActivity {

	@ViewInject(id = R.id.lv)
	ListView listView;

	private MyAdapter adapter;

	/**
	 * Starts as an empty list, so if the wallet request fails before any success, LOADED finds it
	 * empty and shows the empty-wallet toast instead of a list.
	 */
	private List<FanliMyWalletListResponse.Qianbao> qianbaos = Collections.emptyList();

	@ViewInject(id = R.id.price)
	TextView allMoney;

	@ViewInject(click = "thisPage", id = R.id.tixian)
	TextView tixian;

	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread; the
	 * request callbacks post here. LOADED means: the wallet request finished, success or failure.
	 * ALL_MONEY_LOADED means the total arrived. LOADING has no case and is dropped.
	 */
	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADED:
				// The progress dialog is shown and dismissed within this one message.
				showProgressDialog();
				// An empty list leaves any earlier adapter in place and only shows the toast.
				if (!qianbaos.isEmpty()) {
					adapter = new MyAdapter(qianbaos);

					listView.setAdapter(adapter);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// position indexes the qianbaos field. Each LOADED also hands this
							// field to a fresh adapter.
							final FanliMyWalletListResponse.Qianbao qianbao = qianbaos.get(position);
							FanliWalletDetailRequest request = new FanliWalletDetailRequest();
							request.setToken(SqliteInfoAdapter.getInstance(MyZhangdan.this).getToken());
							request.setId(qianbao.getId());
							doBusiness(request, new BaseCallBack<FanliWalletDetailResponse>() {
								@Override
								public void onSuccess(FanliWalletDetailResponse resp) {
									Intent intent = new Intent(MyZhangdan.this, MyZhangdanWalletDetail.class);
									intent.putExtra("qianbao", qianbao);
									intent.putExtra("detail", resp);
									// allOff holds whatever total has arrived by the time of the
									// tap; before the total request succeeds it still has its
									// initial value.
									intent.putExtra("allOff", allOff);
									startActivity(intent);
								}

								@Override
								public void onFail(int status, String msg) {
									super.onFail(status, msg);
								}
							});
						}

					});
				} else {
					showToast("您目前钱包为空！");
				}
				dismissProgressDialog();
				break;
			case ALL_MONEY_LOADED:
				// Example: a total of 12.5 shows as ￥12.5元.
				allMoney.setText("￥" + allOff + "元");
				break;
			}
		}

	};

	/**
	 * Written by the total callback and read by the handler, the row click and the deposit dialog.
	 */
	private String allOff = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.geren_myzhangdan_layout);

		setTextViewText(title, "我的钱包");
		displayLeft();

		getDatas();
	}

	private void getDatas() {
		// Each call starts a new thread that issues the list request and then the total request.
		new Thread() {
			@Override
			public void run() {
				getWallets();

				getReadyMoney();

			}
		}.start();
	}

	/**
	 * Must differ from LOADED and LOADING, the other codes sent to hander.
	 */
	public static final int ALL_MONEY_LOADED = 20;

	private void getReadyMoney() {
		FanliAllWalletRequest request = new FanliAllWalletRequest();
		request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
		doBusiness(request, new BaseCallBack<FanliOffResponse>() {
			@Override
			public void onSuccess(FanliOffResponse resp) {
				allOff = resp.getOff();
				// The total is stored before the message is sent, so the handler reads the new
				// value.
				hander.sendEmptyMessage(ALL_MONEY_LOADED);
			}

			@Override
			public void onFail(int status, String msg) {
				// A failed total still sends LOADED, which rebuilds the list from the current qianbaos.
				hander.sendEmptyMessage(LOADED);
				super.onFail(status, msg);
			}
		});
	}

	private void getWallets() {
		hander.sendEmptyMessage(LOADING);

		FanliMyWalletRequest request = new FanliMyWalletRequest();
		request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
		doBusiness(request, new BaseCallBack<FanliMyWalletListResponse>() {
			@Override
			public void onSuccess(FanliMyWalletListResponse resp) {
				// The whole list is replaced by the response list; the handler then wraps this
				// field in a new adapter.
				qianbaos = resp.getList();
				hander.sendEmptyMessage(LOADED);
			}

			@Override
			public void onFail(int status, String msg) {
				// A failure leaves qianbaos as it was, so LOADED rebuilds from the previous list
				// or from the empty default.
				hander.sendEmptyMessage(LOADED);
				super.onFail(status, msg);
			}
		});
	}

	public void thisPage(View view) {
		switch (view.getId()) {
		case R.id.tixian:
			goTixian();
			break;
		}
	}

	private void goTixian() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The rules in this text (at least ￥10, whole yuan only) are not checked on this screen.
		// Confirm opens DepositActivity with depositType SIMPLE_DEPOSIT and the loaded allOff.
		builder.setMessage("收益提现需满足：\n 1、可提取的收益金额必须达到十元（￥10）以上；\n 2、每次提取的数额取整，不足一元的部分累计在账户中，凑整后可进行提取。\n所有的提现将在申请后的次周二返至用户的银行账户中。您确定要提现吗？");
		builder.setTitle("提现小提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(MyZhangdan.this, DepositActivity.class);
				intent.putExtra("allOff", allOff);
				intent.putExtra("depositType", DepositActivity.SIMPLE_DEPOSIT);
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

	@Override
	protected void onResume() {
		// Reloads the list and the total every time the screen resumes.
		getDatas();
		super.onResume();
	}

	@Override
	protected void onRestart() {
		getDatas();
		super.onRestart();
	}

	/**
	 * Keeps the list it is given; row ids are simply the positions.
	 */
	private final class MyAdapter extends BaseAdapter implements View.OnClickListener {
		private LayoutInflater mInflater = LayoutInflater.from(MyZhangdan.this);
		/**
		 * Each LOADED builds a new adapter, and with it a new ImageLoader.
		 */
		private ImageLoader imageLoader = new ImageLoader(MyZhangdan.this.getApplicationContext());
		private List<FanliMyWalletListResponse.Qianbao> list;

		public MyAdapter(List<FanliMyWalletListResponse.Qianbao> list) {
			super();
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewTag tag;
			// A fresh row is inflated only when no recycled view is passed in; the ViewTag stored
			// on it saves the lookups when the row is reused.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.geren_myzhangdan_item_layout, null);
				tag = new ViewTag();
				tag.dateTv = (TextView) convertView.findViewById(R.id.date);
				tag.off = (TextView) convertView.findViewById(R.id.off);
				tag.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(tag);
			} else {
				tag = (ViewTag) convertView.getTag();
			}

			FanliMyWalletListResponse.Qianbao qianbao = list.get(position);
			tag.dateTv.setText(qianbao.getName());
			// The amount gets a plus sign: an off of 5 shows as +5.
			tag.off.setText("+" + qianbao.getOff());

			// Each bind requests the entry's image for this row's ImageView, reused rows included.
			imageLoader.loadImage(qianbao.getImg(), tag.image);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			Toast.makeText(getApplicationContext(), v.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Holds the three views of a list row and is stored as the row's tag.
	 */
	class ViewTag {
		public TextView dateTv;
		public TextView off;
		public ImageView image;
	}
}

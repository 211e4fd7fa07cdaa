/*
 * Shows the details of one wallet entry. The entry (qianbao), its breakdown (detail) and a total
 * (allOff) all come from the starting Intent and are written into text views in onCreate. The
 * product image is loaded afterwards through a Handler message. Tapping the withdraw view opens a
 * confirmation dialog that passes the same total on to DepositActivity.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.net.ImageLoader;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliMyWalletListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliWalletDetailResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.OrderInfoResponse;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class MyZhangdanWalletDetail extends BaseActivity
{
	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;
	@ViewInject(id = R.id.image)
	ImageView image;
	@ViewInject(id = R.id.name)
	TextView name;
	@ViewInject(id = R.id.off)
	TextView off;
	@ViewInject(id = R.id.tixian, click = "thisPage")
	TextView tixian;
	@ViewInject(id = R.id.payment)
	TextView payment;
	@ViewInject(id = R.id.invitor)
	TextView invitor;
	@ViewInject(id = R.id.ad)
	TextView ad;
	@ViewInject(id = R.id.qiandao)
	TextView qiandao;
	@ViewInject(id = R.id.price)
	TextView price;

	/**
	 * Created only when the handler processes message 1, not when the activity is constructed.
	 */
	private ImageLoader imageLoader;

	private OrderInfoResponse order = new OrderInfoResponse();
	private String imgUrl = "";
	private FanliMyWalletListResponse.Qianbao qianbao = new FanliMyWalletListResponse.Qianbao();
	private FanliWalletDetailResponse wallet = new FanliWalletDetailResponse();
	private String allOff = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_detail_layout);
		setTextViewText(title, "钱包详情");
		displayLeft();
		// allOff is used as a string throughout: it goes unchanged into the price text and later
		// into the deposit Intent, so "25" shows as "￥25元".
		allOff = getIntent().getStringExtra("allOff");
		price.setText("￥" + allOff + "元");
		// These two extras replace the placeholder objects made by the field initialisers; every
		// text set below reads from them.
		qianbao = (FanliMyWalletListResponse.Qianbao) getIntent().getSerializableExtra("qianbao");
		wallet = (FanliWalletDetailResponse) getIntent().getSerializableExtra("detail");
		name.setText("酒名\t\t :\t" + qianbao.getName());
		off.setText("已产生 :\t" + qianbao.getOff() + "元");
		payment.setText(wallet.getDeal() + "元");
		invitor.setText(wallet.getInvitation() + "元");
		ad.setText(wallet.getAd() + "元");
		// Sending message 1 queues the image load on the main thread's message queue, so it runs
		// after onCreate returns rather than inline.
		qiandao.setText(wallet.getCheckin() + "元");
		hander.sendEmptyMessage(1);
	}

	/**
	 * Built with the no-argument constructor while the activity object is constructed, so it is
	 * bound to that thread's Looper; only what value 1 is handled, other codes are ignored.
	 */
	private Handler hander = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				imageLoader = new ImageLoader(getApplicationContext());
				imageLoader.loadImage(qianbao.getImg(), image);
				break;
			}
		}

	};

	/**
	 * Hooked to the tixian view through its ViewInject click attribute; only that id is handled.
	 */
	public void thisPage(View view)
	{
		switch (view.getId())
		{
		case R.id.tixian:
			goTixian();
			break;
		}
	}

	/**
	 * The message lists the withdrawal rules as plain text. The positive button starts
	 * DepositActivity, and the negative button only dismisses the dialog.
	 */
	private void goTixian()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(MyZhangdanWalletDetail.this);
		builder.setMessage("收益提现需满足：" + "\n 1、可提取的收益金额必须达到十元（￥10）以上；" + "\n 2、每次提取的数额取整，不足一元的部分累计在账户中，凑整后可进行提取。" + "\n所有的提现将在申请后的次周二返至用户的银行账户中。" + "您确定要提现吗？");

		builder.setTitle("提现小提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				Intent intent = new Intent(MyZhangdanWalletDetail.this, DepositActivity.class);
				// Passes on the same string shown in the price view, together with depositType SIMPLE_DEPOSIT.
				intent.putExtra("allOff", allOff);
				intent.putExtra("depositType", DepositActivity.SIMPLE_DEPOSIT);
				startActivity(intent);
			}

		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}

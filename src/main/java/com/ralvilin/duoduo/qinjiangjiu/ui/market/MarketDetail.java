/*
 * Shows one shop's name, address, description, phone and picture, taken from the Shop passed as
 * the "shop" intent extra. The phone button calls the shop's number. The picture is loaded through
 * hander after onCreate posts message 1.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.market;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.net.ImageLoader;
import com.ralvilin.duoduo.qinjiangjiu.s2c.Shop;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 商城详情页面
 * 
 * 
 */
public class MarketDetail extends BaseActivity {

	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;
	@ViewInject(id = R.id.image)
	ImageView image;
	@ViewInject(id = R.id.name)
	TextView name;
	@ViewInject(id = R.id.address)
	TextView address;
	@ViewInject(id = R.id.description)
	TextView description;
	@ViewInject(id = R.id.phone)
	TextView phone;
	@ViewInject(id = R.id.phone_btn)
	ImageView phone_btn;
	private ImageLoader imageLoader;
	private Shop shop = new Shop();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_detail);
		setTextViewText(title, "店铺详情页");
		displayLeft();
		// The intent must carry a shop; this replaces the field's initial empty Shop before any
		// getter runs.
		shop=(Shop) this.getIntent().getSerializableExtra("shop");
		name.setText(shop.getShop());
		address.setText(shop.getAddress());
		description.setText(shop.getDescription());
		phone.setText("联系方式 ："+shop.getPhone());
		phone_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// ACTION_CALL places the call without opening the dialer, and Android allows that
				// only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + shop.getPhone()));
				startActivity(intent);
			}
		});
		// Posting the load defers it to a later pass of the main loop, after onCreate has
		// returned.
		hander.sendEmptyMessage(1);
	}

	private Handler hander = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				imageLoader = new ImageLoader(getApplicationContext());
				// String.valueOf logs "null" rather than throwing when the shop has no image URL.
				Log.i("imageeeeeeeeeeee", String.valueOf(shop.getImg()));
				imageLoader.loadImage(shop.getImg(), image);
				break;
			default:
				break;

			}
		};
	};

}

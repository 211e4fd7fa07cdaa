/*
 * Shows one product's detail page and lets the user order it. onCreate reads the product, location
 * and shop list from the launching intent, fills the title and price, then fetches the product's
 * image URLs on a background thread. The result comes back through hander, which fills up to ten
 * fixed image slots. The buy button checks login first: without it UserLogin is started for a
 * result and onActivityResult resumes the order; otherwise createOrder sends the order request and
 * on success opens OrderPage with everything it needs. Ordering requires a location passed in by
 * the caller.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.GoodImagesListRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.MakeOrderRequest;
import com.ralvilin.duoduo.qinjiangjiu.net.ImageLoader;
import com.ralvilin.duoduo.qinjiangjiu.s2c.GoodImageListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.GoodSummary;
import com.ralvilin.duoduo.qinjiangjiu.s2c.MakeOrderResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.Shop;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.AddInvitorPopup;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.market.MapLocation;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 商品详情
 * 
 * 
 */
public class ShouyeDetail extends BaseActivity {
	FinalBitmap finalBitMap;
	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;
	@ViewInject(click = "detailPage", id = R.id.go_buy_tv)
	TextView buy;
	@ViewInject(id = R.id.price)
	TextView price;
	@ViewInject(id = R.id.image_detail1)
	ImageView image_detail1;
	@ViewInject(id = R.id.image_detail2)
	ImageView image_detail2;
	@ViewInject(id = R.id.image_detail3)
	ImageView image_detail3;
	@ViewInject(id = R.id.image_detail4)
	ImageView image_detail4;
	@ViewInject(id = R.id.image_detail5)
	ImageView image_detail5;
	@ViewInject(id = R.id.image_detail6)
	ImageView image_detail6;
	@ViewInject(id = R.id.image_detail7)
	ImageView image_detail7;
	@ViewInject(id = R.id.image_detail8)
	ImageView image_detail8;
	@ViewInject(id = R.id.image_detail9)
	ImageView image_detail9;
	@ViewInject(id = R.id.image_detail10)
	ImageView image_detail10;
	@ViewInject(id = R.id.description)
	TextView description;
	/**
	 * 统一管理图片加载
	 */
	private ImageLoader imageLoader;
	private GoodSummary product;
	private MapLocation mapLocation;
	int width;
	int height;
	/**
	 * Request code for the login screen; onActivityResult maps it back to createOrder, so a
	 * successful login continues the purchase.
	 */
	public static final int GO_LOGIN_AND_ORDER =45;
	/**
	 * Request code for AddInvitorPopup; onActivityResult has no case for it, so its result falls
	 * to the default branch.
	 */
	public static final int ADD_INVITOR=9;
	private List<Map<String, String>> imgs = new ArrayList<Map<String, String>>();
	/**
	 * Starts as an empty response and is replaced by the server's reply before being handed to
	 * OrderPage.
	 */
	MakeOrderResponse makeOrderResponse=new MakeOrderResponse();
	private List<Shop> shops=new ArrayList<Shop>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 一定要放在布局文件之前
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoye_detail_layout);
		// Shows the progress dialog; getImages posts LOADED on both success and failure, so the
		// dialog is always dismissed.
		hander.sendEmptyMessage(LOADING);

		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, width / 4);
		// The intent must carry a product; its name, price and id drive the title, the price label
		// and both requests.
		product = this.getIntent().getParcelableExtra("product");
		setTextViewText(title, product.getName());
		displayLeft();
		// The location may be absent, and createOrder checks for null before ordering; the shop
		// list is passed through unchanged to OrderPage.
		mapLocation=(MapLocation) this.getIntent().getSerializableExtra("location");
		shops = (List<Shop>) this.getIntent().getSerializableExtra("shops");
		// Builds the price label, e.g. a getApp_price value of 128 gives "￥128元/瓶".
		price.setText("￥"+product.getApp_price()+"元/瓶");
		// The image request runs off the main thread, and its results reach the UI only through
		// hander messages.
		new Thread() {
			public void run() {
				getImages();
			};
		}.start();

	}

	private List<String> images = new ArrayList<String>();

	/**
	 * Asks the server for this product's image list using the product id and the stored token.
	 */
	private void getImages() {
		GoodImagesListRequest request = new GoodImagesListRequest();
		request.setId(product.getId());
		request.setToken(SqliteInfoAdapter.getInstance(this).getToken());

		this.doBusiness(request, new BaseCallBack<GoodImageListResponse>() {
			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(GoodImageListResponse resp) {
				// Written on the worker thread and read in handleMessage only after LOADED is
				// posted.
				images = resp.getImg();
				hander.sendEmptyMessage(LOADED);
			}

			@Override
			public void onFail(int status, String msg) {
				hander.sendEmptyMessage(LOADED);
				// After the dismiss message is queued, the base class handles the failure status
				// and message.
				super.onFail(status, msg);
			}
		});
	}

	/**
	 * LOADING shows the progress dialog; LOADED dismisses it and shows the images, or a
	 * toast when there are none.
	 */
	private Handler hander = new Handler() {

		// Runs on the main thread because the Handler was created while the activity was being
		// constructed there, so view updates here are allowed.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING:
				showProgressDialog();
				break;

			case LOADED:
				dismissProgressDialog();
				if (!images.isEmpty()) {
					finalBitMap = FinalBitmap.create(getApplicationContext());
					imageLoader = new ImageLoader(getApplicationContext());
					displayImages(images);
				} else {
					showToast("目前商品没有详情");
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 点击购买
	 */
	
	public void  detailPage(View v){
		// Bound through the click attribute of the buy view's injection; only that view's id is
		// acted on.
		switch (v.getId()) {
		case R.id.go_buy_tv:
			goBuy();
			break;

		default:
			break;

		}
	}
	private void goBuy() {
		// When not logged in, the user is prompted and the login screen is opened for a result
		// instead of placing the order.
		if(!Tools.isLogin(this)) {
			showToast(R.string.please_login);
			Intent intent=new Intent(ShouyeDetail.this,UserLogin.class);
			startActivityForResult(intent, GO_LOGIN_AND_ORDER);
		}else{
			
			
			createOrder();
		
		}
	}
	/**
	 * Needs a location chosen earlier; its id is sent as the shop id together with the product id
	 * and the token.
	 */
	private void createOrder(){
		if(mapLocation==null){
			showToast("请回首页检查一下你的定位是否已开启");
		}
		else{
			MakeOrderRequest request=new MakeOrderRequest();
			request.setProduct_id(product.getId());
			request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
			request.setShop_id(mapLocation.getId());
			doBusiness(request, new BaseCallBack<MakeOrderResponse>(){

				@Override
				public void onSuccess(MakeOrderResponse resp) {
					makeOrderResponse=resp;
					// Hands OrderPage a new-order flag plus the location, the shop list, the
					// product and the fresh order response.
					Intent payIntent=new Intent(ShouyeDetail.this,OrderPage.class);
					payIntent.putExtra("orderType", OrderPage.NEW_ORDER);
					payIntent.putExtra("location", mapLocation);
					payIntent.putExtra("shops", (Serializable) shops);
					payIntent.putExtra("product", product);
					payIntent.putExtra("makeOrderResponse", makeOrderResponse);
					
					startActivity(payIntent);
					
					
				}

				@Override
				public void onFail(int status, String msg) {
					// Only the progress dialog goes: LOADED would rerun the image branch and
					// cover the failure with the "no details" toast.
					dismissProgressDialog();
					// Status 6 opens AddInvitorPopup for a result; every other failure goes to the
					// base handler.
					if(status==6){
						Intent intent=new Intent(ShouyeDetail.this,AddInvitorPopup.class);
						startActivityForResult(intent,ADD_INVITOR);
					}else{
					super.onFail(status, msg);
					}
				}
				
			});
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return acts, so a cancelled login leaves the user on this page without
		// ordering.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case GO_LOGIN_AND_ORDER:
				createOrder();
				break;
				

			default:
				break;
			}
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param images
	 */
	private void displayImages(List<String> images) {
		// Slots are filled in order from the URL list. With 3 URLs, slots 1 to 3 load, get(3)
		// throws IndexOutOfBoundsException, and the catch ends the sequence, leaving slots 4 to 10
		// empty. URLs past the tenth are ignored.
		try {
			imageLoader.loadImage(images.get(0), image_detail1);
			imageLoader.loadImage(images.get(1), image_detail2);
			imageLoader.loadImage(images.get(2), image_detail3);
			imageLoader.loadImage(images.get(3), image_detail4);
			imageLoader.loadImage(images.get(4), image_detail5);
			imageLoader.loadImage(images.get(5), image_detail6);
			imageLoader.loadImage(images.get(6), image_detail7);
			imageLoader.loadImage(images.get(7), image_detail8);
			imageLoader.loadImage(images.get(8), image_detail9);
			imageLoader.loadImage(images.get(9), image_detail10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

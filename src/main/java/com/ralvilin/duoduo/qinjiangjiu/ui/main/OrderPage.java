/*
 * Confirms and pays for an order of one product at a chosen shop. onCreate fills the screen in one
 * of two ways. A new order brings its product, location, shop list and order response in the
 * intent. An old order brings the response, shop id and image, and fetches the shop name on a
 * background thread. Taps reach orderPage, which switches the payment choice, opens shop selection
 * or runs goBuy, and goBuy sends a WeChat or Alipay request according to wechatState.
 * Worker-thread results reach the screen as messages to the handlers hander and mHandler.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.GoPayRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.MakeOrderRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.ShopDetailRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.WeixinRequest;
import com.ralvilin.duoduo.qinjiangjiu.net.ImageLoader;
import com.ralvilin.duoduo.qinjiangjiu.s2c.GoPayResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.GoodSummary;
import com.ralvilin.duoduo.qinjiangjiu.s2c.MakeOrderResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.Shop;
import com.ralvilin.duoduo.qinjiangjiu.s2c.ShopDetailResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.WeixinResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.AddInvitorPopup;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.market.MapLocation;
import com.ralvilin.duoduo.qinjiangjiu.ui.market.MarketAddress;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserSuccess;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;
import com.ralvilin.duoduo.qinjiangjiu.util.pay.PayResult;
import com.ralvilin.duoduo.qinjiangjiu.view.TitleJumpLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class OrderPage extends BaseActivity {

	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;

	@ViewInject(id = R.id.image)
	ImageView image;

	@ViewInject(id = R.id.name)
	TextView name;

	@ViewInject(id = R.id.price)
	TextView price;

	@ViewInject(id = R.id.promotion_tv)
	TextView promotion_tv;

	@ViewInject(id = R.id.payment)
	TextView payment;

	/**
	 * The afinal click attribute binds taps on this view to the orderPage(View) method, which
	 * dispatches on the view id; the other click-bound fields below work the same way.
	 */
	@ViewInject(click = "orderPage", id = R.id.alipay)
	TitleJumpLayout alipay;

	@ViewInject(click = "orderPage", id = R.id.alipay_img)
	ImageView alipayImg;

	@ViewInject(click = "orderPage", id = R.id.wechat)
	TitleJumpLayout wechat;

	@ViewInject(click = "orderPage", id = R.id.wechat_img)
	ImageView wechatImg;

	@ViewInject(click = "orderPage", id = R.id.go_buy_tv)
	TextView goBuyTv;

	@ViewInject(id = R.id.user_name)
	EditText user_name;

	@ViewInject(id = R.id.user_phone)
	EditText user_phone;

	@ViewInject(click = "orderPage", id = R.id.go_market_address)
	ImageView address;

	@ViewInject(id = R.id.province)
	TextView province;

	@ViewInject(id = R.id.market_address)
	TextView market_address;

	/**
	 * Set to the newest instance in onCreate and cleared in onDestroy only while it still points
	 * at that instance.
	 */
	public static OrderPage orderPage = null;

	private int selectedImg = R.drawable.tab_zf_xz;

	private int unselectedImg = R.drawable.tab_zf_wxz;

	/**
	 * True means WeChat is the chosen payment. It starts true, so goBuy pays through WeChat unless
	 * alipayChoose was tapped first.
	 */
	private boolean wechatState = true;

	private ImageLoader imageLoader;

	private String payImg = "";
	
	private int orderType;

	private GoodSummary product;

	/**
	 * Static, so it outlives this screen. onCreate replaces it from the intent and makeNewOrder
	 * replaces it on success; goBuy takes the trade id from it and the Alipay success path passes
	 * it to UserSuccess.
	 */
	public static MakeOrderResponse makeOrderResponse = new MakeOrderResponse();
	
	private MapLocation mapLocation = new MapLocation();
	
	private List<Shop> shops = new ArrayList<Shop>();
	
	private String addressId = "";

	private String shopName = "";
	public final static int NEW_ORDER = 0;

	public final static int OLD_ORDER = 1;
	
	/**
	 * Request code sent by selectMarket and matched in onActivityResult.
	 */
	public final static int SELECT_MARKET = 5;
	public final static int DISPLAYIMAGE = 7;
	public final static int ADDRESSLOADED = 8;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_page_layout);
		orderPage = this;
		displayLeft();
		setTextViewText(title, "确认订单");
		// msgApi must exist before weixinPay runs, since sendPayReq uses it.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		// A missing extra gives NEW_ORDER.
		orderType = getIntent().getIntExtra("orderType", NEW_ORDER);
		user_name.setText(readLocationPreferences("username"));
		user_phone.setText(readLocationPreferences("phone"));
		if(NEW_ORDER == orderType){
			// LOADING is queued before LOADED, so the dialog is shown and then dismissed once onCreate
			// returns and both messages are handled in order.
			hander.sendEmptyMessage(LOADING);
			product = getIntent().getParcelableExtra("product");
			mapLocation = (MapLocation)getIntent().getSerializableExtra("location");
			shops = (List<Shop>)getIntent().getSerializableExtra("shops");
			// "location" must be present, since getId and display dereference it. A null response
			// makes LOADED show the no-product toast instead.
			makeOrderResponse = getIntent().getParcelableExtra(
					"makeOrderResponse");
			display(mapLocation);
			addressId = mapLocation.getId();
			hander.sendEmptyMessage(LOADED);
		} else if (OLD_ORDER == orderType) {
			// This local hides the field of the same name; the field is filled later by
			// getShopNameByShopId.
			String shopName = getIntent().getStringExtra("shopName");
			display(shopName);
			payImg = getIntent().getStringExtra("image");
			makeOrderResponse = getIntent().getParcelableExtra("response");
			// For OLD_ORDER the "response" extra is required, since its getters are called at
			// once.
			name.setText(makeOrderResponse.getProduct_name());
			price.setText("￥ " + makeOrderResponse.getApp_price() + " 元/瓶");
			promotion_tv.setText("可获返现￥ " + makeOrderResponse.getOff());
			payment.setText("￥ " + makeOrderResponse.getApp_price() + " 元");
			// addressId is both the shop looked up below and the address sent in either payment
			// request.
			addressId = getIntent().getStringExtra("shopId");
			hander.sendEmptyMessage(DISPLAYIMAGE);
			// The lookup runs off the main thread; its result comes back as ADDRESSLOADED so the
			// text is set by hander.
			new Thread() {
				public void run() {
					getShopNameByShopId(addressId);
				}
			}.start();
		}

		
	}

	/**
	 * Sends the stored token and the shop id. On success the name is kept in the field and
	 * ADDRESSLOADED makes hander show it with the fixed province text.
	 */
	public void getShopNameByShopId(String shop_id) {
		ShopDetailRequest request = new ShopDetailRequest();
		request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
		request.setShop_id(shop_id);
		doBusiness(request, new BaseCallBack<ShopDetailResponse>() {
			@Override
			public void onSuccess(ShopDetailResponse resp) {
				shopName = resp.getName();
				hander.sendEmptyMessage(ADDRESSLOADED);
			}

			@Override
			public void onFail(int status, String msg) {
				super.onFail(status, msg);
			}
		});
	}
	
	/**
	 * Orders the current product at the shop in mapLocation. Both outcomes post LOADED, so the
	 * progress dialog is dismissed either way.
	 */
	private void makeNewOrder() {
		MakeOrderRequest request = new MakeOrderRequest();
		request.setProduct_id(product.getId());
		request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
		request.setShop_id(mapLocation.getId());
		doBusiness(request, new BaseCallBack<MakeOrderResponse>() {

			@Override
			public void onSuccess(MakeOrderResponse resp) {
				hander.sendEmptyMessage(LOADED);
				makeOrderResponse = resp;
			}

			@Override
			public void onFail(int status, String msg) {
				if (6 == status) {
					Intent intent = new Intent(OrderPage.this,
							AddInvitorPopup.class);
				}
				hander.sendEmptyMessage(LOADED);
				super.onFail(status, msg);
			}
		});
	}

	public void orderPage(View view) {
		switch (view.getId()) {
		case R.id.alipay:
		case R.id.alipay_img:
			alipayChoose();
			break;
		case R.id.wechat:
		case R.id.wechat_img:
			wechatChoose();
			break;
		case R.id.go_buy_tv:
			goBuy();
			break;
		case R.id.go_market_address:
			selectMarket();
			break;
		default:
			break;
		}

	}

	/**
	 * Hands over the current location and shop list; the chosen shop returns through
	 * onActivityResult under SELECT_MARKET.
	 */
	private void selectMarket() {
		Intent intent = new Intent(this, MarketAddress.class);
		intent.putExtra("location", mapLocation);
		intent.putExtra("shops", (Serializable)shops);
		startActivityForResult(intent, SELECT_MARKET);
	}

	/**
	 * Checks run in order and stop at the first failure: name, then a non-empty phone, then the
	 * format of the trimmed phone. Name and phone are saved to preferences only when none is
	 * stored yet, so the first saved values stay.
	 */
	private void goBuy() {
		String username = user_name.getText().toString();
		String phone = user_phone.getText().toString();

		if (!Tools.isLegalName(username)) {
			showToast("请输入收件人姓名");
			user_name.setFocusable(true);
		} else if (!Tools.isLegalString(phone)) {
			showToast("请输入手机号");
			user_phone.setFocusable(true);
		} else if (!Tools.isLegalPhone(phone.trim())) {
			showToast("请输入正确的手机号");
			user_phone.setFocusable(true);
		} else {
			if (!Tools.isLegalString(readLocationPreferences("username"))) {
				saveLocationPreferences("username", username);
			}
			if (!Tools.isLegalString(readLocationPreferences("phone"))) {
				saveLocationPreferences("phone", phone);
			}
			// WeChat requests use pay type "1" and carry the token; Alipay requests use "0" and
			// carry no token.
			if (wechatState) {
				WeixinRequest request = new WeixinRequest();
				request.setAddress(addressId);
				request.setPhone(phone);
				request.setUser_name(username);
				request.setTrade_id(makeOrderResponse.getTrade_id());
				request.setPay_type("1");
				request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
				weixinPay(request);
			} else {
				GoPayRequest request = new GoPayRequest();
				request.setAddress(addressId);
				request.setPhone(phone);
				request.setUser_name(username);
				request.setTrade_id(makeOrderResponse.getTrade_id());
				request.setPay_type("0");
				zhifubaoPay(request);
			}
			// The dialog is shown after the request starts. It is dismissed by zhifubaoPay's
			// onFail, by mHandler, or by sendPayReq.
			showProgressDialog();
		}
	}

	private void zhifubaoPay(GoPayRequest request) {
		doBusiness(request, new BaseCallBack<GoPayResponse>() {

			@Override
			public void onSuccess(GoPayResponse resp) {
				pay(resp);
			}

			@Override
			public void onFail(int status, String msg) {
				super.onFail(status, msg);
				dismissProgressDialog();
			}
		});
	}

	/**
	 * The only message code mHandler acts on; pay's worker thread posts it with the SDK result
	 * string.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				dismissProgressDialog();
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Intent intent = new Intent(getApplicationContext(),
							UserSuccess.class);
					intent.putExtra("type", UserSuccess.PAY_SUCCESS);
					intent.putExtra("makeOrderResponse", makeOrderResponse);
					startActivity(intent);
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(OrderPage.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误

						Toast.makeText(OrderPage.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Joins the server string with the quoted signature and sign type. For example, str "a=1" and
	 * sign "xyz" give a=1&sign="xyz"&sign_type="RSA". PayTask.pay blocks, so it runs on a new
	 * thread and hands its result to mHandler.
	 */
	public void pay(GoPayResponse resp) {
		String sign = resp.getSign();
		final String payInfo = resp.getStr() + "&sign=\"" + sign + "\""
				+ getSignType();

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderPage.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	public String getSignType() {
		return "&sign_type=\"RSA\"";
	}

	private IWXAPI msgApi;
	private PayReq req;

	/**
	 * On success the server's fields become a PayReq that is sent straight to the WeChat app.
	 */
	private void weixinPay(WeixinRequest request) {
		doBusiness(request, new BaseCallBack<WeixinResponse>() {
			@Override
			public void onSuccess(WeixinResponse resp) {
				genPayReq(resp);
				sendPayReq();
			}

			@Override
			public void onFail(int status, String msg) {
				super.onFail(status, msg);
			}
		});
	}

	/**
	 * Copies every signed field from the server response; only packageValue is fixed here, as
	 * "Sign=WXPay".
	 */
	private void genPayReq(WeixinResponse resp) {
		req = new PayReq();
		req.appId = resp.getAppid();
		req.partnerId = resp.getPartnerid();
		req.prepayId = resp.getPrepayid();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = resp.getNoncestr();
		req.timeStamp = resp.getTimestamp();

		req.sign = resp.getSign();
	}

	/**
	 * The dialog is dismissed as soon as the request is handed to WeChat; no payment result is
	 * handled on this page.
	 */
	private void sendPayReq() {
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		msgApi.sendReq(req);
		dismissProgressDialog();
	}

	/**
	 * Acts only when WeChat is selected, so repeated taps change nothing. It swaps both
	 * backgrounds and both icons and clears wechatState.
	 */
	private void alipayChoose() {
		if (wechatState) {
			alipay.setBackgroundResource(R.drawable.tab_bg_dfg01);
			alipayImg.setImageResource(selectedImg);
			wechat.setBackgroundResource(R.drawable.tab_bg_dfg02);
			wechatImg.setImageResource(unselectedImg);
			wechatState = false;
		}
	}

	/**
	 * Mirror of alipayChoose: acts only when Alipay is selected.
	 */
	private void wechatChoose() {
		if (!wechatState) {
			wechat.setBackgroundResource(R.drawable.tab_bg_dfg01);
			wechatImg.setImageResource(selectedImg);
			alipay.setBackgroundResource(R.drawable.tab_bg_dfg02);
			alipayImg.setImageResource(unselectedImg);
			wechatState = true;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from SELECT_MARKET is handled, and data must carry "shop". mapLocation is
		// replaced as well, so the next selectMarket starts from the new shop.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case SELECT_MARKET:
				MapLocation shop = (MapLocation)data.getSerializableExtra("shop");
				display(shop);
				addressId = shop.getId();
				mapLocation = shop;
				break;
			}
			
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// A newer OrderPage may already have taken the static slot, so it is cleared only if it
		// still holds this one.
		if (orderPage == this) {
			orderPage = null;
		}
		super.onDestroy();
	}

	/**
	 * Province, city and district are joined with no separator, for example "A", "B" and "C" give
	 * "ABC".
	 */
	private void display(MapLocation shop){
		province.setText(shop.getProvince()+shop.getCity()+shop.getDistrict());
		market_address.setText(shop.getShopName());
	}
	
	private void display(String shopName){
		province.setText("湖南省");
		market_address.setText(shopName);
	}

	 /**
	  * Created on the main thread, so its messages run there. LOADING shows the dialog. LOADED
	  * dismisses it and fills the details from the response and product, or shows a toast when the
	  * response is null.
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
					if (null != makeOrderResponse) {
						displayInfos(makeOrderResponse, product);
					} 
					else {
						showToast("目前没有商品");
					}
					break;
				case DISPLAYIMAGE:
					// A new ImageLoader is made for each load, both here and in displayInfos.
					imageLoader = new ImageLoader(getApplicationContext());
					imageLoader.loadImage(payImg, image);
					break;
				case ADDRESSLOADED:
					display(shopName);
					break;
					
				}
			}
			private void displayInfos(MakeOrderResponse makeOrderResponse,
					GoodSummary product) {
				imageLoader = new ImageLoader(getApplicationContext());
				imageLoader.loadImage(product.getPic_path(), image);
				name.setText(product.getName());
				price.setText("￥ " + product.getApp_price() + " 元/瓶");
				promotion_tv.setText("可获返现￥ " + makeOrderResponse.getOff());
				payment.setText("￥ " + makeOrderResponse.getApp_price() + " 元");

			}
		};
	
}

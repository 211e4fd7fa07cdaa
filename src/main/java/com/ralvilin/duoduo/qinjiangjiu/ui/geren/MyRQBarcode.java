/*
 * Takes an order number typed by the user and checks it with the server. doSubmit rejects input
 * that Tools.isLegalString refuses, then verifyOrder sends a TradeFinishRequest carrying the
 * stored token; on success the reply is copied into an OrderInfoResponse and handed to
 * OrderMyOrderDetail in BOSS_DETAIL mode.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.TradeFinishRequest;
import com.ralvilin.duoduo.qinjiangjiu.s2c.OrderInfoResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.TradeSuccessResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @ClassName MyRQBarcode
 * @Description 输入订单编号，验证订单
 */
public class MyRQBarcode extends BaseActivity {

	@ViewInject(id = R.id.content)
	EditText content;
	/**
	 * The click attribute names the thisPage method, which is where the submit tap arrives.
	 */
	@ViewInject(click = "thisPage", id = R.id.submit)
	TextView submit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geren_myrq_layout2);

	}

	public void thisPage(View view) {
		switch (view.getId()) {
		case R.id.submit:
			doSubmit();
			break;
		}
	}

	private void doSubmit() {
		String contentStr = content.getText().toString();
		// On rejected input only a toast appears and no request is sent.
		if (!Tools.isLegalString(contentStr)) {
			showToast("请输入订单编号！");
			return;
		}
		verifyOrder(contentStr);
	}

	/**
	 * Sends a trade id for the merchant to verify. A verified order opens in the detail screen.
	 */
	protected void verifyOrder(String contentStr) {
		TradeFinishRequest request = new TradeFinishRequest();
		request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
		request.setTrade_id(contentStr);
		doBusiness(request, new BaseCallBack<TradeSuccessResponse>() {
			@Override
			public void onSuccess(TradeSuccessResponse resp) {
				Intent intent = new Intent(MyRQBarcode.this, OrderMyOrderDetail.class);
				// The reply maps field by field, except that price goes to app_price and
				// customer_name goes to merchant.
				OrderInfoResponse r = new OrderInfoResponse();
				r.setName(resp.getName());
				r.setApp_price(resp.getPrice());
				r.setPhone(resp.getPhone());
				r.setTime(resp.getTime());
				r.setTrade_id(resp.getTrade_id());
				r.setMerchant(resp.getCustomer_name());
				r.setOrder_status(resp.getOrder_status());
				r.setShop(resp.getShop());
				// The detail screen gets three extras: the mode, the image url under imgUrl, and
				// the built response under OrderInfoResponse.
				intent.putExtra("detailType", OrderMyOrderDetail.BOSS_DETAIL);
				intent.putExtra("imgUrl", resp.getImg());
				intent.putExtra("OrderInfoResponse", r);
				startActivity(intent);
				goBack();
			}

			@Override
			public void onFail(int status, String msg) {
				// On failure only the base callback's handling runs and no screen opens.
				super.onFail(status, msg);
			}
		});

	}

}

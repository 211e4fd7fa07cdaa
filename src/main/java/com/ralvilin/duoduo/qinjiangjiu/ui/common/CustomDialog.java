/*
 * Shows an order's trade id as text and as a QR code image, both taken from a MakeOrderResponse
 * passed in the launching intent. The "type" extra only chooses the title. Tapping the QR image
 * shows a hint. Any touch that reaches the activity's own onTouchEvent closes the screen.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.s2c.MakeOrderResponse;
import com.ralvilin.duoduo.qinjiangjiu.ui.zxing.encoding.EncodingHandler;

public class CustomDialog extends BaseActivity implements OnClickListener {

	private ImageView imageView;
	private Bitmap bitmap;
	private TextView title, content;
	/**
	 * Values for the "type" intent extra read in onCreate.
	 */
	public static final int ORDER_BUY_SUCCESS = 0;
	public static final int ORDER_INFORMATION_CHECK = 1;
	MakeOrderResponse makeOrderResponse = new MakeOrderResponse();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup2);
		imageView = (ImageView) findViewById(R.id.logo_b);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		// A missing type reads as ORDER_BUY_SUCCESS, and any other value shows the
		// information-check title. Both branches need the "makeOrderResponse" parcelable extra.
		int type = getIntent().getIntExtra("type", ORDER_BUY_SUCCESS);
		if (type == ORDER_BUY_SUCCESS) {
			makeOrderResponse = getIntent().getParcelableExtra(
					"makeOrderResponse");
			title.setText("购买成功,订单号为：");
			content.setText(makeOrderResponse.getTrade_id());
			generateRQCode(makeOrderResponse.getTrade_id());
		} else {
			makeOrderResponse = getIntent().getParcelableExtra(
					"makeOrderResponse");
			title.setText("本订单交易号为：");
			content.setText(makeOrderResponse.getTrade_id());
			generateRQCode(makeOrderResponse.getTrade_id());
		}
		imageView.setOnClickListener(this);
	}

	/**
	 * 生成二维码,显示在ImageView
	 */
	private void generateRQCode(String content) {

		try {
			// EncodingHandler encodes the trade id, with 240 passed as the size argument.
			Bitmap qrCodeBitmap = EncodingHandler.createQRCode(content, 240);
			// 加载一个LOGO资源
			BitmapFactory.decodeResource(getResources(), R.drawable.tab_tx30);
			// 创建一个空的bitmap
			Bitmap resultImage = Bitmap.createBitmap(qrCodeBitmap.getWidth(),
					qrCodeBitmap.getHeight(), qrCodeBitmap.getConfig());
			// 基于空的bitmap，创建可绘制的canvas

			Canvas canvas = new Canvas(resultImage);
			canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
			imageView.setImageBitmap(resultImage);
		} catch (WriterException e) {
			// If encoding fails, the stack trace is printed and the image view keeps whatever its
			// layout gave it.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logo_b:
			showToast("提示：点击窗口外部关闭窗口！");
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes arrive here, and every one of them, including the
		// first down event, closes the screen. Returning true marks the event as consumed.
		finish();
		return true;
	}
}

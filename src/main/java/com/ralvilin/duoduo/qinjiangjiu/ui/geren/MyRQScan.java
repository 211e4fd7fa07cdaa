package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvilin.duoduo.qinjiangjiu.R;

/**
 * @ClassName MyRQScan
 * @Description 扫码验单: reads the order's QR code through a barcode-scanner app and verifies the
 *              trade id in it as MyRQBarcode does a typed one
 */
public class MyRQScan extends MyRQBarcode {

	public static final int SCAN = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geren_myrq_layout1);
	}

	@Override
	public void thisPage(View view) {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		try {
			startActivityForResult(intent, SCAN);
		} catch (ActivityNotFoundException e) {
			showToast("请先安装二维码扫描程序！");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SCAN && resultCode == RESULT_OK) {
			verifyOrder(data.getStringExtra("SCAN_RESULT"));
		}
	}
}

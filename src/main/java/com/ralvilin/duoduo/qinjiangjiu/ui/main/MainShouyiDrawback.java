package com.ralvilin.duoduo.qinjiangjiu.ui.main;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliListResponse;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Shown after a customer confirms a refund of a rebate order, the "fanli" extra.
 */
public class MainShouyiDrawback extends BaseActivity {

	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;
	@ViewInject(id = R.id.name)
	TextView name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainshouyi_drawback_layout);
		setTextViewText(title, "申请退款");
		displayLeft();
		name.setText(order());
	}

	/** The order of the refund, as the screen shows it. */
	protected String order() {
		FanliListResponse.Fanli fanli = (FanliListResponse.Fanli) getIntent().getSerializableExtra("fanli");
		return fanli.getName() + "\n订单号：" + fanli.getTrade_id();
	}
}

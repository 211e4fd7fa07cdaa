package com.ralvilin.duoduo.qinjiangjiu.ui.main;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MainGeren;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;

/**
 * Tab host whose tabs are switched from a RadioGroup. Tags "ONE" to "FOUR" are paired with radio
 * children 0 to 3 by the switch in onCreate.
 */
public class MainTabs extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	public TabHost mHost;

	private RadioGroup radioGroup;

	int currentTab = -1;

	String customerType = "1";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabs_layout);
		// Read before the tabs are added because it picks the activity behind tab "TWO". Only "1"
		// gives MainShouyi; any other value, null included, gives MainShouyiBoss.
		customerType = SqliteInfoAdapter.getInstance(this).getCustomerType();
		// -1 when the extra is absent. Any value outside 0..3 leaves the first tab and the radio
		// state as the layout set them.
		currentTab = getIntent().getIntExtra("currentTab", -1);
		mHost = getTabHost();
		mHost.addTab(mHost.newTabSpec("ONE").setIndicator("ONE")
				.setContent(new Intent(this, MainShouye.class)));
		if("1".equals(customerType)){
			mHost.addTab(mHost.newTabSpec("TWO").setIndicator("TWO")
				.setContent(new Intent(this, MainShouyi.class)));
		}else {
			mHost.addTab(mHost.newTabSpec("TWO").setIndicator("TWO")
					.setContent(new Intent(this, MainShouyiBoss.class)));
		}
		
		mHost.addTab(mHost.newTabSpec("THREE").setIndicator("THREE")
				.setContent(new Intent(this, MainHoudong.class)));
		mHost.addTab(mHost.newTabSpec("FOUR").setIndicator("FOUR")
				.setContent(new Intent(this, MainGeren.class)));
		radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		// Registered before setCurrentTab runs below, so checking a button there also reaches
		// onCheckedChanged.
		radioGroup.setOnCheckedChangeListener(this);

		if (currentTab > -1) {
			switch (currentTab) {
			case 0:
				mHost.setCurrentTabByTag("ONE");
				setCurrentTab(0);
				break;
			case 1:
				mHost.setCurrentTabByTag("TWO");
				setCurrentTab(1);
				break;
			case 2:
				mHost.setCurrentTabByTag("THREE");
				setCurrentTab(2);
				break;
			case 3:
				mHost.setCurrentTabByTag("FOUR");
				setCurrentTab(3);
				break;
			}
		}

	}


	/**
	 * Acts on this screen's group, so it throws NullPointerException before onCreate has found it.
	 * Every child must be a RadioButton or the cast fails.
	 */
	public void setCurrentTab(int tabPosition) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
			if (tabPosition == i) {
				rb.setChecked(true);
			} else {
				rb.setChecked(false);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.shouye:
			mHost.setCurrentTabByTag("ONE");
			break;
		case R.id.shouyi:
			// Tab "TWO" opens only with a non-empty token. Otherwise the login screen starts with
			// "request" SHOUYI and the host stays on its current tab, whose button is checked again.
			String token = SqliteInfoAdapter.getInstance(this).getToken();
			if(!TextUtils.isEmpty(token)){
				mHost.setCurrentTabByTag("TWO");
			} else {
				Toast.makeText(this, "您还没有登录！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(MainTabs.this, UserLogin.class);
				intent.putExtra("request", UserLogin.SHOUYI);
				startActivity(intent);
				setCurrentTab(mHost.getCurrentTab());
			}
			
			break;
		case R.id.huodong:
			mHost.setCurrentTabByTag("THREE");
			break;
		case R.id.geren:
			mHost.setCurrentTabByTag("FOUR");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. For 100 a new MainTabs opens on index 1 in place of this one,
		// so onCreate runs again and re-reads customerType. For 400 the host just switches to "FOUR".
		if(RESULT_OK == resultCode){
			if(100 == requestCode){
				Intent intent = new Intent(MainTabs.this, MainTabs.class);
				intent.putExtra("currentTab", 1);
		        startActivity(intent);
		        finish();
			}
			if(400 == requestCode){
				mHost.setCurrentTabByTag("FOUR");
			}
		}
		
	}
}

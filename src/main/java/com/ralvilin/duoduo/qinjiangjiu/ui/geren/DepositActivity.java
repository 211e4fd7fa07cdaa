/*
 * Withdraws cash to a bank card. onCreate fills the card field from the locally stored "account"
 * preference, and the bank name from BankInfo keyed on the card's first six digits. It reads the
 * route and the maximum amount from intent extras. A TextWatcher keeps the bank name in step with
 * the card number as it is edited. A tap on confirm runs goDeposit, which validates the form and
 * sends a request of one of two types. Both types carry the same fields and on success open
 * MainTabs on tab 1 and finish this screen.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.AlipayDepositRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.MerchantDepositRequest;
import com.ralvilin.duoduo.qinjiangjiu.s2c.StatusResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainTabs;
import com.ralvilin.duoduo.qinjiangjiu.util.BankInfo;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;
import com.ralvilin.duoduo.qinjiangjiu.view.TitleJumpLayout;

import net.tsz.afinal.annotation.view.ViewInject;

public class DepositActivity extends BaseActivity {
	
	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;
	@ViewInject(id = R.id.username)
	EditText username;
	@ViewInject(id = R.id.bank_no)
	EditText bank_no;
	@ViewInject(id = R.id.zhihang_name)
	EditText zhihang_name;
	@ViewInject(id = R.id.bank_name_title,click = "thisPage")
	TitleJumpLayout nameTitle;
	@ViewInject(id = R.id.bank_name,click = "thisPage")
	TextView bank_name;
	@ViewInject(id = R.id.tixian_amount,click = "thisPage")
	EditText tixian_amount;
	@ViewInject(id = R.id.confim,click = "thisPage")
	TextView deposit;
	
	/**
	 * This stays -1 when no "depositType" extra is passed. Any value other than SIMPLE_DEPOSIT,
	 * including -1 and MERCHANT_DEPOSIT, takes the MerchantDepositRequest branch.
	 */
	private int depositType = -1;
	
	/**
	 * Values the caller may pass in the "depositType" extra.
	 */
	public static final int SIMPLE_DEPOSIT = 0x01;
	public static final int MERCHANT_DEPOSIT = 0x02;//商家提现
	
	private String allOff = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.geren_deposit_layout);
		// Each requestFocus moves focus on, so only the last call counts and the amount field ends
		// up focused.
		username.requestFocus();
		bank_no.requestFocus();
		zhihang_name.requestFocus();
		tixian_amount.requestFocus();
		setTextViewText(title, "现金提现");
		displayLeft();
		String account = readLocationPreferences("account");
		if(Tools.isLegalString(account)){
			bank_no.setText(account);
			// The stored account must have at least six characters, or substring throws.
			bank_name.setText(BankInfo.getNameOfBank(account.substring(0, 6)));
		}
		// The watcher is attached after the prefill, so the setText above does not trigger it.
		bank_no.addTextChangedListener(textWatcher);
		depositType = getIntent().getIntExtra("depositType", -1);
		allOff = getIntent().getStringExtra("allOff");
		// allOff is null when the "allOff" extra is missing, and string concatenation then writes
		// "null" into the hint.
		tixian_amount.setHint("本次最多提现"+allOff+"元");
	}
	public void thisPage(View v){
		switch (v.getId()) {
		case R.id.bank_name:{
			getBankName();
			break;
		}
		case R.id.confim:{
			goDeposit();
			break;
		}
		}
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			System.out.println("-1-onTextChanged-->" + bank_no.getText().toString() + "<--");
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			System.out.println("-2-beforeTextChanged-->" + bank_no.getText().toString() + "<--");
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit of the card field, reading the whole current text rather than
			// the changed range s.
			System.out.println("-3-afterTextChanged-->" + bank_no.getText().toString() + "<--");
			String account = bank_no.getText().toString();
			// The lookup key is the first six characters, so a card number beginning 123456 is
			// looked up as "123456".
			boolean isBank = Tools.isBankCard(account);
			if(isBank){
				String bank = BankInfo.getNameOfBank(account.substring(0, 6));
				bank_name.setText(bank);
			}else{
				// A name is cleared once the text stops passing isBankCard, so no name from an
				// earlier number stays shown.
				bank_name.setText("");
			}
		}
	};
	/**
	 * Runs when the bank-name view is tapped. The checks are: some input, a valid card, then a
	 * name the lookup knows. Each failure shows its own toast and leaves the field unchanged.
	 */
	private void getBankName() {
		String bankNo = bank_no.getText().toString();
		if(!Tools.isLegalString(bankNo)){
			showToast("请先输入您的银行卡号在获取银行名称！");
		}else{
			boolean isBank = Tools.isBankCard(bankNo);
			if(!isBank){
				showToast("您输入热的卡号有误，\n请正确输入您的银行卡号！");
			}else{
				String substring = bankNo.substring(0, 6);
				String name = BankInfo.getNameOfBank(substring);
				if(!Tools.isLegalString(name)){
					showToast("该卡号未识别出来银行名");
				}else{
					bank_name.setText(name);
				}
			}
		}
	}
	/**
	 * Checks run in a fixed order: card present, card valid, branch, holder name, amount present.
	 * The first check that fails shows its toast and stops.
	 */
	private void goDeposit() {
		String acount = bank_no.getText().toString();
		String amount = tixian_amount.getText().toString();
		String name=username.getText().toString();
		String zhihang=zhihang_name.getText().toString();
		if(!Tools.isLegalString(acount)){
			showToast("请输入您的银行卡号！");
		}else if(!Tools.isBankCard(acount)){
			showToast("您输入热的卡号有误，\n请正确输入您的银行卡号！");
		}else if(!Tools.isLegalString(zhihang)){
			showToast("请输入您的支行名称！");
		}
		else if(!Tools.isLegalString(name)){
			showToast("请输入您的银行卡绑定的姓名！");
		}
		else if(!Tools.isLegalString(amount)){
			showToast("请输入提现金额！");
		}else{
			double money = 0;
			try{
				// Input such as "12.5" parses to 12.5. Text such as "abc" throws, shows a toast
				// and returns before any request is built.
				money  = Double.valueOf(amount);
			}catch(Exception e){
				showToast("请正确输入提现金额！");
				return;
			}
			// The parsed value is used only for this check. Zero or a negative amount stops here,
			// and the request carries the amount string as typed.
			if(money <= 0){
				showToast("提现金额必大于0！", 3);
			}else{
				// Only SIMPLE_DEPOSIT takes this branch; the default -1 and MERCHANT_DEPOSIT both
				// go to the merchant request.
				if(depositType == SIMPLE_DEPOSIT){
					AlipayDepositRequest request = new AlipayDepositRequest();
					request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
					// The card number travels in the alipay field, and the branch name in the bank
					// field.
					request.setAlipay(acount);
					request.setTotal(amount);
					request.setType("1");
					request.setName(name);
					request.setBank(zhihang);
					doBusiness(request, new BaseCallBack<StatusResponse>(){

						@Override
						public void onSuccess(final StatusResponse resp) {
							showToast("提现成功！", Toast.LENGTH_LONG);
							Intent intent = new Intent(DepositActivity.this, MainTabs.class);
							// Success lands on MainTabs with tab 1 selected, and finish removes
							// this form from the back stack.
							intent.putExtra("currentTab", 1);
							startActivity(intent);
							finish();
						}
						@Override
						public void onFail(int status, String msg) {
							super.onFail(status, msg);
						}
					});
				}else{
					// Built from the same fields and type "1" as the simple request; only the
					// request class differs.
					MerchantDepositRequest request = new MerchantDepositRequest();
					request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
					request.setAlipay(acount);
					request.setTotal(amount);
					request.setType("1");
					request.setName(name);
					request.setBank(zhihang);
					doBusiness(request, new BaseCallBack<StatusResponse>(){

						@Override
						public void onSuccess(final StatusResponse resp) {
							showToast("提现成功！", Toast.LENGTH_LONG);
							Intent intent = new Intent(DepositActivity.this, MainTabs.class);
							intent.putExtra("currentTab", 1);
							startActivity(intent);
							finish();
						}

						@Override
						public void onFail(int status, String msg) {
							super.onFail(status, msg);
						}
					});
				
				}
			
			
			}
			}
		}
}

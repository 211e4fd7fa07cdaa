/*
 * Runs the personal-center screen. initTitleLayout chooses the header from the stored token: a
 * login prompt when the token is empty, or the user's name and phone when one is set. For a
 * logged-in user it also shows or hides the merchant entries by customer type. The header is
 * rebuilt in onCreate, onResume, after a confirmed logout and on a RESULT_OK result. gerenPage
 * receives the menu taps, refuses them with a toast when Tools.isLogin fails, and opens the
 * matching screen otherwise. The back and home keys open a confirm dialog that ends the app's
 * process.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.ShowInvitationRequest;
import com.ralvilin.duoduo.qinjiangjiu.s2c.ShowInvitationResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserInformation;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;
import com.ralvilin.duoduo.qinjiangjiu.view.TitleJumpLayout;

import net.tsz.afinal.annotation.view.ViewInject;

public class MainGeren extends BaseActivity implements View.OnClickListener{
	/**
	 * Request codes that onActivityResult answers by rebuilding the header.
	 */
	public static final int FROM_GEREN_LOGIN = 12;
	public static final int LOGOUT = -12;
	
	@ViewInject(id = R.id.title_layout)
	RelativeLayout titleLayout;
	@ViewInject(click = "gerenPage",id=R.id.manager_order)
	TitleJumpLayout managerOrder;
	@ViewInject(click = "gerenPage",id=R.id.person_money)
	TitleJumpLayout managerMoney;
	@ViewInject(click = "gerenPage",id=R.id.person_money1)
	TitleJumpLayout managerZhangdan;
	@ViewInject(click = "gerenPage",id = R.id.my_information)
	TitleJumpLayout my_information;
	@ViewInject(click = "gerenPage",id = R.id.my_message)
	TitleJumpLayout my_message;
	@ViewInject(click = "gerenPage",id = R.id.my_invitor)
	TitleJumpLayout my_invitor;
	@ViewInject(click = "gerenPage",id = R.id.add_invitor)
	TitleJumpLayout add_invitor;
	@ViewInject(click = "gerenPage",id = R.id.scan_order)
	TitleJumpLayout scan_order;
	@ViewInject(click = "gerenPage",id = R.id.about_us)
	TitleJumpLayout about_us;
	@ViewInject(click = "gerenPage",id = R.id.logout_button)
	Button logout_button;
	
	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;
	
	/**
	 * Both are reassigned each time their header layout is inflated, so they always point into the
	 * header shown now.
	 */
	TextView btlogin;
	TextView btEdit;
	
	/**
	 * Defaults to "1" and is read again from the store on each logged-in rebuild.
	 */
	private String customerType = "1";//1 普通用户， 2 运营商、商家
	private long exitTime = 0L;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maingeren_layout);
		setTextViewText(title,"个人中心");
		initTitleLayout();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreate already built the header, so on first start it is built twice. On a later
		// resume this call picks up any login or logout done on another screen.
		initTitleLayout();
	}

	private void initTitleLayout() {
		String token = SqliteInfoAdapter.getInstance(this).getToken();
		// TextUtils.isEmpty is true for both null and "", so either one counts as logged out.
		if(TextUtils.isEmpty(token)){
			setLoginTitleLayout();
		}else{
			setLoginedTitleLayout();
			// 获取类型
			customerType = SqliteInfoAdapter.getInstance(this).getCustomerType();
			// Merchant entries are hidden for a "1" user, so a merchant's entries go when an
			// ordinary user has logged in meanwhile.
			if("1".equals(customerType)){
				my_invitor.setVisibility(View.GONE);
				scan_order.setVisibility(View.GONE);
			}else{//显示商户
				my_invitor.setVisibility(View.VISIBLE);
				scan_order.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void setLoginTitleLayout(){
		// The old header is removed before inflating, so repeated rebuilds replace the header
		// rather than stacking a second one.
		titleLayout.removeAllViews();
		LayoutInflater.from(this).inflate(R.layout.person_title_login_layout, titleLayout);
		btlogin = (TextView)titleLayout.findViewById(R.id.bt_login);
		// A logged-out user gets no logout button and no merchant entries, whatever customerType
		// held before.
		logout_button.setVisibility(View.GONE);
		btlogin.setOnClickListener(this);
		my_invitor.setVisibility(View.GONE);
		scan_order.setVisibility(View.GONE);
	}
	private void setLoginedTitleLayout(){
		titleLayout.removeAllViews();
		LayoutInflater.from(this).inflate(R.layout.person_title_logined_layout, titleLayout);
		btEdit = (TextView)titleLayout.findViewById(R.id.bt_edit);
		btEdit.setOnClickListener(this);
		TextView hostName = (TextView)titleLayout.findViewById(R.id.name);
		hostName.setText(SqliteInfoAdapter.getInstance(this).getName());
		TextView phoneOrLogin = (TextView)titleLayout.findViewById(R.id.phone_or_login);
		// The first 11 characters of the token are shown as the phone number, so a 15-character
		// token shows its first 11. A token shorter than 11 makes substring throw.
		String phoneNo = SqliteInfoAdapter.getInstance(this).getToken().substring(0, 11);
		phoneOrLogin.setText(phoneNo);
		logout_button.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		// The two ids are distinct, so at most one branch runs for a click.
		if(view.getId() == R.id.bt_login){
			login();
		}
		if(view.getId() == R.id.bt_edit){
			edit();
		}
	}
	private void edit() {
		Intent intent = new Intent(this,UserInformation.class);
		startActivity(intent);
	}
	public void gerenPage(View v){
		// Every entry, logout and about included, is gated on login; when the check fails no
		// screen opens.
		if(!Tools.isLogin(this)){
			showToast(R.string.please_login);
		}else{
			switch (v.getId()) {
			case R.id.manager_order:{
				goToMyOrder();
				break;
			}
			case R.id.person_money:{
				goToMyMonney();
				break;
			}
			case R.id.person_money1:{
				goToMyZhangdan();
				break;
			}
			case R.id.my_information:{
				gotoMyInformation();
				break;
			}
			case R.id.my_message:{
				gotoMyMessage();
				break;
			}
			case R.id.my_invitor:{
				gotoMyInvitor();
				break;
			}
			case R.id.add_invitor:{
				addInvitor();
				break;
			}
			case R.id.scan_order:{
				gotoScanOrder();
				break;
			}
			case R.id.about_us:{
				goAboutUs();
				break;
			}
			case R.id.logout_button:{
				logout();
				break;
			}
			}
		}
	}
	private void addInvitor() {
		Intent intent = new Intent(this, AddInvitor.class);
		startActivity(intent);
		// Slides the new screen in from the right. goToMyMonney and edit open their screens
		// without this call.
		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	}
	private void goToMyZhangdan() {
		startActivity(new Intent(this,MyZhangdan.class));
		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	}
	private void goAboutUs() {
		startActivity(new Intent(this,AbaoutUs.class));
		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	}
	private void gotoScanOrder() {
		startActivity(new Intent(this,MyRQ.class));
		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	}
	private void gotoMyInvitor() {
		// The invitation data is fetched before navigating: MyInvitor opens only on success, with
		// the response in the "showInvitationResponse" extra. A failure opens nothing.
		ShowInvitationRequest request = new ShowInvitationRequest();
		request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
		doBusiness(request, new BaseCallBack<ShowInvitationResponse>(){

			@Override
			public void onSuccess(final ShowInvitationResponse resp) {
				Intent intent = new Intent(MainGeren.this, MyInvitor.class);
				intent.putExtra("showInvitationResponse", resp);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}

			@Override
			public void onFail(int status, String msg) {
				super.onFail(status, msg);
			}
			
		});
	}
	private void gotoMyMessage() {
		startActivity(new Intent(this,MyMessage.class));
		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	}
	private void gotoMyInformation() {
		startActivity(new Intent(this,UserInformation.class));
		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	}
	private void login() {
		Intent intent = new Intent(this, UserLogin.class);
		// UserLogin.GEREN in the "request" extra tells the login screen which entry point opened
		// it.
		intent.putExtra("request", UserLogin.GEREN);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	}
	private void logout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出当前账号吗?");
		builder.setTitle("退出提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Tools.logout(MainGeren.this);
				// Rebuilt at once so the header shows the state that Tools.logout leaves, without
				// waiting for a resume.
				initTitleLayout();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void goToMyMonney() {
		startActivity(new Intent(this,MyMonney.class));
	}
	private void goToMyOrder() {
		startActivity(new Intent(this,OrderMyOrder.class));
		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the header as it is.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case FROM_GEREN_LOGIN:{
				initTitleLayout();
				break;
			}
			case LOGOUT:{
				initTitleLayout();
				break;
			}
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key event, so holding the key does not
		// stack dialogs. The method returns false for every key, so no key is reported as handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK|| keyCode == KeyEvent.KEYCODE_HOME)&& event.getRepeatCount() == 0) {
			
			MainGeren.dialog_Exit(this);
			
		}
		return false;
	}
	/**
	 * A static method, so any Context can show it. Confirming ends this app's own process through
	 * killProcess on myPid.
	 */
	public static void dialog_Exit(Context context) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				android.os.Process.killProcess(android.os.Process.myPid());
				
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}

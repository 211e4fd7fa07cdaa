/*
 * Shared base for the app's activities. It sends requests through the ConnectNet singleton and
 * keeps the latest one so it can be cancelled. It shows a transparent, centered progress dialog;
 * cancelling that dialog cancels the kept request. It also offers toast, action-bar and empty-list
 * helpers. BaseCallBack gives callbacks a default failure path: on status 5 it logs the user out
 * and opens the login screen, and otherwise it toasts the message. Two small helpers store and
 * read strings in a private preferences file named "lock".
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.C2sParams;
import com.ralvilin.duoduo.qinjiangjiu.net.ConnectNet;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import net.tsz.afinal.FinalActivity;

public class BaseActivity extends FinalActivity {
	public static final int LOADING = -1;
	public static final int LOADED = 1;
	private ConnectNet.Callback<Object> callback;
	private AlertDialog mDialog;
	/**
	 * Only the most recent request from doBusiness is kept; a new call overwrites it, so
	 * cancelRequest can reach just the last one sent.
	 */
	private Request mReq;
	private C2sParams request;

	/**
	 * Builds a hidden, centered text view with the empty-list message, adds it to the list's
	 * parent and returns it for use as the list's empty view. The list must already sit in a
	 * ViewGroup, or the cast fails.
	 */
	public View listEmptyView(ListView listView) {
		// setEmptyView
		TextView tv = new TextView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tv.setLayoutParams(lp);
		tv.setTextColor(getResources().getColor(R.color.yellow));
		tv.setText("目前无数据，本列表为空！");
		tv.setVisibility(View.GONE);
		tv.setGravity(Gravity.CENTER);
		((ViewGroup) listView.getParent()).addView(tv);
		return tv;
	}

	/**
	 * Needs a layout that contains action_bar_leftTv; the left item becomes visible and closes the
	 * activity through goBack.
	 */
	public void displayLeft() {
		findViewById(R.id.action_bar_leftTv).setVisibility(View.VISIBLE);
		findViewById(R.id.action_bar_leftTv).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						goBack();
					}
				});
	}

	public void displayRight(String text) {
		findViewById(R.id.action_bar_rightTv).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.action_bar_rightTv)).setText(text);

	}

	public void setTextViewText(TextView textview, String text) {
		textview.setVisibility(View.VISIBLE);
		textview.setText(text);
	}

	public void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 *
	 * @param text
	 *            类容
	 * @param d
	 *            持续时间
	 */
	public void showToast(String text, int d) {
		// A duration of 0 uses LENGTH_SHORT; any other value is passed straight to Toast.makeText,
		// which expects LENGTH_SHORT or LENGTH_LONG.
		if (d == 0)
			Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT)
					.show();
		else
			Toast.makeText(getApplicationContext(), text, d).show();
	}

	public void goBack() {
		this.finish();
	}

	/**
	 * The request is initialised with the application context before ConnectNet sends it. The
	 * returned Volley request is stored in mReq for cancelRequest.
	 */
	protected <T extends S2cParams> void doBusiness(C2sParams request,
			ConnectNet.Callback<T> callback) {
		request.init(getApplicationContext());
		mReq = ConnectNet.getInstance(getApplication()).doNet(request, callback);
	}

	protected void cancelRequest() {
		// A null mReq means nothing has been sent yet; a request that is already cancelled is not
		// cancelled again.
		if (mReq != null && !mReq.isCanceled()) {
			mReq.cancel();
		}
	}

	protected void showToast(int resId) {
		Tools.showToast(this, resId);
	}

	/**
	 * Declared as an inner class so onFail can reach the enclosing activity to start login and
	 * finish it; subclasses supply onSuccess.
	 */
	public abstract class BaseCallBack<T extends S2cParams> implements
			ConnectNet.Callback<T> {

		@Override
		public void onFail(int status, String msg) {
			// status 5: token invalid, force the user to log in again
			if (status == 5) {
				Tools.logout(getApplicationContext());
				startActivity(new Intent(getApplicationContext(),
						UserLogin.class));
				// Finishing removes this activity, so pressing Back on the login screen does not
				// return to it.
				finish();
			} else {
				BaseActivity.this.showToast(msg);
			}
		}

	}

	protected void showProgressDialog() {
		// The dialog is built once and reused; later calls only show it again.
		if (mDialog == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.progress_layout, null);
			mDialog = new AlertDialog.Builder(this)
					.setView(view)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							cancelRequest();
						}
					}).create();
		}
		mDialog.show();
		// Gravity and a transparent background are applied on every show, so the progress layout
		// appears centered without the dialog frame.
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	protected void dismissProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public void saveLocationPreferences(String type, String string) {
		// Both helpers use the same file name, so a key written by saveLocationPreferences is read
		// back by readLocationPreferences.
		SharedPreferences preferences = getSharedPreferences("lock",
				Context.MODE_PRIVATE);
		// 获取编辑器
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(type, string);
		editor.commit();
	}

	public String readLocationPreferences(String type) {
		SharedPreferences share = getSharedPreferences("lock",
				Context.MODE_PRIVATE);// 访问文件
		// A missing key yields an empty string, not null.
		return share.getString(type, "");
	}
}

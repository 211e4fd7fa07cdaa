/*
 * Fragment counterpart of BaseActivity. onCreateView delegates to getView, where subclasses build
 * their view. Requests go through the ConnectNet singleton, and the latest one is kept so the
 * progress dialog can cancel it. BaseCallBack gives the same default failure handling, except that
 * on status 5 it opens login without finishing anything. Visibility inside a pager is tracked from
 * setUserVisibleHint and forwarded to the onVisible hook.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.C2sParams;
import com.ralvilin.duoduo.qinjiangjiu.net.ConnectNet;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

public abstract class BaseFragment extends Fragment {
	public static final int LOADING = -1;
	public static final int LOADED = 1;
	/**
	 * Set true when the view is created, and afterwards follows every setUserVisibleHint call.
	 */
	private boolean isVisible;
	private AlertDialog mDialog;
	private Request mReq;
	private boolean isPrepared;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isVisible = true;
		// Subclasses return their inflated layout from getView; whatever they return becomes the
		// fragment's view.
		return getView(inflater, container, savedInstanceState);
	}

	protected abstract View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected <T extends S2cParams> void doBusiness(C2sParams request,
													ConnectNet.Callback<T> callback) {
		// getActivity and getContext return null when the fragment is detached, so call this only
		// while it is attached.
		request.init(getActivity());
		mReq = ConnectNet.getInstance(getContext()).doNet(request, callback);
	}

	public abstract class BaseCallBack<T extends S2cParams> implements
			ConnectNet.Callback<T> {

		@Override
		public void onFail(int status, String msg) {
			// status 5: token invalid, force the user to log in again
			if (status == 5) {
				Tools.logout(getActivity());
				// Unlike the activity version, the host activity stays open after login is
				// started.
				startActivity(new Intent(getActivity(), UserLogin.class));
			} else {
				BaseFragment.this.showToast(msg);
			}
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after super has stored it; onVisible runs only when the fragment
		// becomes visible, not when it is hidden.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
		}
	}

	/**
	 * Hook called from setUserVisibleHint each time the fragment becomes visible; subclasses
	 * override it.
	 */
	protected void onVisible() {
		if (isPrepared) {
			if (!isVisible) {
			}
		}
	}

	protected void showToast(String text) {
		Tools.showToast(getActivity(), text);
	}


	protected void showToast(int resId) {
		Tools.showToast(getActivity(), resId);
	}

	protected void cancelRequest() {
		// A null mReq means nothing has been sent; a request that is already cancelled is left as
		// is.
		if (mReq != null && !mReq.isCanceled()) {
			mReq.cancel();
		}
	}

	protected void showProgressDialog() {
		// Built once with the host activity as context and then reused. Its cancel listener
		// cancels the last request sent by doBusiness.
		if (mDialog == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.progress_layout, null);
			mDialog = new AlertDialog.Builder(getActivity())
					.setView(view)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							cancelRequest();
						}
					}).create();
		}
		mDialog.show();
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	protected void dismissProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Same empty view as in BaseActivity, but built with a context the caller supplies; the list
	 * must already have a ViewGroup parent.
	 */
	public View listEmptyView(ListView listView, Context context) {
		// setEmptyView
		TextView tv = new TextView(context);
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
}

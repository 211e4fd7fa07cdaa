package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseFragment;

/**
 * 返利 
 *
 */
public class MessageFanliFragment extends BaseFragment{

	private ListView listView;
	
	/**
	 * LOADING is the only message sent, and no case acts on it.
	 */
	private Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING: {
				break;
			}
			default:
				break;
			}
		};
	};
	
	@Override
	protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.geren_mymessage_fragment, null);
		listView = (ListView)view.findViewById(R.id.lv);
		listView.setEmptyView(listEmptyView(listView,this.getActivity()));
		// The thread posts LOADING and then calls getData. getData also runs on resume and whenever the
		// fragment becomes visible, so it can run several times in a row.
		new Thread(){
			public void run() {
				MessageFanliFragment.this.hander.sendEmptyMessage(LOADING);
				getData();
			};
		}.start();
		return view;
	}
	
	public void getData(){
	}

	@Override
	public void onResume() {
		getData();
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			getData();
		}
	}
}

/*
 * Fragment page holding a list that refreshes through getData when its view is created, when it
 * resumes, and when it becomes visible to the user. The creation path runs on a worker thread that
 * first posts LOADING to the handler, and the handler takes no action for LOADING or LOADED.
 */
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

public class MessageTixianFragment extends BaseFragment {

    private Handler hander = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADING:
                    break;
                case LOADED:

                    break;
            }
        };
    };

    private ListView listView;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.geren_mymessage_fragment, null);
        listView = (ListView) view.findViewById(R.id.lv);
        // ListView shows this empty view while its adapter is null or empty, which is the case
        // until an adapter is set on it.
        listView.setEmptyView(listEmptyView(listView,getActivity()));

        new Thread(){
            @Override
            public void run() {
                hander.sendEmptyMessage(LOADING);
                // Unlike the calls in onResume and setUserVisibleHint, this call to getData runs
                // off the main thread.
                getData();
            }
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
        if (isVisibleToUser) {
            getData();
        }
    }

}

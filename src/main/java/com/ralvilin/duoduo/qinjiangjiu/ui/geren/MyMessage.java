/*
 * Activity that lists the user's messages. onCreate starts a worker thread that calls getMessages,
 * which posts LOADING to show a progress dialog and sends a MessageListRequest carrying the stored
 * token. On success the returned list is stored and LOADED is posted. The handler then dismisses
 * the dialog and either binds a new MyAdapter or shows a toast when the list is empty.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.MessageListRequest;
import com.ralvilin.duoduo.qinjiangjiu.s2c.MessageListResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;

import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的消息
 *
 */
public class MyMessage extends BaseActivity {
	private MyAdapter adapter;

	@ViewInject(id = R.id.lv)
	ListView listView;

	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;

	/**
	 * This starts as the shared immutable empty list, so the LOADED case can call isEmpty even
	 * when the request failed and never replaced it.
	 */
	private List<MessageListResponse.Message> messages = Collections.EMPTY_LIST;

	/**
	 * Handler() binds to the looper of the thread that creates the activity, so both cases run on
	 * the main thread even though the messages are sent from other threads.
	 */
	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOADING: {
					showProgressDialog();
				}
				break;
				case LOADED: {
					dismissProgressDialog();
					if(!messages.isEmpty()){
						adapter = new MyAdapter(messages);
						listView.setAdapter(adapter);
					}else{
						showToast("目前没有消息");
					}

					break;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.geren_mymessage_layout);
		setTextViewText(title,"我的消息");
		displayLeft();
		// The empty view is shown while the list has no adapter or an empty one.
		listView.setEmptyView(listEmptyView(listView));

		new Thread(){
			@Override
			public void run() {
				getMessages();
			}
		}.start();

	}

	private void getMessages(){

		hander.sendEmptyMessage(LOADING);

		MessageListRequest request = new MessageListRequest();
		request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
		doBusiness(request, new BaseCallBack<MessageListResponse>() {
			@Override
			public void onSuccess(MessageListResponse resp) {

				// The list is stored before LOADED is sent, so the handler sees the new list.
				messages = resp.getList();
				hander.sendEmptyMessage(LOADED);

			}

			@Override
			public void onFail(int status, String msg) {
				// Failure also sends LOADED, so the progress dialog is dismissed on both paths.
				hander.sendEmptyMessage(LOADED);
				super.onFail(status, msg);
			}
		});
	}

	/**
	 * This holder is cached in each row's tag so that a recycled row skips the three findViewById
	 * lookups.
	 */
	class ViewTag {  
        public TextView date;
		public TextView title;

		public TextView content;
    }  
	
	private final class MyAdapter extends BaseAdapter implements View.OnClickListener {  
        private List<MessageListResponse.Message> list;
        public MyAdapter(List<MessageListResponse.Message> list){  
            this.list = list;
        }  

        private LayoutInflater mInflater = LayoutInflater.from(MyMessage.this);  
  
        @Override
		public int getCount() {  
            return list.size();  
        }  
  
        @Override
		public Object getItem(int position) {  
            return list.get(position);  
        }  
  
        @Override
		public long getItemId(int position) {  
            return position;  
        }

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewTag viewTag = null;

            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder is stored as the tag. Otherwise the holder is read back from the tag.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.geren_mymessage_item_layout, null);
				viewTag = new ViewTag();
				viewTag.date = (TextView) convertView.findViewById(R.id.date);
				viewTag.title = (TextView) convertView.findViewById(R.id.title);
				viewTag.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(viewTag);
            }else{
				viewTag = (ViewTag) convertView.getTag();
			}

			// Every row, new or recycled, is refilled from the message at this position, so text
			// left over from a reused row is overwritten.
			MessageListResponse.Message message = list.get(position);
			viewTag.date.setText(message.getTime());
			viewTag.title.setText(message.getTitle());
			viewTag.content.setText(message.getContent());
            return convertView;
        }  
  
        @Override
		public void onClick(View v) {

        	Toast.makeText(getApplicationContext(), v.toString(), Toast.LENGTH_LONG).show();

        }
    }  

}

/*
 * Shows a "月账单" screen whose list holds ten fixed placeholder strings, one per row, supplied
 * through an inner BaseAdapter; nothing is loaded from elsewhere. The back TextView in the action
 * bar is wired by its ViewInject click attribute to thisPage, which leaves the screen through
 * goBack.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 类描述：月账单
 * 
 */
public class MyZhangdanItem extends BaseActivity
{

	@ViewInject(id = R.id.lv)
	ListView listView;

	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;

	@ViewInject(id = R.id.action_bar_leftTv, click = "thisPage")
	TextView left;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geren_myzhangdan_detail_layout);
		setTextViewText(title, "月账单");
		displayLeft();
		String[] list =
		{ "本月返利1", "本月返利2", "本月返利3", "本月返利4", "本月返利5", "本月返利6", "本月返利7", "本月返利8", "本月返利9", "本月返利10" };
		MyAdapter adapter = new MyAdapter(list);

		listView.setAdapter(adapter);

	}

	/**
	 * Named in the click attribute of left, so it runs for that view; only the action_bar_leftTv
	 * id is handled, and any other id falls through without effect.
	 */
	public void thisPage(View view)
	{
		switch (view.getId())
		{
		case R.id.action_bar_leftTv:
			goBack();
			break;

		}
	}

	/**
	 * Row holder stored as the row view's tag, so findViewById runs once per inflated row instead
	 * of on every bind.
	 */
	class ViewTag
	{
		TextView dateTv;
	}

	private final class MyAdapter extends BaseAdapter implements View.OnClickListener
	{
		private LayoutInflater mInflater;
		private String[] list;

		public MyAdapter(String[] list)
		{
			this.mInflater = LayoutInflater.from(MyZhangdanItem.this);
			this.list = list;
		}

		@Override
		public int getCount()
		{
			// The row count follows the array length, which is ten here.
			return list.length;
		}

		@Override
		public Object getItem(int position)
		{
			return list[position];
		}

		@Override
		public long getItemId(int position)
		{
			// Ids are just positions, since the array has no other key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewTag tag;
			// A null convertView means no recycled row is available, so one is inflated and its
			// holder created; otherwise the holder saved earlier is read back.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.geren_myzhangdan_detail_item_layout, null);

				tag = new ViewTag();

				tag.dateTv = (TextView) convertView.findViewById(R.id.date);

				convertView.setTag(tag);
			} else
			{
				tag = (ViewTag) convertView.getTag();
			}

			// Text is set on both paths, because a recycled row still shows the string of its
			// previous position.
			tag.dateTv.setText(list[position]);

			return convertView;
		}

		@Override
		public void onClick(View v)
		{
			Toast.makeText(getApplicationContext(), v.toString(), Toast.LENGTH_LONG).show();
		}
	}

}

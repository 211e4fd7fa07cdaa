/*
 * Shows a list of Promote entries fetched with a FanliBossListRequest and lets the user act on
 * each row. getView inflates the layout and starts a background thread that sends LOADING to the
 * handler and calls getData. getData sends the stored token through doBusiness, and on success it
 * keeps the response's promote list and total. LOADED then tells the handler to build a new
 * MyAdapter over that list. onResume and setUserVisibleHint call getData as well, so the list is
 * fetched again after creation. Row buttons either open a text-entry dialog or start
 * MainShouyiDrawbackDetail with the row's Promote.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.FanliBossListRequest;
import com.ralvilin.duoduo.qinjiangjiu.net.ImageLoader;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliBossListResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseFragment;

import java.util.Collections;
import java.util.List;

public class PersonalFragment extends BaseFragment {

    /**
     * Starts as the text 0元 and is replaced by the response's total on each successful load.
     */
    private String total = "0元";
    /**
     * Starts empty, so an adapter built before the first response has zero rows. Each successful
     * load replaces the whole reference and does not add to the old list.
     */
    private List<FanliBossListResponse.Promote> promoteList = Collections.EMPTY_LIST;
    private ListView listView;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainshouyi_boss_personal_layout, null);
        listView = (ListView) view.findViewById(R.id.list);
        // ListView shows this view whenever the adapter has no rows, for example before the first
        // load or when the response list is empty.
        listView.setEmptyView(listEmptyView(listView, getActivity()));
        // The thread only posts LOADING and starts the request. The progress dialog itself is
        // shown by the handler on the looper it was created with.
        new Thread() {
            @Override
            public void run() {
                hander.sendEmptyMessage(LOADING);
                // getData therefore runs here on a worker thread, while onResume and
                // setUserVisibleHint call it on the thread that delivers those callbacks.
                getData();
            }
        }.start();
        return view;
    }

    public void getData() {
        FanliBossListRequest request = new FanliBossListRequest();
        // Each request carries the token read from SqliteInfoAdapter at call time, so a token
        // changed between loads is picked up on the next call.
        request.setToken(SqliteInfoAdapter.getInstance(getActivity()).getToken());
        doBusiness(request, new BaseCallBack<FanliBossListResponse>() {
            @Override
            public void onSuccess(FanliBossListResponse resp) {
                // Both fields are assigned before LOADED is sent, so the handler reads the new
                // list when it rebuilds the adapter.
                promoteList = resp.getPromote();
                total = resp.getTotal();
                hander.sendEmptyMessage(LOADED);
            }
        });
    }

    /**
     * Returns a new adapter on each call instead of updating the old one, so each LOADED drops the
     * previous rows and their ImageLoader.
     */
    public ListAdapter buildAdapter(List<FanliBossListResponse.Promote> f) {
        return new MyAdapter(f);
    }


    /**
     * Bound to the looper of the thread that constructs the fragment, so all view changes below
     * run on that thread. LOADING shows progress and LOADED replaces the adapter with the current
     * list.
     */
    private Handler hander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADING:
                    showProgressDialog();
                    break;
                case LOADED:
                    dismissProgressDialog();
                    // promoteList is read when the message is handled, so the rows shown are
                    // whatever list the field holds at that moment.
                    listView.setAdapter(buildAdapter(promoteList));
                    break;
            }
        }
    };

    /**
     * Data is requested on every resume and every time the page becomes visible, so one page
     * change can start several requests. A page made visible before it is attached loads on its
     * first resume instead.
     */
    @Override
    public void onResume() {
        getData();
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps getData from calling getActivity before the fragment is attached, since
        // this hint can arrive before attachment.
        if (isVisibleToUser && isAdded()) {
            getData();
        }
    }

    /**
     * Caches a row's child views on the row itself, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewTag {
        public ImageView image;
        public TextView name;
        public TextView dateTv;
        public TextView price;
        public TextView profit;
        public TextView refuse;
        public TextView accept;
        public TextView check;
    }

    /**
     * Adapts the list it was given and handles the accept, refuse and check buttons of every row
     * itself. It keeps its own reference, so a later reassignment of promoteList does not change
     * an adapter that already exists.
     */
    private final class MyAdapter extends BaseAdapter implements View.OnClickListener {
        private List<FanliBossListResponse.Promote> list;
        private LayoutInflater mInflater;
        private ImageLoader imageLoader;

        public MyAdapter(List<FanliBossListResponse.Promote> list) {
            this.mInflater = LayoutInflater.from(getActivity());
            this.imageLoader = new ImageLoader(getActivity());
            this.list = list;
        }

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
            ViewTag tag = null;
            // A null convertView means there is no row to recycle, so the layout is inflated and
            // its views cached in a ViewTag. Otherwise the cached tag is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.mainshouyi_boss_personal_item, null);
                tag = new ViewTag();
                tag.dateTv = (TextView) convertView.findViewById(R.id.text);
                tag.name = (TextView) convertView.findViewById(R.id.name);
                tag.price = (TextView) convertView.findViewById(R.id.price);
                tag.profit = (TextView) convertView.findViewById(R.id.off);
                tag.image = (ImageView) convertView.findViewById(R.id.image);
                tag.accept = (TextView) convertView.findViewById(R.id.accept);
                tag.refuse = (TextView) convertView.findViewById(R.id.refuse);
                tag.check = (TextView) convertView.findViewById(R.id.check);
                convertView.setTag(tag);
            } else {
                tag = (ViewTag) convertView.getTag();
            }
            // Tags and listeners are set again on every bind because a recycled row may still
            // carry the Promote of an earlier position, and onClick reads that tag.
            FanliBossListResponse.Promote fanli = list.get(position);
            tag.accept.setTag(fanli);
            tag.accept.setOnClickListener(this);
            tag.refuse.setTag(fanli);
            tag.refuse.setOnClickListener(this);
            tag.check.setTag(fanli);
            tag.check.setOnClickListener(this);
            tag.dateTv.setText(fanli.getTime());
            tag.name.setText(fanli.getName());
            // The price is concatenated as returned, with no formatting. An app price of 58 reads
            // ￥58元/瓶.
            tag.price.setText("￥" + fanli.getApp_price() + "元/瓶");
            tag.profit.setText("已获" + fanli.getProfit() + "元");
            imageLoader.loadImage(fanli.getImg(), tag.image);
            return convertView;
        }

        @Override
        public void onClick(View view) {
            // The Promote was stored on the clicked button in getView. Only the check branch uses
            // it.
            FanliBossListResponse.Promote tag = (FanliBossListResponse.Promote) view.getTag();
            switch (view.getId()) {
                case R.id.accept:
                    showDialog_Layout(getActivity(), "同意退款");
                    break;
                case R.id.refuse:
                    showDialog_Layout(getActivity(), "拒绝退款");
                    break;
                case R.id.check: {
                    Intent intent = new Intent(getActivity(), MainShouyiDrawbackDetail.class);
                    // putExtra only accepts the Promote if it is Serializable or Parcelable. The
                    // detail screen reads it under the key promote.
                    intent.putExtra("promote", tag);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * The context argument is used only for the builder, while the inflater uses getActivity.
     * Confirming shows the typed text in a long toast, and cancel closes the dialog with no other
     * action.
     */
    private void showDialog_Layout(Context context, String title) {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View textEntryView = factory.inflate(R.layout.dialoglayout, null);
        final EditText edtInput = (EditText) textEntryView.findViewById(R.id.edtInput);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back presses and outside taps do not close the dialog, so the two buttons are the only
        // way to leave it.
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(title);
        builder.setView(textEntryView);
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        Toast.makeText(
                                getActivity(),
                                edtInput.getText(),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                    }
                });
        builder.show();
    }
}

/*
 * Lists the Personal entries from a FanliBossListRequest in a sliding expandable list and offers
 * three actions per row. A background thread started in getView posts LOADING and calls getData. A
 * successful response then sends LOADED, and the handler builds a new MyAdapter and rebinds the
 * action listener for the qiandao, watch and go_deposit buttons. qiandao sends a sign-in request,
 * shows the returned amount and opens TestAction, which fanliHandler closes after a countdown.
 * goToMedia copies a row into a FanliListResponse.Fanli for VideoList, and goDeposit asks for
 * confirmation before sending a transfer request and loading the list again. onResume and
 * setUserVisibleHint also trigger getData.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.FanliBossListRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.FanliQiandaoRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.FanliZhuanruQianbaoRequest;
import com.ralvilin.duoduo.qinjiangjiu.net.ImageLoader;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliBossListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.FanliOffResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.StatusResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseFragment;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.MyToast;
import com.ralvilin.duoduo.qinjiangjiu.ui.gif.TestAction;
import com.ralvilin.duoduo.qinjiangjiu.ui.play.VideoList;
import com.ralvilin.duoduo.qinjiangjiu.ui.shouyi_view.ActionSlideExpandableListView;

import java.util.Collections;
import java.util.List;

public class PromoteFragment extends BaseFragment {

    /**
     * Starts empty, so an adapter built before the first response shows no rows. The row action
     * listener looks up tapped rows in this field rather than in the adapter's own list.
     */
    private List<FanliBossListResponse.Personal> promoteList = Collections.EMPTY_LIST;
    private ActionSlideExpandableListView listView;
    /**
     * Replaced by the response's total on each successful load.
     */
    String total = "0元";

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainshouyi_boss_promote_layout, null);
        listView = (ActionSlideExpandableListView) view.findViewById(R.id.list);
        listView.setEmptyView(listEmptyView(listView, getActivity()));
        // The thread only posts LOADING and starts the request. The handler shows the progress
        // dialog on its own looper.
        new Thread() {
            @Override
            public void run() {
                hander.sendEmptyMessage(LOADING);
                getData();
            }
        }.start();
        return view;
    }

    public void getData() {
        FanliBossListRequest request = new FanliBossListRequest();
        // The token is read from SqliteInfoAdapter on each call, and qiandao and goDeposit read it
        // the same way for their requests.
        request.setToken(SqliteInfoAdapter.getInstance(getActivity()).getToken());
        doBusiness(request, new BaseCallBack<FanliBossListResponse>() {
            @Override
            public void onSuccess(FanliBossListResponse resp) {
                hander.sendEmptyMessage(LOADED);
                promoteList = resp.getPersonal();
                total = resp.getTotal();
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. LOADING shows progress.
     * LOADED replaces the adapter and rebinds the row action listener.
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
                    // A new adapter is set on every LOADED, so rows from the previous load are
                    // dropped with their ImageLoader.
                    listView.setAdapter(buildAdapter(promoteList));
                    // A fresh listener is set on every LOADED. It is passed R.id.qiandao,
                    // R.id.watch and R.id.go_deposit, which match the cases it handles, and the
                    // tapped position is resolved through promoteList at click time.
                    listView.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {

                        @Override
                        public void onClick(View listView, View buttonview, int position) {
                            FanliBossListResponse.Personal f = promoteList.get(position);
                            switch (buttonview.getId()) {
                                case R.id.qiandao:
                                    qiandao(f);
                                    break;
                                case R.id.watch:
                                    goToMedia(f);
                                    break;
                                case R.id.go_deposit:
                                    goDeposit(f);
                                    break;
                            }
                        }
                    }, R.id.qiandao, R.id.watch, R.id.go_deposit);
                    break;
            }
        }
    };

    /**
     * Sends a sign-in request for the row's trade id. On success the toast shows the returned off
     * value, so an off of 1.5 reads 签到成功,本次返利是： 1.5元. TestAction is then opened and the countdown
     * starts. A failure goes only to the base onFail handling.
     */
    private void qiandao(FanliBossListResponse.Personal f) {
        FanliQiandaoRequest request = new FanliQiandaoRequest();
        request.setToken(SqliteInfoAdapter.getInstance(getActivity()).getToken());
        request.setTrade_id(f.getTrade_id());
        doBusiness(request, new BaseCallBack<FanliOffResponse>() {
            @Override
            public void onSuccess(FanliOffResponse resp) {
                MyToast.show(getActivity(), "签到成功,本次返利是： " + resp.getOff() + "元", true, Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), TestAction.class));
                // Starting at 2, the handler posts 1 after one second and 0 after another, so
                // TestAction.testAction is finished about two seconds later, unless the user has
                // closed it by then.
                fanliHandler.sendEmptyMessage(2);
            }

            @Override
            public void onFail(int status, String msg) {
                super.onFail(status, msg);

            }
        });
    }

    // Counts down once per second, then closes the TestAction screen
    private Handler fanliHandler = new Handler() {
        // Each non-zero message schedules the next lower value after 1000 ms, so a start value of
        // n reaches 0 after about n seconds. At 0 the static TestAction.testAction is finished
        // only if it is not null.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (TestAction.testAction != null) {
                    TestAction.testAction.finish();
                }
            } else {
                sendEmptyMessageDelayed(--msg.what, 1000);
            }
        }
    };

    private void goToMedia(FanliBossListResponse.Personal f) {
        // VideoList expects a FanliListResponse.Fanli under the key fanli. The name, price, off,
        // date, image and trade id of the Personal row are copied into one for it.
        FanliListResponse.Fanli fanli = new FanliListResponse.Fanli();
        fanli.setName(f.getName());
        fanli.setApp_price(f.getApp_price());
        fanli.setOff(f.getOff());
        fanli.setDate(f.getDate());
        fanli.setImg(f.getImg());
        fanli.setTrade_id(f.getTrade_id());
        Intent intent = new Intent(getActivity(), VideoList.class);
        intent.putExtra("fanli", fanli);
        startActivity(intent);
    }

    /**
     * f is final so the confirm listener can read its trade id when the user taps it.
     */
    private void goDeposit(final FanliBossListResponse.Personal f) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("每一个订单只有一次转入钱包的机会，您确定要转入吗？");
        builder.setTitle("转入钱提示");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The transfer request is built only after the user confirms. Success shows a
                // toast and calls getData so the list is fetched again, and failure goes to the
                // base onFail handling.
                FanliZhuanruQianbaoRequest request = new FanliZhuanruQianbaoRequest();
                request.setToken(SqliteInfoAdapter.getInstance(getActivity()).getToken());
                request.setTrade_id(f.getTrade_id());
                doBusiness(request, new BaseCallBack<StatusResponse>() {
                    @Override
                    public void onSuccess(StatusResponse resp) {
                        showToast("转入钱包成功！");
                        getData();
                    }

                    @Override
                    public void onFail(int status, String msg) {
                        super.onFail(status, msg);
                    }
                });

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Returns a new adapter on every call, so each LOADED replaces the previous one entirely.
     */
    public ListAdapter buildAdapter(List<FanliBossListResponse.Personal> f) {
        return new MyAdapter(f);
    }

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
        // isAdded keeps getData from using getActivity before the fragment is attached. A page
        // shown before that loads on its first resume.
        if (isVisibleToUser && isAdded()) {
            getData();
        }
    }

    /**
     * Caches a row's child views, including the expand toggle image, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewTag {
        public ImageView image;
        public TextView name;
        public TextView dateTv;
        public TextView price;
        public TextView off;
        public TextView percent;
        public TextView liquid;
        public ImageView expandImg;
    }

    /**
     * Binds Personal rows for the expandable list. Its own onClick is attached only to each row's
     * expand toggle image, while the three row actions go through the list view's action listener.
     */
    private final class MyAdapter extends BaseAdapter implements View.OnClickListener {
        private List<FanliBossListResponse.Personal> list;
        private LayoutInflater mInflater;
        private ImageLoader imageLoader;

        public MyAdapter(List<FanliBossListResponse.Personal> list) {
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
            // A null convertView means no row to recycle, so the expandable item layout is
            // inflated and its views cached in a ViewTag. Otherwise the cached tag is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.mainshouyi_expandable_list_item, null);
                tag = new ViewTag();
                tag.expandImg = (ImageView) convertView.findViewById(R.id.expandable_toggle_button);
                tag.dateTv = (TextView) convertView.findViewById(R.id.text);
                tag.name = (TextView) convertView.findViewById(R.id.name);
                tag.price = (TextView) convertView.findViewById(R.id.price);
                tag.off = (TextView) convertView.findViewById(R.id.off);
                tag.image = (ImageView) convertView.findViewById(R.id.image);
                tag.percent = (TextView) convertView.findViewById(R.id.percent);
                tag.liquid = (TextView) convertView.findViewById(R.id.liquid);
                convertView.setTag(tag);
            } else {
                tag = (ViewTag) convertView.getTag();
            }
            FanliBossListResponse.Personal fanli = list.get(position);
            tag.dateTv.setText(fanli.getDate());
            tag.name.setText(fanli.getName());
            tag.price.setText("￥" + fanli.getApp_price() + "元/瓶");
            // The off value is written twice, as 已获X元 here and as ￥X元 in liquid, so an off of 3
            // shows 已获3元 and ￥3元.
            tag.off.setText("已获" + fanli.getOff() + "元");
            tag.percent.setText(fanli.getPercent());
            tag.liquid.setText("￥" + fanli.getOff() + "元");
            imageLoader.loadImage(fanli.getImg(), tag.image);
            // The same adapter instance is set as the listener on every bind, recycled rows
            // included.
            tag.expandImg.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View view) {
            // Shows the clicked view's toString in a long toast. No row position or data is looked
            // up here.
            Toast.makeText(getActivity(), view.toString(), Toast.LENGTH_LONG).show();
        }

    }

}

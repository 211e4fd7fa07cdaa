/*
 * Shows one order's details in one of two modes chosen by the launching intent's detailType extra,
 * reading the order from its OrderInfoResponse extra. In boss mode every field comes from the
 * intent, and two merchant buttons navigate away. In simple mode the list item's shop id triggers
 * a shop-detail request whose reply fills the market and seller fields later. Network replies and
 * the image load reach the views through the hander, keyed by message code 1 or 100. For an unpaid
 * simple-mode order the buy button requests fresh order info and forwards it to OrderPage.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.OrderInfoRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.ShopDetailRequest;
import com.ralvilin.duoduo.qinjiangjiu.net.ImageLoader;
import com.ralvilin.duoduo.qinjiangjiu.s2c.MakeOrderResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.OrderInfoResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.OrderListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.ShopDetailResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainTabs;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.OrderPage;

import net.tsz.afinal.annotation.view.ViewInject;

public class OrderMyOrderDetail extends BaseActivity {


    @ViewInject(id = R.id.action_bar_centerTv)
    TextView title;

    @ViewInject(id = R.id.image)
    ImageView image;
    @ViewInject(id = R.id.name)
    TextView name;
    @ViewInject(id = R.id.price)
    TextView price;
    @ViewInject(id = R.id.status)
    TextView status;
    @ViewInject(id = R.id.date)
    TextView date;
    @ViewInject(id = R.id.order_no)
    TextView order_no;
    @ViewInject(id = R.id.seller_phone)
    TextView seller_phone;
    @ViewInject(id = R.id.market_name)
    TextView market_name;
    @ViewInject(id = R.id.seller_name)
    TextView seller_name;
    @ViewInject(id = R.id.merchant_buttons)
    LinearLayout merchant_buttons;
    @ViewInject(id = R.id.go_buy_tv, click = "goBuy")
    TextView go_buy_tv;

    /**
     * Created anew each time message 1 is handled.
     */
    private ImageLoader imageLoader;
    public static final int BOSS_DETAIL = 0;
    public static final int SIMPLE_DETAIL = 1;
    /**
     * -1 matches neither BOSS_DETAIL nor SIMPLE_DETAIL. With that value only the image load runs.
     */
    private int detailType = -1;
    /**
     * Defaults to an empty order and is replaced only in SIMPLE_DETAIL mode; pay reads its id and
     * shop id.
     */
    private OrderListResponse.Order simpleOrder = new OrderListResponse.Order();
    private OrderInfoResponse order = new OrderInfoResponse();
    /**
     * Stays empty unless a mode sets it, so the image load posted in onCreate then receives an
     * empty URL.
     */
    private String imgUrl = "";

    /**
     * Replaced by each successful shop-detail reply, then read by message 100 and by pay's success
     * callback.
     */
    private ShopDetailResponse shopDetailResponse = new ShopDetailResponse();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout);
        setTextViewText(title,"订单详情");
        displayLeft();
        // A missing extra yields -1, which matches neither mode.
        detailType = getIntent().getIntExtra("detailType",-1);
        // Read in every mode, so name, price, status, date and trade id come from this object in
        // both modes.
        order = (OrderInfoResponse) getIntent().getSerializableExtra("OrderInfoResponse");

        // The status is trimmed before comparing, so " 未付款 " with padding still shows the buy
        // button. Any other status, or a mode other than SIMPLE_DETAIL (the only one that carries
        // the order's ids), leaves the button as laid out.
        if(detailType == SIMPLE_DETAIL && "未付款".equals(order.getOrder_status().trim())){

            go_buy_tv.setVisibility(View.VISIBLE);
        }
        if(detailType == BOSS_DETAIL){
            merchant_buttons.setVisibility(View.VISIBLE);

            // Both merchant buttons finish this screen after starting the next one, so Back does
            // not return here.
            merchant_buttons.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(OrderMyOrderDetail.this,MyRQ.class));
                    finish();
                }
            });
            merchant_buttons.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderMyOrderDetail.this,MainTabs.class);
                    intent.putExtra("currentTab",1);
                    startActivity(intent);
                    finish();
                }
            });
            // Boss mode takes the image URL from the intent, while simple mode uses the list
            // item's picture.
            imgUrl = getIntent().getStringExtra("imgUrl");

            name.setText("酒名 :" + order.getName());
            price.setText("价格:" + order.getApp_price() + "元");
            status.setText(order.getOrder_status());
            date.setText(order.getTime());
            order_no.setText(order.getTrade_id());
            // Phone, merchant and shop come straight from the order here; simple mode waits for
            // the shop-detail reply instead.
            seller_phone.setText(order.getPhone());
            seller_name.setText(order.getMerchant());
            market_name.setText(order.getShop());

        }else if(detailType == SIMPLE_DETAIL){
            simpleOrder = (OrderListResponse.Order) getIntent().getSerializableExtra("order");
            // Asynchronous: the reply later posts message 100, which writes the market, phone and
            // seller views.
            getShopNameByShopId(simpleOrder.getShop_id());
            imgUrl = simpleOrder.getPicture();

            name.setText("酒名 :" + order.getName());
            price.setText("价格:" + order.getApp_price() + "元");
            status.setText(order.getOrder_status());
            date.setText(order.getTime());
            order_no.setText(order.getTrade_id());

        }
        // Posted rather than run directly, so the image load happens after onCreate returns, using
        // whatever imgUrl the chosen mode set.
        hander.sendEmptyMessage(1);


    }
    public void goBuy(View view){
        // goBuy is bound to go_buy_tv by the ViewInject click attribute; the id check ignores any
        // other view routed here.
        if(view.getId()==R.id.go_buy_tv){
            pay();
        }
    }
    private void pay(){
        // Issued before the order request; each reply is handled by its own callback.
        getShopNameByShopId(simpleOrder.getShop_id());
        OrderInfoRequest request = new OrderInfoRequest();
        request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
        // The list item's id selects which order the server returns.
        request.setId(simpleOrder.getId());
        doBusiness(request, new BaseCallBack<OrderInfoResponse>() {
            @Override
            public void onSuccess(OrderInfoResponse resp) {
                Intent intent = new Intent(OrderMyOrderDetail.this,OrderPage.class);
                // Repackages the fresh order info as a MakeOrderResponse for OrderPage, copying
                // trade id, name, price and off.
                MakeOrderResponse response = new MakeOrderResponse();
                response.setTrade_id(resp.getTrade_id());
                response.setProduct_name(resp.getName());
                response.setApp_price(resp.getApp_price());
                response.setOff(resp.getOff());

                intent.putExtra("orderType",OrderPage.OLD_ORDER);
                // shopName is taken from shopDetailResponse as it stands when this reply arrives.
                intent.putExtra("shopName",shopDetailResponse.getName());
                // shopId comes from this screen's own launching intent, not from simpleOrder.
                intent.putExtra("shopId",getIntent().getStringExtra("shopId"));
                intent.putExtra("image",imgUrl);
                intent.putExtra("response",response);
                startActivity(intent);
            }

            @Override
            public void onFail(int status, String msg) {
                super.onFail(status, msg);
            }
        });
    }
    private void getShopNameByShopId(String shop_id){
        ShopDetailRequest request = new ShopDetailRequest();
        request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
        request.setShop_id(shop_id);
        doBusiness(request, new BaseCallBack<ShopDetailResponse>() {
            @Override
            public void onSuccess(ShopDetailResponse resp) {
               // Stored before posting, so the handler reads this reply.
               shopDetailResponse = resp;
                hander.sendEmptyMessage(100);
            }

            @Override
            public void onFail(int status, String msg) {
                super.onFail(status, msg);
            }
        });
    }
    /**
     * Created while the activity is constructed on the main thread, so its messages run on the UI
     * thread, where views may be touched.
     */
    private Handler hander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes other than 1 and 100 are ignored.
            switch (msg.what){
                // Shop-detail reply: fills the three seller-side views and overwrites any values
                // set in onCreate.
                case 100:
                    market_name.setText(shopDetailResponse.getName());
                    seller_phone.setText(shopDetailResponse.getPhone());
                    seller_name.setText(shopDetailResponse.getMerchant());
                    break;
                case 1:
                    imageLoader = new ImageLoader(getApplicationContext());
                    imageLoader.loadImage(imgUrl, image);
                    break;
            }
        }
    };
}

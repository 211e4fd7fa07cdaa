/*
 * Shows the home screen: an endlessly looping carousel of products with a price, buy and detail
 * actions, plus the shop address that orders go to. On create it shows a fixed default shop. A
 * worker thread then posts to the goods list, asks the UI thread for a location and requests the
 * product list. Results come back through the handler as LOADING, LOADED and LOCATION_LOADED
 * messages. The location picks a city, whose shop list is ordered by DistanceUtil; its first shop
 * becomes nearShop, whose id is sent with orders, and the user can replace it from the market
 * list. imagePosition is the shared pager index, and every product lookup takes it modulo the
 * product count, so buying needs a login and returns through onActivityResult to place the order.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.GeoPoint;
import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.GoodListRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.MakeOrderRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.ShopListRequest;
import com.ralvilin.duoduo.qinjiangjiu.net.ImageLoader;
import com.ralvilin.duoduo.qinjiangjiu.s2c.GoodListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.GoodSummary;
import com.ralvilin.duoduo.qinjiangjiu.s2c.MakeOrderResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.Shop;
import com.ralvilin.duoduo.qinjiangjiu.s2c.ShopListResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.AddInvitorPopup;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.market.MapLocation;
import com.ralvilin.duoduo.qinjiangjiu.ui.market.MarketAddress;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;
import com.ralvilin.duoduo.qinjiangjiu.util.DistanceUtil;
import com.ralvilin.duoduo.qinjiangjiu.util.HttpPostUtil;
import com.ralvilin.duoduo.qinjiangjiu.util.ShopAndDistance;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class MainShouye extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * ADD_INVITOR, GO_SELECT_MARKET_ADDRESS and GO_LOGIN_AND_ORDER are request codes for
     * startActivityForResult, while LOCATION_LOADED is a message code for the handler.
     */
    public static final int ADD_INVITOR = 9;
    public static final int GO_SELECT_MARKET_ADDRESS = 0;
    public static final int LOCATION_LOADED = 5;
    public static final int GO_LOGIN_AND_ORDER = 45;

    @ViewInject(id = R.id.action_bar_centerTv)
    TextView title;

    @ViewInject(id = R.id.viewPager)
    ViewPager viewPager;
    private ViewPagerAdapter adapter;

    /**
     * Every view declared with click = "mainShoye" sends its taps to mainShoye, which switches on
     * the view id.
     */
    @ViewInject(click = "mainShoye", id = R.id.go_left)
    LinearLayout toPageLeft;

    @ViewInject(click = "mainShoye", id = R.id.go_right)
    LinearLayout toPageRight;

    @ViewInject(click = "mainShoye", id = R.id.go_buy_tv)
    TextView buy;

    @ViewInject(click = "mainShoye", id = R.id.go_detail)
    TextView detail;

    @ViewInject(id = R.id.price)
    TextView price;

    private int[] imgIdArray;

    /**
     * Starts as an empty list rather than null, so a LOADED message that arrives before any
     * response takes the toast branch instead of reading a null field.
     */
    private List<GoodSummary> products = Collections.emptyList();
    /**
     * Set true once the pager is built. It enables the arrow buttons and stops onResume from
     * fetching again.
     */
    private boolean hasProduct = false;

    @ViewInject(click = "mainShoye", id = R.id.province)
    TextView province;
    @ViewInject(click = "mainShoye", id = R.id.detail_address)
    TextView detail_address;
    @ViewInject(click = "mainShoye", id = R.id.go_market_address)
    LinearLayout goMarketAddress;

    /**
     * Holds a pager index, not a product index. The shown product is always imagePosition %
     * products.size().
     */
    int imagePosition;

    @ViewInject(click = "mainShoye", id = R.id.refresh)
    TextView refresh;
    @ViewInject(click = "mainShoye", id = R.id.refresh_lt)
    LinearLayout refreshLt;

    @ViewInject(id = R.id.action_bar_leftTv)
    TextView leftTV;

    private AMapLocation mapLocation;
    private GeoPoint myGeoPoint;
    /**
     * Written only by the plain Location callback in getArea.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private String city = "长沙";

    List<Shop> shops = new ArrayList<Shop>();
    /**
     * Filled by getCityMarketList from DistanceUtil.getSortedShops. Its first entry becomes
     * nearShop, and its order is the order of the shop lists passed to other screens.
     */
    private ShopAndDistance shopsSortedByLocationDistance[];
    /**
     * The shop shown in the address row and sent as shop_id when ordering. It is replaced by the
     * default, by a location fix, by the first server shop, or by the user's market selection.
     */
    private MapLocation nearShop;
    /**
     * Replaced by each successful order response and then passed on to OrderPage.
     */
    MakeOrderResponse makeOrderResponse = new MakeOrderResponse();

    List<Shop> sortedShops;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainshouye_layout);

        setTextViewText(title, "首页");

        // Product to show first. LOADED later turns it into a pager index near the middle of the
        // range.
        imagePosition = getIntent().getIntExtra("image_position", 0);

        // Gives the address row text right away, before any location fix or shop list arrives.
        setNearShop();

        getDatas();

    }

    private void getDatas() {
        new Thread() {
            @Override
            public void run() {
                String url = Config.address("http://203.0.113.10:8081/app.php/goods/goodslist");
                // Posts an empty JSON body. The reply is only printed to stdout, and the carousel
                // takes its products from getProducts instead.
                String result = HttpPostUtil.POSTJSON(url, "");
                System.out.print(result);
                // The location request is posted to the UI thread through askArea, while
                // getProducts continues on this worker thread.
                runOnUiThread(askArea);
                getProducts();
            }
        }.start();
    }

    /**
     * getArea for the worker threads: location is asked for on the main thread, whose looper takes
     * its callback.
     */
    private final Runnable askArea = new Runnable() {
        @Override
        public void run() {
            getArea();
        }
    };

    private void getArea() {
        LocationManagerProxy mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.requestLocationData("lbs", -1, 15, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Error code 0 means the fix succeeded. Any other outcome falls back to the
                // default shop and the Changsha shop list.
                if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
                    mapLocation = amapLocation;
                    if (mapLocation != null) {
                        goMarketAddress.setVisibility(View.VISIBLE);
                        setNearShop(mapLocation);
                        // Drops the last character of the city name, so for example 长沙市 becomes
                        // 长沙, the same form as the fallback city.
                        getCityMarketList(mapLocation.getCity().substring(0, mapLocation.getCity().length() - 1));
                    } else {
                        getCityMarketList("长沙");
                    }
                } else {
                    setNearShop();
                    getCityMarketList("长沙");
                }
            }

            @Override
            public void onLocationChanged(Location location) {
                // This callback only records raw coordinates. It does not touch nearShop or the
                // shop list.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }

            @Override
            public void onStatusChanged(String province, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        });
    }

    private void getCityMarketList(String city) {
        ShopListRequest request = new ShopListRequest();
        request.setCity(city);
        doBusiness(request, new BaseCallBack<ShopListResponse>() {
            @Override
            public void onSuccess(ShopListResponse resp) {
                // Replaces the shop list on each success, so a refresh always starts from the
                // server's latest list.
                shops = resp.getShop();
                try {
                    shopsSortedByLocationDistance = DistanceUtil.getSortedShops(mapLocation, shops);
                    // An empty list makes index 0 throw. The catch below logs the error, and
                    // nearShop keeps its previous value.
                    setNearShop(shopsSortedByLocationDistance[0].getShop());
                    hander.sendEmptyMessage(LOCATION_LOADED);
                } catch (Exception e) {
                    Log.i("shopsSortedByLocationDistance", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFail(int status, String msg) {
                super.onFail(status, msg);
            }
        });
    }

    private void getProducts() {
        // Sends LOADING before the request so the progress dialog is up. Both outcomes send LOADED so
        // it is always dismissed.
        hander.sendEmptyMessage(LOADING);
        GoodListRequest request = new GoodListRequest();
        // The token is read from the local SQLite store on each request, so a login made after
        // start-up is picked up.
        request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
        doBusiness(request, new BaseCallBack<GoodListResponse>() {
            @Override
            public void onSuccess(GoodListResponse resp) {
                products = resp.getProduct();
                // products is a field read by the handler, so it must be assigned before LOADED
                // is sent.
                hander.sendEmptyMessage(LOADED);
            }

            @Override
            public void onFail(int status, String msg) {
                hander.sendEmptyMessage(LOADED);
                super.onFail(status, msg);
            }
        });
    }

    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: LOADING shows the progress dialog; LOADED hides it and builds the pager
            // from products, or shows a toast when there are none; LOCATION_LOADED shows the current
            // nearShop address.
            switch (msg.what) {
                case LOADING:
                    showProgressDialog();
                    break;
                case LOADED:
                    dismissProgressDialog();
                    // An empty product list leaves hasProduct false, so the next onResume fetches
                    // again.
                    if (!products.isEmpty()) {
                        displayPageViews();
                        hasProduct = true;
                        // A new adapter is created on every LOADED message, so a refresh rebuilds
                        // the pager from the current products.
                        adapter = new ViewPagerAdapter(MainShouye.this, products);
                        viewPager.setAdapter(adapter);
                        // Starting at products.size() * 100 leaves room to swipe left from the
                        // first product. For example, 3 products start at page 300, and 300 % 3 =
                        // 0 is the first product; imagePosition moves there with the product it
                        // points at, so arrows and price follow the shown page.
                        imagePosition = products.size() * 100 + imagePosition % products.size();
                        viewPager.setCurrentItem(imagePosition);
                        setPrice(products.get(imagePosition % products.size()).getApp_price());
                        viewPager.setOnPageChangeListener(MainShouye.this);
                    } else {
                        showToast("目前没有商品");
                    }
                    break;
                case LOCATION_LOADED:
                    goMarketAddress.setVisibility(View.VISIBLE);
                    display(nearShop);
                    break;
            }
        }
    };

    private void setNearShop() {
        // Builds a fixed default shop with id 1 and zero coordinates. createOrder sends id 1 as
        // shop_id if nothing has replaced this shop.
        nearShop = new MapLocation();
        nearShop.setId("1");
        nearShop.setLat(0.0);
        nearShop.setLon(0.0);
        nearShop.setAddress("湖南省长沙市天心区示例路1号");
        nearShop.setCity("长沙市");
        nearShop.setProvince("湖南省");
        nearShop.setDistrict("天心区");
        nearShop.setShopName("示例商店");
        hander.sendEmptyMessage(LOCATION_LOADED);
    }

    /**
     * Builds nearShop from a server shop. Latitude comes from coordinate_y and longitude from
     * coordinate_x. Province and district are read from mapLocation, so this must only run after a
     * location has been stored.
     */
    private void setNearShop(Shop shop) {
        nearShop = new MapLocation();
        nearShop.setId(shop.getId());

        // Double.valueOf throws NumberFormatException on a coordinate that is not numeric. When
        // called from getCityMarketList, that exception is caught and logged.
        nearShop.setLat(Double.valueOf(shop.getCoordinate_y()));
        nearShop.setLon(Double.valueOf(shop.getCoordinate_x()));

        nearShop.setAddress(shop.getAddress());
        nearShop.setCity(shop.getCity());
        nearShop.setProvince(mapLocation.getProvince());
        nearShop.setDistrict(mapLocation.getDistrict());
        nearShop.setShopName(shop.getShop());
        hander.sendEmptyMessage(LOCATION_LOADED);
    }

    private void setNearShop(AMapLocation mapLocation) {
        // Sets no id. The address also fills the shop name, which display shows in detail_address.
        nearShop = new MapLocation();
        nearShop.setLat(mapLocation.getLatitude());
        nearShop.setLon(mapLocation.getLongitude());
        nearShop.setAddress(mapLocation.getAddress());
        nearShop.setCity(mapLocation.getCity());
        nearShop.setProvince(mapLocation.getProvince());
        nearShop.setDistrict(mapLocation.getDistrict());
        nearShop.setShopName(mapLocation.getAddress());
        hander.sendEmptyMessage(LOCATION_LOADED);
    }

    public void mainShoye(View view) {
        switch (view.getId()) {
            case R.id.go_buy_tv:
                goBuy();
                break;
            case R.id.go_left:
                goLeft();
                break;
            case R.id.go_right:
                goRight();
                break;
            case R.id.go_market_address:

                goMarketList();
                break;
            case R.id.refresh:
                // Refresh runs getProducts on a worker thread and posts the location request to
                // the UI thread, the same split that getDatas uses.
                new Thread() {
                    @Override
                    public void run() {

                        getProducts();
                        runOnUiThread(askArea);
                    }

                }.start();
                break;
            case R.id.go_detail:
                goDetail();
                break;
        }
    }

    private void goBuy() {
        // When the user is not logged in, the order is deferred. A RESULT_OK result from UserLogin
        // under GO_LOGIN_AND_ORDER makes onActivityResult call createOrder.
        if (!Tools.isLogin(MainShouye.this)) {
            showToast(R.string.please_login);
            Intent intent = new Intent(MainShouye.this, UserLogin.class);
            startActivityForResult(intent, GO_LOGIN_AND_ORDER);
        } else {
            createOrder();
        }
    }

    private void createOrder() {
        // nearShop is set in onCreate, so it is null only after a market selection returned no
        // "shop" extra.
        if (nearShop == null) {
            showToast("请检查一下你的定位是否已开启");
            getArea();
        } else {
            // Copies the array into a list in the same order so it can travel as a Serializable
            // extra.
            sortedShops = new ArrayList<Shop>();
            if (shopsSortedByLocationDistance != null && shopsSortedByLocationDistance.length != 0) {
                for (int i = 0; i < shopsSortedByLocationDistance.length; i++) {
                    sortedShops.add(shopsSortedByLocationDistance[i].getShop());
                }
            }

            MakeOrderRequest request = new MakeOrderRequest();
            // Orders the product currently on screen, for example pager index 301 with 3 products
            // gives product 1.
            request.setProduct_id(products.get(imagePosition % products.size()).getId());
            request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
            request.setShop_id(nearShop.getId());
            doBusiness(request, new BaseCallBack<MakeOrderResponse>() {

                @Override
                public void onSuccess(MakeOrderResponse resp) {
                    makeOrderResponse = resp;
                    Intent intent = new Intent(MainShouye.this, OrderPage.class);
                    intent.putExtra("orderType", OrderPage.NEW_ORDER);
                    intent.putExtra("location", nearShop);
                    intent.putExtra("shops", (Serializable) sortedShops);
                    intent.putExtra("product", products.get(imagePosition % products.size()));
                    intent.putExtra("makeOrderResponse", makeOrderResponse);
                    startActivity(intent);
                }

                @Override
                public void onFail(int status, String msg) {
                    // LOADED dismisses the progress dialog and rebuilds the pager from the
                    // current products.
                    hander.sendEmptyMessage(LOADED);
                    // Status 6 opens AddInvitorPopup for a result under ADD_INVITOR. Every other
                    // status gets the base class's failure handling.
                    if (status == 6) {
                        Intent intent = new Intent(MainShouye.this, AddInvitorPopup.class);
                        startActivityForResult(intent, ADD_INVITOR);
                    } else {
                        super.onFail(status, msg);
                    }

                }
            });
        }
    }

    private void goDetail() {
        sortedShops = new ArrayList<Shop>();
        if (shopsSortedByLocationDistance != null && shopsSortedByLocationDistance.length != 0) {
            for (int i = 0; i < shopsSortedByLocationDistance.length; i++) {
                sortedShops.add(shopsSortedByLocationDistance[i].getShop());
            }
        }
        Intent intent = new Intent(MainShouye.this, ShouyeDetail.class);
        intent.putExtra("location", nearShop);
        intent.putExtra("shops", (Serializable) sortedShops);
        intent.putExtra("product", products.get(imagePosition % products.size()));
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    private void goMarketList() {
        List<Shop> sortedShops = new ArrayList<Shop>();
        // Unlike goDetail this checks only for null, but a zero-length array still yields an empty
        // list.
        if (shopsSortedByLocationDistance != null) {
            for (int i = 0; i < shopsSortedByLocationDistance.length; i++) {
                sortedShops.add(shopsSortedByLocationDistance[i].getShop());
            }
        }
        Intent intent = new Intent(MainShouye.this, MarketAddress.class);
        intent.putExtra("location", nearShop);
        intent.putExtra("shops", (Serializable) sortedShops);
        // Passes a fixed type of 100 together with the shop list to MarketAddress.
        intent.putExtra("type", 100);
        startActivityForResult(intent, GO_SELECT_MARKET_ADDRESS);
    }

    public void goLeft() {
        if (hasProduct) {
            // Stops at pager index 0. With 3 products the pager starts at 300, so the stop is 300
            // left taps away.
            if (imagePosition > 0) {
                imagePosition--;
                viewPager.setCurrentItem(imagePosition);
                setPrice(products.get(imagePosition % products.size()).getApp_price());
            }
        }

    }

    public void goRight() {
        if (hasProduct) {
            // Has no upper bound, because getCount reports Integer.MAX_VALUE pages.
            imagePosition++;
            viewPager.setCurrentItem(imagePosition);
            setPrice(products.get(imagePosition % products.size()).getApp_price());
        }
    }

    public void setPrice(String appPrice) {
        price.setText("价格 ：￥" + appPrice);
    }

    class ViewPagerAdapter extends PagerAdapter {

        private Activity mActivity;
        /**
         * Built from the application context, not from the activity passed to the constructor.
         */
        private ImageLoader imageLoader = new ImageLoader(getApplicationContext());
        List<GoodSummary> list;

        public ViewPagerAdapter(Activity activity, List<GoodSummary> list) {
            mActivity = activity;
            this.list = list;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates a fresh view for each page. destroyItem removes it again, so no views are
            // reused.
            View view = LayoutInflater.from(MainShouye.this).inflate(R.layout.mainshouye_pager_item, null);
            ImageView iv = (ImageView) view.findViewById(R.id.image);
            // Maps a pager index to a product, for example page 302 with 3 products gives product
            // 2.
            GoodSummary product = list.get(position % list.size());
            imageLoader.loadImage(product.getPic_path(), iv);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // Reporting Integer.MAX_VALUE pages lets the carousel wrap around, since every index
            // is reduced modulo the list size.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so the identity check
            // matches each view to its page.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Pairs with the addView in instantiateItem, so the container holds only the pages the
            // pager keeps alive.
            container.removeView(view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps imagePosition in step with swipes, so the arrows, the price and orders use the
        // page that is shown.
        imagePosition = position;
        setPrice(products.get(imagePosition % products.size()).getApp_price());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act. A cancelled login or market selection leaves nearShop
        // unchanged and places no order.
        if (resultCode == RESULT_OK) {
            if (requestCode == GO_SELECT_MARKET_ADDRESS) {
                // The selected shop replaces nearShop directly, so later orders use its id.
                MapLocation shop = (MapLocation) data.getSerializableExtra("shop");
                nearShop = shop;
                display(shop);
            }
            if (requestCode == GO_LOGIN_AND_ORDER) {
                createOrder();
            }
        }
    }

    private void display(Shop shop) {
        // Writes fixed province and area text, and takes only the shop name from the Shop.
        province.setText("湖南省");
        detail_address.setText("长沙市，岳麓区，" + shop.getShop());
    }

    private void display(MapLocation m) {
        // Joins province, city and district without separators, for example 湖南省长沙市天心区.
        province.setText(m.getProvince() + m.getCity() + m.getDistrict() + "");
        detail_address.setText(m.getShopName());
    }

    private void displayPageViews() {
        // Shows the carousel controls and hides the refresh row once products have loaded.
        toPageLeft.setVisibility(View.VISIBLE);
        toPageRight.setVisibility(View.VISIBLE);
        detail.setVisibility(View.VISIBLE);
        buy.setVisibility(View.VISIBLE);
        price.setVisibility(View.VISIBLE);
        refreshLt.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back or Home on the first press, without key repeat, opens the exit dialog. The method
        // returns false without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
            dialog_Exit(this);
        }
        return false;
    }

    /**
     * Asks whether to quit and kills the process on confirmation.
     *
     * @param context
     */
    public static void dialog_Exit(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定要退出吗?");
        builder.setTitle("提示");

        builder.setIcon(android.R.drawable.ic_dialog_alert);

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Ends the whole process rather than finishing this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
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

    @Override
    protected void onResume() {
        // onResume runs right after onCreate. On first start this begins a second fetch unless
        // products have already loaded.
        if (!hasProduct) {
            getDatas();
        }
        super.onResume();
    }
}

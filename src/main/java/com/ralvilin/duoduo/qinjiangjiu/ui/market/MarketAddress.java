/*
 * Lets the user browse shops grouped in an expandable list with an A-Z side index. The location
 * and shop list come from the launching intent, and the header shows the location's province, its
 * city plus district, and its shop name. displayInfos builds the adapter, expands every group and
 * wires the side index. A static field exposes the live instance to other code and is cleared on
 * destroy, and hander redisplays the list when a shop request finishes.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.market;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.ShopListRequest;
import com.ralvilin.duoduo.qinjiangjiu.s2c.Shop;
import com.ralvilin.duoduo.qinjiangjiu.s2c.ShopListResponse;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.strings_index.AssortView;
import com.ralvilin.duoduo.qinjiangjiu.ui.strings_index.PinyinAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 商城地址选择
 * 
 *
 */
public class MarketAddress extends BaseActivity{
	private PinyinAdapter adapter;
	private List<String> names;
	@ViewInject(id=R.id.action_bar_centerTv)
	TextView title;
	@ViewInject(id=R.id.province)
	TextView province;
	@ViewInject(id=R.id.city)
	TextView city;
	@ViewInject(id=R.id.near_shop)
	TextView near_shop;

	@ViewInject(id=R.id.elist)
	ExpandableListView eListView ;
	@ViewInject(id=R.id.assort)
	AssortView assortView;
	List<Shop> shops=new ArrayList<Shop>();
	private MapLocation mapLocation=new MapLocation();

	public static MarketAddress marketAddress;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_address);
		// Holds the most recently created instance until it is destroyed.
		marketAddress=MarketAddress.this;
		setTextViewText(title, "店铺地址选择");
		displayLeft();
		
		mapLocation =(MapLocation) this.getIntent().getSerializableExtra("location");
		shops=(List<Shop>) this.getIntent().getSerializableExtra("shops");
		// Assumes the intent supplied a location; its fields fill the header and later give the
		// adapter its province and district.
		province.setText(mapLocation.getProvince());
		city.setText(mapLocation.getCity()+mapLocation.getDistrict());
		near_shop.setText(mapLocation.getShopName());

		
		eListView = (ExpandableListView) findViewById(R.id.elist);
		assortView = (AssortView) findViewById(R.id.assort);
		

		displayInfos(shops);

	}
	/**
	 * Requests shops for a fixed city. Both callbacks post LOADED, whose handler redisplays the
	 * list or shows the empty-list toast.
	 */
	private void getShopList() {
		ShopListRequest request=new ShopListRequest();
		request.setCity("长沙");
		
	   doBusiness(request, new BaseCallBack<ShopListResponse>(){

		@Override
		public void onSuccess(ShopListResponse resp) {
			hander.sendEmptyMessage(LOADED);
			shops=resp.getShop();
		}

		@Override
		public void onFail(int status, String msg) {
			hander.sendEmptyMessage(LOADED);
			super.onFail(status, msg);
		}
		   
	   });
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// The identity check keeps an older instance's destroy from clearing the reference to a
		// newer instance that has already replaced it.
		if(marketAddress==this){
			marketAddress=null;
		}
		super.onDestroy();
	}
	/**
	 * Each list entry is encoded as the shop name, '=', then the id, so a shop named Central with
	 * id 12 becomes "Central=12". The adapter receives these strings alongside the Shop objects.
	 */
	private void displayInfos(List<Shop> shops){
		names = new ArrayList<String>();
		for(Shop shop:shops){
			names.add(shop.getShop()+"="+shop.getId());
		}

		// 设置adapter
		adapter = new PinyinAdapter(getApplicationContext(), names,shops,mapLocation.getProvince(),mapLocation.getDistrict());
		eListView.setAdapter(adapter);
		// 设置全部展开
		int count = adapter.getGroupCount();
		for(int i=0;i<count;i++){
			eListView.expandGroup(i);
		}


		// 设置A-Z监听
		assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
			// The popup's layout and its text view are inflated once per listener and reused by
			// every popup it creates.
			View layoutView = LayoutInflater.from(MarketAddress.this).inflate(R.layout.market_alert_dialog_menu_layout, null);
			TextView text=(TextView) layoutView.findViewById(R.id.content);
			PopupWindow popupWindow ;
			// On release the popup is dismissed and nulled, so the next touch builds a new one.
			public void onTouchAssortUP() {
				if(popupWindow != null){
					popupWindow.dismiss();
				}
				popupWindow = null;
			}

			public void onTouchAssortListener(String str) {
				// Looks the touched letter up among the adapter's group keys. A result of -1 means
				// no group has that key, so the selection is left as is while the popup still
				// shows the letter.
				int index = adapter.getAssort().getHashList().
						indexOfKey(str);
				if(index != -1){
					eListView.setSelectedGroup(index);
				}
				if(popupWindow != null){
					text.setText(str);
				} else {
					// The first touch creates a 100 by 100 non-focusable popup centred on the
					// window; later moves only change its text.
					popupWindow = new PopupWindow(layoutView,100,100,false);
					// 显示在指定位置
					popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				}
				text.setText(str);
			}
		});
	}
	

	/**
	 * Only LOADING and LOADED act: LOADED redisplays the shops or shows a toast when the list is
	 * empty. SHOW_LIST and LOAD_LIST do nothing.
	 */
	private Handler hander=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING:
				showProgressDialog();
				break;

			case SHOW_LIST:
				
					break;
			case LOAD_LIST:
				
				break;
			case LOADED:
				dismissProgressDialog();
				if(!shops.isEmpty()){
					displayInfos(shops);
					
				}else{
					showToast("目前没有商品");
				}
				break;
			default:
				break;
			}
		}
		
	};
	/**
	 * Message codes that hander accepts without taking any action.
	 */
	public static final int SHOW_LIST=100;
	public static final int LOAD_LIST=101;
}

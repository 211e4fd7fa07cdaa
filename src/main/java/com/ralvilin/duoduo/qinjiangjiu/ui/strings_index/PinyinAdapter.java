/*
 * Expandable-list adapter for the shop picker: the constructor feeds every "name=id" string into
 * an AssortPinyinList and sorts it, so groups are pinyin initials and children are those strings.
 * Each child row maps back to its Shop by the id after the last "=", shows name and address, and
 * on tap builds a MapLocation and finishes MarketAddress with it as the result; the 详情 button
 * opens MarketDetail instead.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.strings_index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.s2c.Shop;
import com.ralvilin.duoduo.qinjiangjiu.ui.market.MapLocation;
import com.ralvilin.duoduo.qinjiangjiu.ui.market.MarketAddress;
import com.ralvilin.duoduo.qinjiangjiu.ui.market.MarketDetail;
import com.ralvilin.duoduo.qinjiangjiu.ui.strings_index.pinyin.AssortPinyinList;

import java.util.List;

/**
 * The shops of MarketAddress grouped by the pinyin initial of their names. Tapping a shop returns
 * it to MarketAddress's caller as "shop"; its 详情 opens MarketDetail.
 */
public class PinyinAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	private final List<Shop> shops;
	private final String province;
	private final String district;
	/**
	 * Group and child positions index into this list after sort, so names must be added before
	 * sort is called, as the constructor does.
	 */
	private final AssortPinyinList assort = new AssortPinyinList();

	/** Each name is shopName + "=" + shopId, one for each of the shops. */
	public PinyinAdapter(Context context, List<String> names, List<Shop> shops, String province, String district) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.shops = shops;
		this.province = province;
		this.district = district;
		for (String name : names) {
			assort.getHashList().add(name);
		}
		// Sorting once here fixes group order A–Z then #, and child order by pinyin.
		assort.sort();
	}

	public AssortPinyinList getAssort() {
		return assort;
	}

	@Override
	public int getGroupCount() {
		return assort.getHashList().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return assort.getHashList().getValueListIndex(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return assort.getHashList().getKey(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return assort.getHashList().getValueListIndex(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.market_address_group_item, parent, false);
		}
		((TextView) convertView).setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.market_address_child_item, parent, false);
		}
		// Resolved from the id on each bind, since the child value is the "name=id" string, not
		// the Shop.
		final Shop shop = shopOf((String) getChild(groupPosition, childPosition));
		((TextView) convertView.findViewById(R.id.name)).setText(shop.getShop());
		((TextView) convertView.findViewById(R.id.address)).setText(shop.getAddress());
		// Set on every bind because convertView may come from another child.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(shop);
			}
		});
		convertView.findViewById(R.id.go_detail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MarketDetail.class);
				intent.putExtra("shop", shop);
				// Lets the start work when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/** The shop whose id follows the "=" of the name. */
	private Shop shopOf(String name) {
		// Example: "Central Store=17" gives id "17"; taking the last "=" keeps a name that itself
		// holds "=" whole.
		String id = name.substring(name.lastIndexOf('=') + 1);
		for (Shop shop : shops) {
			if (id.equals(shop.getId())) {
				return shop;
			}
		}
		return null;
	}

	/** Hands the shop back to the screen that opened MarketAddress and closes the picker. */
	private void choose(Shop shop) {
		MapLocation location = new MapLocation();
		location.setId(shop.getId());
		// The coordinate strings are parsed here: coordinate_y becomes latitude and coordinate_x
		// longitude.
		location.setLat(Double.valueOf(shop.getCoordinate_y()));
		location.setLon(Double.valueOf(shop.getCoordinate_x()));
		location.setAddress(shop.getAddress());
		location.setCity(shop.getCity());
		// Province and district come from the adapter's constructor, not from the shop.
		location.setProvince(province);
		location.setDistrict(district);
		location.setShopName(shop.getShop());
		Intent intent = new Intent();
		intent.putExtra("shop", location);
		// Sets the result on MarketAddress's static instance rather than on context, then finishes
		// it so its caller receives "shop".
		MarketAddress.marketAddress.setResult(Activity.RESULT_OK, intent);
		MarketAddress.marketAddress.finish();
	}
}

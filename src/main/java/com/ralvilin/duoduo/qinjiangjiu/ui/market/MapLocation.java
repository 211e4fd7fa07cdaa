/*
 * Serializable value carried in intent extras between screens; PinyinAdapter, for one, puts it
 * under "shop" when a shop is picked. lat and lon have setters but no getters here.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.market;

import java.io.Serializable;

/**
 * A pickup shop or a located position as the screens pass it between each other.
 */
public class MapLocation implements Serializable {

	private String id;
	/**
	 * Latitude, filled from the shop's coordinate_y by PinyinAdapter; lon likewise from
	 * coordinate_x.
	 */
	private double lat;
	private double lon;
	private String address;
	private String city;
	private String province;
	private String district;
	private String shopName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}

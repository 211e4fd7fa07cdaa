/*
 * Pairs a Shop with its numeric distance and a ready-made distance string, and orders instances by
 * the numeric distance, so sorting a list of them puts the nearest shop first.
 */
package com.ralvilin.duoduo.qinjiangjiu.util;

import com.ralvilin.duoduo.qinjiangjiu.s2c.Shop;

/**
 * 
 * 封装用于显示距离的商家信息
 * @ClassName: ShopAndDistance 
 */
public class ShopAndDistance implements Comparable{
	
	/**距离*/
	private double distance;
	/**距离字符串*/
	private String distanceStr;
	/**商家*/
	private Shop shop;
	
	public ShopAndDistance(double distance, String distanceStr, Shop shop) {
		this.distance = distance;
		this.distanceStr = distanceStr;
		this.shop = shop;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public String getDistanceStr() {
		return distanceStr;
	}

	public void setDistanceStr(String distanceStr) {
		this.distanceStr = distanceStr;
	}

	@Override
	public int compareTo(Object another) {
		// Only the raw doubles are compared, never distanceStr; for example 1.5 against 2.0 gives
		// -1. Passing an object that is not a ShopAndDistance throws ClassCastException at the
		// cast.
		double f1 = this.distance;
        double f2 = ((ShopAndDistance) another).getDistance();
        if (f1 > f2) {
            return 1;
        } else if (f1 == f2) {
            return 0;
        } else {
            return -1;
        }
	}
	 
}

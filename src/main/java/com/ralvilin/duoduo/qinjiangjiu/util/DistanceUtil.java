package com.ralvilin.duoduo.qinjiangjiu.util;

import com.amap.api.location.AMapLocation;
import com.ralvilin.duoduo.qinjiangjiu.s2c.Shop;

import java.util.Arrays;
import java.util.List;

/**
 * Orders shops by their distance from a located position.
 */
public class DistanceUtil {

	private static final double EARTH_RADIUS = 6371000;

	/**
	 * The shops nearest first, each with its great-circle distance in metres and that distance as
	 * text ("850米", "1.2公里"). A shop's latitude is coordinate_y and its longitude coordinate_x.
	 */
	public static ShopAndDistance[] getSortedShops(AMapLocation location, List<Shop> shops) {
		ShopAndDistance[] sorted = new ShopAndDistance[shops.size()];
		for (int i = 0; i < sorted.length; i++) {
			Shop shop = shops.get(i);
			double distance = getDistance(location.getLatitude(), location.getLongitude(),
					Double.parseDouble(shop.getCoordinate_y()), Double.parseDouble(shop.getCoordinate_x()));
			sorted[i] = new ShopAndDistance(distance, toText(distance), shop);
		}
		Arrays.sort(sorted);
		return sorted;
	}

	private static double getDistance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}

	private static String toText(double metres) {
		if (metres < 1000) {
			return Math.round(metres) + "米";
		}
		return String.format("%.1f公里", metres / 1000);
	}
}

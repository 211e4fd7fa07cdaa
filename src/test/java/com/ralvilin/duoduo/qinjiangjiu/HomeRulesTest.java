/*
 * Checks three rules of the app that need no backend: DistanceUtil ordering shops by their
 * distance from a location fix and writing that distance, AssortPinyinList grouping names by
 * pinyin initial, and PayResult splitting a payment result string into its parts. Shops are built
 * from JSON through Gson and the fix is built by reflection. No state is shared between tests.
 */
package com.ralvilin.duoduo.qinjiangjiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.ralvilin.duoduo.qinjiangjiu.s2c.Shop;
import com.ralvilin.duoduo.qinjiangjiu.ui.strings_index.pinyin.AssortPinyinList;
import com.ralvilin.duoduo.qinjiangjiu.ui.strings_index.pinyin.util.HashList;
import com.ralvilin.duoduo.qinjiangjiu.util.DistanceUtil;
import com.ralvilin.duoduo.qinjiangjiu.util.ShopAndDistance;
import com.ralvilin.duoduo.qinjiangjiu.util.pay.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under 首页 and paying: shops by distance, shops by pinyin initial, Alipay's result. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

	private static Shop shop(String id, double lat, double lon) {
		// Latitude goes under coordinate_y and longitude under coordinate_x, both as JSON strings;
		// shop("east", 28.0, 113.01) parses
		// {"id":"east","coordinate_y":"28.0","coordinate_x":"113.01"}.
		return new Gson().fromJson("{\"id\":\"" + id + "\",\"coordinate_y\":\"" + lat + "\",\"coordinate_x\":\"" + lon
				+ "\"}", Shop.class);
	}

	/** A usable fix (error code 0) at this place, as the AMap stand-in reports one. */
	private static AMapLocation fixAt(double lat, double lon) throws ReflectiveOperationException {
		Location fix = new Location("lbs");
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		// The (Location, int) constructor is reached with getDeclaredConstructor and
		// setAccessible, so the call works whether or not it is public.
		Constructor<AMapLocation> c = AMapLocation.class.getDeclaredConstructor(Location.class, int.class);
		c.setAccessible(true);
		return c.newInstance(fix, 0);
	}

	@Test
	public void shopsNearestFirstWithTheirDistanceInMetresOrKilometres() throws Exception {
		// The input is unsorted on purpose. At latitude 28, 0.01 degrees of longitude is about
		// 1113 m times cos 28, about 982 m. 0.009 degrees of latitude is about 1001 m, shown as
		// 1.0公里. 0.1 degrees is about 11.1 km.
		List<Shop> shops = Arrays.asList(shop("far", 28.1, 113.0), shop("north", 28.009, 113.0),
				shop("east", 28.0, 113.01), shop("here", 28.0, 113.0));
		List<String> order = new ArrayList<String>();
		for (ShopAndDistance s : DistanceUtil.getSortedShops(fixAt(28.0, 113.0), shops)) {
			order.add(s.getShop().getId() + " " + s.getDistanceStr());
		}
		assertEquals(Arrays.asList("here 0米", "east 982米", "north 1.0公里", "far 11.1公里"), order);
		// An empty shop list yields an empty array, not null.
		assertEquals(0, DistanceUtil.getSortedShops(fixAt(28.0, 113.0), new ArrayList<Shop>()).length);
	}

	@Test
	public void shopsGroupByPinyinInitialAToZWithHashLast() {
		AssortPinyinList assort = new AssortPinyinList();
		// Names must be added to the assort's own HashList, since sort() on the assort orders that
		// list.
		HashList<String, String> groups = assort.getHashList();
		for (String name : new String[] { "岳麓山自提点=2", "8号店=5", "Zoo=6", "芙蓉路旗舰店=1", "阿里店=3", "银盆岭店=7",
				"abc=4" }) {
			groups.add(name);
		}
		assort.sort();
		List<String> seen = new ArrayList<String>();
		for (int i = 0; i < groups.size(); i++) {
			// getValueListIndex(i) is the list of names under the i-th key, printed in brackets.
			seen.add(groups.getKey(i) + groups.getValueListIndex(i));
		}
		// 8号店 starts with a digit, so it falls under #, which sorts after Z. Within a group the
		// names follow their pinyin, so yin comes before yue.
		assertEquals(Arrays.asList("A[abc=4, 阿里店=3]", "F[芙蓉路旗舰店=1]", "Y[银盆岭店=7, 岳麓山自提点=2]", "Z[Zoo=6]",
				"#[8号店=5]"), seen);
		assertEquals(2, groups.indexOfKey("Y"));
		assertEquals(4, groups.indexOfKey("#"));
		// An initial with no names has no group.
		assertEquals(-1, groups.indexOfKey("B"));
	}

	@Test
	public void payResultTakesEachPartUpToItsClosingBrace() {
		PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("partner=\"2088\"&success=\"true\"", paid.getResult());

		// The parts come in another order here, and the values hold semicolons and inner braces.
		// These stay inside the value instead of splitting it.
		PayResult braces = new PayResult("memo={用户取消;请重试};result={a=1;b={2}};resultStatus={6001}");
		assertEquals("6001", braces.getResultStatus());
		assertEquals("a=1;b={2}", braces.getResult());

		// An empty string has no resultStatus part, so the getter returns null.
		assertNull(new PayResult("").getResultStatus());
	}
}

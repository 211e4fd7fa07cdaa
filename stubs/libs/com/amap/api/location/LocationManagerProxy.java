// Stand-in for AMap's LocationManagerProxy: hands on to Android's LocationManager and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * One-shot location with address: takes the device's last known fix (GPS, else network), looks up
 * its address with the Geocoder off the main thread, and calls the listener once on the main thread.
 * Error code 0 means a fix with its address; otherwise the city and the other address parts are null.
 */
public class LocationManagerProxy {
	/** No last known fix from any provider (or no permission to read one). */
	private static final int ERROR_NO_FIX = 1;
	/** A fix whose address the Geocoder could not find. */
	private static final int ERROR_NO_ADDRESS = 2;

	private final Context context;

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** Provider, minimum time and distance are accepted as given; each request answers once. */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final AMapLocation result = locate();
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onLocationChanged(result);
					}
				});
			}
		}.start();
	}

	private AMapLocation locate() {
		Location fix = lastKnown(LocationManager.GPS_PROVIDER);
		if (fix == null) {
			fix = lastKnown(LocationManager.NETWORK_PROVIDER);
		}
		if (fix == null) {
			return new AMapLocation(new Location("lbs"), ERROR_NO_FIX);
		}
		Address a = null;
		try {
			List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				a = found.get(0);
			}
		} catch (IOException | IllegalArgumentException e) {
			// no address service or a bad fix: reported as ERROR_NO_ADDRESS
		}
		if (a == null) {
			return new AMapLocation(fix, ERROR_NO_ADDRESS);
		}
		AMapLocation result = new AMapLocation(fix, 0);
		result.setAddress(a.getAdminArea(), a.getLocality(), a.getSubLocality(),
				a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
		return result;
	}

	private Location lastKnown(String provider) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			return lm == null ? null : lm.getLastKnownLocation(provider);
		} catch (SecurityException | IllegalArgumentException e) {
			return null;
		}
	}
}

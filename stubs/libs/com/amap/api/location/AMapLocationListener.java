// Stand-in for AMap's AMapLocationListener.
package com.amap.api.location;

import android.location.LocationListener;

/** Receives the result of a LocationManagerProxy request. */
public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}

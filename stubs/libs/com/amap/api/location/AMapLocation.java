// Stand-in for AMap's AMapLocation: a device fix with its address and an error code.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/** A location result: the fix (if any), its address parts and the error (code 0 = usable). */
public class AMapLocation extends Location {
	private final AMapLocException exception;
	private String province;
	private String city;
	private String district;
	private String address;

	AMapLocation(Location fix, int errorCode) {
		super(fix);
		exception = new AMapLocException(errorCode);
	}

	void setAddress(String province, String city, String district, String address) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.address = address;
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}
}

// Stand-in for AMap's location error: carries the error code of a location result.
package com.amap.api.location.core;

/** The error of a location result; code 0 means the result is usable. */
public class AMapLocException extends Exception {
	private final int errorCode;

	public AMapLocException(int errorCode) {
		super("location error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}

/*
 * Stand-in for the Baidu location SDK (no served package): a small working replacement over
 * Android's android.location.LocationManager, with only the members the app calls.
 */
package com.baidu.location;

/** 一次定位结果 */
public class BDLocation {
	public static final int TypeNone = 0;
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private int locType = TypeNone;
	private double longitude;
	private double latitude;
	private double altitude;

	public BDLocation() {
	}

	public BDLocation(int locType, double longitude, double latitude, double altitude) {
		this.locType = locType;
		this.longitude = longitude;
		this.latitude = latitude;
		this.altitude = altitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getAltitude() {
		return altitude;
	}
}

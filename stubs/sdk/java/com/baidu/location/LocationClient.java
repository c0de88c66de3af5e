/*
 * Stand-in for the Baidu location SDK (no served package): a small working replacement over
 * Android's android.location.LocationManager. start() asks the network provider (else GPS) for
 * updates and hands each fix to the registered listeners as a BDLocation (network fix ->
 * TypeNetWorkLocation, GPS fix -> TypeGpsLocation); with no usable provider the listeners get
 * TypeCriteriaException. Results reach the listeners on the main thread, never inside start().
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private BDLocation lastLocation;
	private boolean started;

	private final LocationListener androidListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			dispatch(toBDLocation(location));
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public BDLocation getLastKnownLocation() {
		return lastLocation;
	}

	/** 开始定位，结果通过监听器返回 */
	public void start() {
		String provider = null;
		if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		} else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		}
		if (provider == null) {
			dispatchLater(new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0));
			return;
		}
		try {
			manager.requestLocationUpdates(provider, 0, 0, androidListener, Looper.getMainLooper());
			started = true;
		} catch (SecurityException e) {
			dispatchLater(new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0));
		}
	}

	public void stop() {
		manager.removeUpdates(androidListener);
		started = false;
	}

	private static BDLocation toBDLocation(Location l) {
		int type = LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? BDLocation.TypeGpsLocation
				: BDLocation.TypeNetWorkLocation;
		return new BDLocation(type, l.getLongitude(), l.getLatitude(), l.getAltitude());
	}

	private void dispatchLater(final BDLocation location) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dispatch(location);
			}
		});
	}

	private void dispatch(BDLocation location) {
		if (location.getLocType() == BDLocation.TypeGpsLocation
				|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
			lastLocation = location;
		}
		for (BDLocationListener l : listeners) {
			l.onReceiveLocation(location);
		}
	}
}

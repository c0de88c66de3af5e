package com.lorretec.evterel.engine.modal.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.LocationManagerInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * 位置服务（百度定位）。配置 Engine/locationSupport 为true时启动后持续定位，getLocationAtOnce直接返回最近一次的结果
 */
public class LocationManager implements LocationManagerInterface {
	public static final String TAG = "Engine.Location";

	private static LocationManager instance = new LocationManager();

	private LocationClient client;
	/** 是否持续定位 */
	private boolean keepLocating;
	/** 正在等待定位结果的监听器 */
	private Set<BDLocationListener> listeners = new HashSet<BDLocationListener>();

	private LocationManager() {
	}

	public static LocationManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		client = new LocationClient(context);
		keepLocating = Config.getInstance().getMoudle("Engine").getBooleanItem("locationSupport", false);
		if (keepLocating) {
			client.start();
		}
	}

	@Override
	public Double[] getLocationAtOnce() {
		BDLocation location = client.getLastKnownLocation();
		if (location == null) {
			Log.debug(TAG, "no location yet");
			return null;
		}
		return new Double[] { location.getLongitude(), location.getLatitude(), location.getAltitude() };
	}

	@Override
	public synchronized void getLocation(BDLocationListener listener) {
		Log.info(TAG, "getLocation()");
		listeners.add(listener);
		client.registerLocationListener(listener);
		if (!client.isStarted()) {
			client.start();
		}
	}

	@Override
	public synchronized void stopLocatonClient(BDLocationListener listener) {
		Log.info(TAG, "stopLocatonClient()");
		listeners.remove(listener);
		client.unRegisterLocationListener(listener);
		if (listeners.isEmpty() && !keepLocating) {
			client.stop();
		}
	}
}

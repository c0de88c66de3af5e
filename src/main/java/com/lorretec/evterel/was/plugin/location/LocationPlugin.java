/*
 * Answers the locate call from a web page with longitude, latitude and altitude, picking the
 * source from the type parameter. GPS uses the platform LocationManager, cached in a field on
 * first use, with a listener that reports the first fix and a one-minute Timer that reports
 * failure if no fix arrived. An AtomicBoolean shared by the listener and the timer thread lets the
 * timer skip its error once the listener has set it. Cell, or no type, asks the engine's own
 * location manager. That is done synchronously when the Engine config enables locationSupport, or
 * otherwise through a Baidu SDK callback that maps each location type to a result or an error.
 */
package com.lorretec.evterel.was.plugin.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.webruntime.WasEngine;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocationPlugin extends Plugin {
	/**
	 * Platform location service, fetched lazily and kept for later GPS requests.
	 */
	private LocationManager androidLocationManager;
	@Override
	public String getName() {
		return "location";
	}

	@Override
	public void doMethod(final String appID, String method, Map<String, String> params, final String callbackID,
			final WasWebview webview) {
		Log.debug("Plugin", "doMethod>appID>" + appID + "method>" + method);
		// The engine's singleton location manager, distinct from android.location.LocationManager,
		// serves the Cell path.
		final com.lorretec.evterel.engine.modal.location.LocationManager locationManager = com.lorretec.evterel.engine.modal.location.LocationManager
				.getInstance();
		if (method.equals("locate")) {
			final PluginResult result = new PluginResult();

			final String type = params.get("type");
			Log.debug("Plugin", "type>>" + type);
			// A null type passes this check and the next, so it falls to the Cell branch. "GPS"
			// takes the next branch, "Cell" takes the last, and anything else such as "wifi" is
			// error 3.
			if (type != null && !type.equals("GPS") && !type.equals("Cell")) {
				Log.debug("Plugin", "\u53c2\u6570\u4e0d\u6b63\u786e");
				sendError(callbackID, 3, "param type='" + type + "' is invalid", webview);
			} else if (type != null && !type.equals("Cell")) {
				Log.debug("Plugin", "get location by GPS");
				if (androidLocationManager == null) {
					initAndroidLocationMananger();
				}
				// A disabled GPS provider is reported at once as error 1 instead of waiting for
				// the timeout.
				boolean gpsFlag = androidLocationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				if (!gpsFlag) {
					sendError(callbackID, 1, "gps setting is close ,please open first", webview);
				} else {
					final AtomicBoolean sent = new AtomicBoolean(false);
					final AndroidLocationCallback listener = new AndroidLocationCallback() {
						@Override
						public void onLocationChanged(Location location) {
							super.onLocationChanged(location);
							Log.debug("Plugin", "receiver Android location callback !");
							result.addParam("longitude", "" + location.getLongitude());
							result.addParam("latitude", "" + location.getLatitude());
							result.addParam("altitude", "" + location.getAltitude());
							sendResult(callbackID, result, webview);
							// Unregistering after the first fix means each request reports a
							// single position.
							androidLocationManager.removeUpdates(this);
							sent.set(true);
						}
					};
					try {
						// Zero minimum time and distance ask for fixes as soon as the provider has
						// them.
						androidLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
								listener);
						final Timer timer=new Timer();
						timer.schedule(new TimerTask() {
							//1分钟没有定位到的话，取消gps定位
							@Override
							public void run() {
								if(!sent.get()){
									androidLocationManager.removeUpdates(listener);
									sendError(callbackID, 9, "get location with Android GPS failed..", webview);
									cancel();
								}
								// Cancelling the Timer in both cases ends its background thread
								// after this single run.
								timer.cancel();
							}
						}, 60*1000);
					} catch (Exception e) {
						// If registration fails, the listener is removed so it cannot answer
						// later, and the exception message is sent as error 9 with single quotes
						// stripped.
						androidLocationManager.removeUpdates(listener);
						Log.error("Plugin", "", e);
						String msgE = e.getMessage().replace("'", "");
						sendError(callbackID, 9, msgE, webview);
					}
				}
			} else {
				Log.debug("Plugin", "get location by baidu Cell");
				// The Engine module's locationSupport flag, false by default, chooses between the
				// engine's own synchronous lookup and the Baidu callback.
				boolean hasLocationServer = Config.getInstance().getMoudle("Engine").getBooleanItem("locationSupport",
						false);
				if (hasLocationServer) {
					Double[] posDoubles = locationManager.getLocationAtOnce();
					if (posDoubles != null) {
						// The array is read as longitude, latitude, altitude at indexes 0, 1 and
						// 2; a null array becomes error 9.
						result.addParam("longitude", "" + posDoubles[0]);
						result.addParam("latitude", "" + posDoubles[1]);
						result.addParam("altitude", "" + posDoubles[2]);
						sendResult(callbackID, result, webview);
					} else
						sendError(callbackID, 9, "\u6ca1\u6709\u83b7\u53d6\u5230\u4efb\u4f55\u4fe1\u606f", webview);

				} else { // 使用百度定位
					LocationCallback callback = new LocationCallback() {
						@Override
						public void onReceiveLocation(BDLocation bdLocation) {
							int locType = bdLocation.getLocType();
							Log.debug("Plugin", "location callback >>" + locType);
							switch (locType) {
							// The literal 65 shares the success path with the GPS and network
							// result types.
							case 65:// 缓存定位结果
							case BDLocation.TypeGpsLocation:
							case BDLocation.TypeNetWorkLocation:// 网络定位结果
								// This local result shadows the outer one, so each callback builds
								// its own parameters.
								PluginResult result = new PluginResult();
								result.addParam("longitude", "" + bdLocation.getLongitude());
								result.addParam("latitude", "" + bdLocation.getLatitude());
								result.addParam("altitude", "" + bdLocation.getAltitude());
								sendResult(callbackID, result, webview);
								break;
							case BDLocation.TypeServerError:
								sendError(callbackID, 9, "\u5b9a\u4f4d\u4e0d\u5230\uff0c\u5b9a\u4f4d\u670d\u52a1\u5668\u5f02\u5e38(LocationType==TypeServerError)",
										webview);
								break;
							case BDLocation.TypeNetWorkException:
								sendError(callbackID, 9, "\u5b9a\u4f4d\u4e0d\u5230\uff0c\u7f51\u7edc\u5f02\u5e38\u3002(LocationType==TypeNetWorkException)",
										webview);
								break;
							case BDLocation.TypeCriteriaException:
								sendError(callbackID, 9, "\u5b9a\u4f4d\u4e0d\u5230(LocationType==TypeCriteriaException)",
										webview);
								break;
							case BDLocation.TypeNone:
								sendError(callbackID, 9, "\u5b9a\u4f4d\u4e0d\u5230(LocationType==TypeNone)",
										webview);
								break;
							default:
								//其它未知错误
								sendError(callbackID, 9, "\u5b9a\u4f4d\u4e0d\u5230(LocationType=="+locType+")",
										webview);
								break;
								
							}
							// The client is stopped after whichever outcome was reported, success
							// or error.
							locationManager.stopLocatonClient(this);
						}
					};
					locationManager.getLocation(callback);
				}
			}
		}
	}
	/**
	 * Uses the engine's application context; doMethod calls it only while the field is still null.
	 */
	private void initAndroidLocationMananger(){
		androidLocationManager= (LocationManager) WasEngine.getInstance().getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}
	/**百度定位回调*/
	class LocationCallback implements BDLocationListener {
		/**
		 * Empty defaults let the anonymous subclass in doMethod override only onReceiveLocation.
		 */
		@Override
		public void onReceiveLocation(BDLocation lo) {

		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}
	}
	/**安卓自带的定位回调*/
	class AndroidLocationCallback implements LocationListener{
		/**
		 * Empty defaults let the GPS listener in doMethod override only onLocationChanged;
		 * provider and status changes are ignored.
		 */
		@Override
		public void onLocationChanged(Location location) {
			
		}
		@Override
		public void onProviderDisabled(String provider) {
		}
		@Override
		public void onProviderEnabled(String provider) {
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
	}
}

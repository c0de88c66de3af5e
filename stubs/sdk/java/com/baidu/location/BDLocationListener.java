/*
 * Stand-in for the Baidu location SDK (no served package): only the members the app calls.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}

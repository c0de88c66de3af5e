/*
 * Records one running app instance (app ID, process ID, stack index), the WasAppStack it belongs
 * to and its process callback. Stack membership changes only through the package-private join and
 * quit methods.
 */
package com.lorretec.evterel.was.webruntime;

import com.lorretec.evterel.aidl.AppProcessCallBack;

/**一个正在运行的App实例
 * */
public class WasRunningApp {
	/**appid*/
	public String appID;
	/**所在进程ID*/
	public int processID;
	/**进程中的栈ID*/
	public int actIndex;
	private WasAppStack stack;
	
	private AppProcessCallBack caller;
	
	void joinStack(WasAppStack stack) {
		this.stack = stack;
	}
	
	void quitStack(WasAppStack stack) {
		// Clears only when the given stack is the one joined, so a quit from an older stack cannot
		// detach the app from a newer one.
		if (this.stack == stack)
			this.stack = null;
	}
	
	public WasAppStack getStack() {
		return stack;
	}

	public AppProcessCallBack getCaller() {
		return caller;
	}

	public void setCaller(AppProcessCallBack caller) {
		this.caller = caller;
	}
}

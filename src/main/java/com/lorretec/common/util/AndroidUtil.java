package com.lorretec.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class AndroidUtil {
	/** Held only by apps signed as this one, so other apps cannot send to receivers that ask for it. */
	private static final String INNER_BROADCAST_PERMISSION = "com.lorretec.eweixin.permission.INNER_BROADCAST";

	/**
	 * Registers a receiver for this app's own broadcasts, which no other app can send to it:
	 * not exported from API 33, before that only for senders holding INNER_BROADCAST_PERMISSION.
	 */
	public static Intent registerInnerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter){
		if (Build.VERSION.SDK_INT >= 33) {
			return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		return context.registerReceiver(receiver, filter, INNER_BROADCAST_PERMISSION, null);
	}

	/**
	 * dp转为像素（四舍五入）
	 */
	public static int dip2px(Context context, float dp){
		float density = context.getResources().getDisplayMetrics().density;
		return (int)(dp * density + 0.5f);
	}
}

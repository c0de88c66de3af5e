/*
 * Declares a static postOnAnimation entry point for a view and runnable, targeted at Jelly Bean.
 */
package com.lorretec.eweixin.portalUI.chat.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	
	public static void postOnAnimation(View view, Runnable r){
	}
}

/*
 * Declares a static postOnAnimation helper for a View and a Runnable, targeted at API level 16.
 */
package com.lorretec.evterel.was.plugin.image.util;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16
{

	public static void postOnAnimation(View v, Runnable r)
	{
	}
  
}

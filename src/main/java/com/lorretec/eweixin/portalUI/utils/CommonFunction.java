package com.lorretec.eweixin.portalUI.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class CommonFunction {
	/** 屏幕高度（像素） */
	public static int height;

	public static void init(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		height = dm.heightPixels;
	}
}

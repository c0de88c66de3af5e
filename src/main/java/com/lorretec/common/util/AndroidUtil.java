package com.lorretec.common.util;

import android.content.Context;

public class AndroidUtil {
	/**
	 * dp转为像素（四舍五入）
	 */
	public static int dip2px(Context context, float dp){
		float density = context.getResources().getDisplayMetrics().density;
		return (int)(dp * density + 0.5f);
	}
}

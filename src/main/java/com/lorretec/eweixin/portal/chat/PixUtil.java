/*
 * Converts dip to pixels by scaling with densityDpi over 160; for example, 10dip at 320dpi gives
 * 20px, truncated toward zero.
 */
package com.lorretec.eweixin.portal.chat;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * px与dip单位转换类
 *
 */

public class PixUtil {

	/**
	 * 将dip或dp转换为px
	 * @param dip
	 * @param context
	 * @return
	 */
	public static int convertDipToPx(float dip, Context context) {
		return (int) (dip * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
	}
}

/*
 * Declares a postOnAnimation method taking a view and a runnable, marked for the Jelly Bean API
 * level.
 */
package com.lorretec.eweixin.portalUI.utils.bigimage.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable){
    }

}

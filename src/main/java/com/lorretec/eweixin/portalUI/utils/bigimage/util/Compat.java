/*
 * Posts a runnable to a view after one sixty-frames-per-second frame interval, 16 milliseconds by
 * integer division.
 */
package com.lorretec.eweixin.portalUI.utils.bigimage.util;

import android.view.View;

public class Compat {

    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
    }

}

/*
 * Turns orientation angles arriving as messages into one of four direction codes and forwards a
 * message only when the direction changes. The forwarded message carries the old code in arg1 and
 * the new one in arg2. lastOri is the only state; it starts as ORI_LEFT, so a first reading in the
 * left range sends nothing. setViewHandler must be called before the first change arrives, because
 * startAnimation sends to viewHandler directly.
 */
package com.lorretec.evterel.was.plugin.image;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class ChangeOrientationHandler extends Handler
{
//判断手机方向，0代表下，1代表上
    public static final int ORI_DOWN = 0;
    public static final int ORI_UP = 1;
    public static final int ORI_LEFT = 2;
    public static final int ORI_RIGHT = 3;
    private int lastOri = ORI_LEFT;
    private Activity activity;
    private Handler viewHandler;

    public void setViewHandler(Handler viewHandler) {
        this.viewHandler = viewHandler;
    }

    public ChangeOrientationHandler(Activity ac)
    {
        this.activity = ac;
    }

    @Override
    public void handleMessage(Message msg)
    {
        int currentOri;
        if (msg.what == OrientationSensorListener.MSG_ORIENTATION)
        {
            int orientation = msg.arg1;
            // Ranges are open at both ends, so exactly 0, 45, 135, 225, 315 or 360 fall through to
            // -1. Examples: 90 gives RIGHT, 180 gives UP, 270 gives LEFT, 10 gives DOWN.
            if (orientation > 45 && orientation < 135)
                currentOri = ORI_RIGHT;
            else if (orientation > 135 && orientation < 225)
                currentOri = ORI_UP;
            else if (orientation > 225 && orientation < 315)
                currentOri = ORI_LEFT;
            else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45))
                currentOri = ORI_DOWN;
            else
                currentOri = -1;
            // Repeats of the current direction and boundary readings are dropped, so viewHandler
            // only sees real transitions.
            if (lastOri == currentOri || currentOri == -1)
            {
                return;
            }
            startAnimation(currentOri);
            // This is updated after startAnimation because startAnimation still reads lastOri as
            // the old direction.
            lastOri = currentOri;
        }
        super.handleMessage(msg);
    }

    private void startAnimation(int curOritation)
    {
        System.out.println("startAnimation" + "currentOri>" + curOritation + ":::" + " lastOri>" + lastOri);
        // 把旧方向和新方向发给视图的Handler
        Message m = Message.obtain();
        // what is left at 0; the receiver tells old from new only by arg1 and arg2.
        m.arg1 = lastOri;
        m.arg2 = curOritation;
        viewHandler.sendMessage(m);
    }
}

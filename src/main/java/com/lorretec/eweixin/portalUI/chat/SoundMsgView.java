/*
 * Draws the speaker icon of a voice-message bubble and animates it while sound plays.
 * beginSoundingMovie starts a java.util.Timer whose ticks post messages to handler. The handler
 * advances count and invalidates, and onDraw picks one of three frames from count modulo 3, or the
 * idle frame when count is 0. endSoundingMovie cancels the timer and resets count. onLayout has to
 * run before drawing, since it works out where the icon sits for the send and receive sides from
 * the bitmap size held by ChatModule.
 */
package com.lorretec.eweixin.portalUI.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lorretec.eweixin.portal.chat.ChatModule;

import java.util.Timer;
import java.util.TimerTask;

public class SoundMsgView extends View
{
    public static final String TAG = "SoundMsgView";
    int            height         = 0;
    int            width          = 0;
    Paint          paint          = null;
    /**
     * Animation step: 0 means idle; each tick of the running timer adds one, and onDraw maps 1, 2,
     * 3, 4 and so on to frames 1, 2, 3, 1.
     */
    int            count          = 0;
    /**
     * Compared only against CHAT_TYPE_SEND; any other value is drawn as the receive side.
     */
    private int    type           = 0;
    
    /**
     * Non-null exactly while an animation runs, and also the identity tag carried in each tick
     * message.
     */
    private Timer  timer;
    
    int            sendPosX;
    int            sendPosY;
    int            receivePosX;
    int            receivePosY;
    
    public static final int CHAT_TYPE_SEND        = 0;         //发出
    public static final int CHAT_TYPE_RECEIVE     = 1;         //接收
    
    public static final long FLASHING_CYCLE_TIME  = 280;
    
    public static final int  START_SOUNDING_MOIVE = 0;
    public static final int  END_SOUNDING_MOIVE   = 1;
    
    /**
     * Built with the no-argument Handler constructor, so it processes messages on the thread that
     * constructed the view; that is where count changes and invalidate is called, away from the
     * Timer thread.
     */
    public Handler           handler              = new Handler()
                                                  {
                                                      @Override
                                                      public void handleMessage(
                                                              android.os.Message msg)
                                                      {
                                                          if (msg.what == START_SOUNDING_MOIVE)
                                                          {
                                                              // Ticks already queued when endSoundingMovie
                                                              // cancelled the timer carry the old Timer object,
                                                              // which no longer equals timer, so they only redraw
                                                              // and do not advance count.
                                                              if (msg.obj != null && msg.obj == timer)
                                                              {
                                                                  count++;
                                                              }
                                                              invalidate();
                                                          }
                                                      };
                                                  };
    
    //构造方法
    public SoundMsgView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint = new Paint();
        // onLayout and onDraw read their bitmaps from ChatModule, so its image cache is set up
        // with this context before either of them runs.
        ChatModule.getInstance().initImageCache(context);
    }
    
    //构造方法
    public SoundMsgView(Context context )
    {
        this(context,null);
    }

    public void setType(int type)
    {
        this.type = type;
    }
    
    //开始动画
    public void beginSoundingMovie()
    {
        // timer stays set until endSoundingMovie. While it is set, further calls start no new
        // timer.
        if (timer == null)
        {
            //开始动画
            final Timer t = new Timer();
            timer = t;
            
            // The first tick fires at once, then every 280 ms. count is incremented on the
            // handler's thread, and only for ticks of the current timer.
            t.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    // run executes on the Timer's own background thread, so it only posts a
                    // message and leaves every state change to handler.
                    handler.obtainMessage(START_SOUNDING_MOIVE, t).sendToTarget();
                }
            }, 0, FLASHING_CYCLE_TIME);
        }
    }
    
    //结束动画
    public void endSoundingMovie()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        // With count back at 0 the next onDraw shows the idle frame, and invalidate requests that
        // redraw.
        count = 0;
        invalidate();
    }
    
    //have to override it to get current view`s height and width
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        height = getMeasuredHeight();
        width = getMeasuredWidth();

        // Both sides are placed using the size of sendSoundItemMain. For a view 200 wide and 60
        // high with a 20x20 bitmap: sendPosX = 200 - 20 - 10 = 170, sendPosY = (60 - 20) / 2 = 20,
        // receivePosX = 20.
        int picWidth = ChatModule.getInstance().sendSoundItemMain.getWidth();
        int picHeight = ChatModule.getInstance().sendSoundItemMain.getHeight();
        sendPosX = width - picWidth - picWidth/2;
        sendPosY = (height - picHeight)/2;
        
        receivePosX = picWidth;
        receivePosY = sendPosY;

    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        // Count 0 shows the idle frame: sendSoundItemMain on the send side, but receiveSoundItem3,
        // the same bitmap as the last animation frame, on the receive side.
        if (count == 0)
        {
            if (type == CHAT_TYPE_SEND)
                canvas.drawBitmap(ChatModule.getInstance().sendSoundItemMain, sendPosX, sendPosY, paint);
            else
                canvas.drawBitmap(ChatModule.getInstance().receiveSoundItem3, receivePosX,
                        receivePosY, paint);
        }
        else if (count % 3 == 1)
        {
            // Example: count 4 gives 4 % 3 == 1, so frame 1 is drawn again right after frame 3.
            if (type == CHAT_TYPE_SEND)
                canvas.drawBitmap(ChatModule.getInstance().sendSoundItem1, sendPosX, sendPosY, paint);
            else
                canvas.drawBitmap(ChatModule.getInstance().receiveSoundItem1, receivePosX,
                        receivePosY, paint);
        }
        else if (count % 3 == 2)
        {
            if (type == CHAT_TYPE_SEND)
                canvas.drawBitmap(ChatModule.getInstance().sendSoundItem2, sendPosX, sendPosY, paint);
            else
                canvas.drawBitmap(ChatModule.getInstance().receiveSoundItem2, receivePosX,
                        receivePosY, paint);
        }
        else if (count % 3 == 0)
        {
            if (type == CHAT_TYPE_SEND)
                canvas.drawBitmap(ChatModule.getInstance().sendSoundItem3, sendPosX, sendPosY, paint);
            else
                canvas.drawBitmap(ChatModule.getInstance().receiveSoundItem3, receivePosX,
                        receivePosY, paint);
        }
        
    }
}

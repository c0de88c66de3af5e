/*
 * Draws green corner brackets that mark a square centred in the view, over a transparent
 * background, so whatever lies behind the view stays visible. setScreenSize supplies the width and
 * height used for centring, and refresh sets the square's side and asks for a redraw. onDraw then
 * draws eight 30-pixel strokes, two per corner. A side of -1 hides the brackets.
 */
package com.lorretec.evterel.was.plugin.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 拍照时的背景
 * 
 */
public class CameraBackground extends LinearLayout
 {
    /**
     * 矩形的长度
     */
    int rectLength = 300;
    /**
     * 屏幕的宽度
     */
    int screenWidth = 0;
    /**
     * 屏幕的高度
     */
    int screenHeight = 0;
    /**
     * 画笔
     */
    Paint paint = new Paint();

    /**
     * 构造器
     * 
     * @param context
     *            上下文
     * @param attrs
     *            参数
     */
    public CameraBackground(Context context, AttributeSet attrs)
    {
        // A 5-pixel green stroke is used for every bracket; the fully transparent background keeps
        // the area outside the strokes see-through.
        super(context, attrs);
        paint.setStrokeWidth(5);
        paint.setColor(Color.GREEN);
        setBackgroundColor(0x00000000);
    }

    /**
     * 设置屏幕的尺寸
     * 
     * @param screenWidth
     *            屏幕宽度
     * @param screenHeight
     *            屏幕高度
     */
    public void setScreenSize(int screenWidth, int screenHeight)
    {
        // Until this is called both sizes are 0, so the square's left and top become negative (for
        // the default 300, (0 - 300) / 2 = -150) and most of the brackets fall outside the view.
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * 刷新
     * 
     * @param rectLength
     *            包含矩形的长度
     */
    public void refresh(int rectLength)
    {
        this.rectLength = rectLength;
        // invalidate only schedules onDraw, so the new length shows on the next draw pass.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // -1 skips all drawing, including super.onDraw.
        if (!(rectLength == -1))
        {

            // Top-left corner, vertical stroke. Example: screen 1080x1920 and side 300 give left
            // (1080-300)/2 = 390 and top (1920-300)/2 = 810, so this runs from (390,810) down to
            // (390,840); integer division rounds an odd difference down.
            canvas.drawLine((screenWidth - rectLength) / 2,
                    (screenHeight - rectLength) / 2,
                    (screenWidth - rectLength) / 2,
                    (screenHeight - rectLength) / 2 + 30, paint);
            canvas.drawLine((screenWidth - rectLength) / 2,
                    (screenHeight - rectLength) / 2,
                    (screenWidth - rectLength) / 2 + 30,
                    (screenHeight - rectLength) / 2, paint);
            // Top-right corner: x runs from left + side - 30 to the right edge, here 660 to 690 in
            // the 1080x1920 example.
            canvas.drawLine((screenWidth - rectLength) / 2 + rectLength - 30,
                    (screenHeight - rectLength) / 2,
                    (screenWidth - rectLength) / 2 + rectLength,
                    (screenHeight - rectLength) / 2, paint);
            canvas.drawLine((screenWidth - rectLength) / 2 + rectLength,
                    (screenHeight - rectLength) / 2,
                    (screenWidth - rectLength) / 2 + rectLength,
                    (screenHeight - rectLength) / 2 + 30, paint);
            // Bottom-left corner: the bottom edge is top + side (1110 in the example), and this
            // stroke rises 30 pixels from it.
            canvas.drawLine((screenWidth - rectLength) / 2,
                    (screenHeight - rectLength) / 2 + rectLength,
                    (screenWidth - rectLength) / 2,
                    (screenHeight - rectLength) / 2 + rectLength - 30, paint);
            canvas.drawLine((screenWidth - rectLength) / 2,
                    (screenHeight - rectLength) / 2 + rectLength,
                    (screenWidth - rectLength) / 2 + 30,
                    (screenHeight - rectLength) / 2 + rectLength, paint);
            // Bottom-right corner: the two strokes meet at (left + side, top + side), that is
            // (690,1110) in the example.
            canvas.drawLine((screenWidth - rectLength) / 2 + rectLength - 30,
                    (screenHeight - rectLength) / 2 + rectLength,
                    (screenWidth - rectLength) / 2 + rectLength,
                    (screenHeight - rectLength) / 2 + rectLength, paint);
            canvas.drawLine((screenWidth - rectLength) / 2 + rectLength,
                    (screenHeight - rectLength) / 2 + rectLength - 30,
                    (screenWidth - rectLength) / 2 + rectLength,
                    (screenHeight - rectLength) / 2 + rectLength, paint);

            super.onDraw(canvas);
        }
    }

}

/*
 * Horizontal pager that places its children side by side, one view-width apart, and lets the user
 * drag between them. onInterceptTouchEvent takes the gesture from the children once a single move
 * step is large enough. onTouchEvent then drags the content with scrollBy, and on release it goes
 * to the previous page, goes to the next page or snaps back, depending on drag distance and fling
 * speed. Every animated move runs through startScroll or the two reset methods, which start the
 * Scroller that computeScroll then steps frame by frame. If a fling listener is set, it receives
 * the target page index each time an animation starts.
 */
package com.lorretec.eweixin.portalUI.main.ios7style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class PageScrolView extends ViewGroup {
    public static final int MAX_PAGE_COUNT = 5;
    public static final int NEAR_LEFT = 0;
    public static final int NEAR_RIGHT = 1;
    /**
     * Index of the page the view rests on or is animating to; only nextPage, previousPage and
     * setSelect change it.
     */
    private int currentPageIndex = 0;
    private int mTouchSlop = 0;
    private int mWidth;
    private int mHeight;
    private VelocityTracker velocityTracker;
    private int lastX;
    private int downX;
    private int pageCount;
    /**
     * Last recorded horizontal scroll offset, refreshed by scrollBy and whenever an animation
     * starts.
     */
    private int mTouch;
    private Scroller scroller;
    private OnflingListenr onflingListenr;
    private int downY;
    /**
     * Largest movement in pixels, on each axis separately, between down and up that still counts
     * as a tap.
     */
    private static final int MAX_DISTANCE_FOR_CLICK = 50;

    private OnSingleClickListener onSingleClickListener;

    public void setOnflingListenr(OnflingListenr listener) {
        this.onflingListenr = listener;
    }

    public PageScrolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        mTouchSlop = viewConfiguration.getScaledTouchSlop();

        scroller = new Scroller(context);

        pageCount = getChildCount();

    }

    public PageScrolView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public PageScrolView(Context context) {
        this(context, null, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever their mode and measures every child with the same specs,
        // so each page is as large as this view.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View chilidView = getChildAt(i);
            chilidView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        this.setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset advances the animation and returns false once it ends; invalidate
        // schedules another frame, so this repeats until the Scroller is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int childLeft = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            // Page i starts at i * mWidth; with mWidth 1080, page 2 sits at 2160, the same offset
            // that startScroll targets for page 2.
            childView.layout(childLeft, 0, childLeft + childView.getMeasuredWidth(), childView.getMeasuredHeight());
            childLeft += mWidth;
        }
    }

    private void measureVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Keeps mTouch equal to the scroll offset after every drag step.
     */
    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
        mTouch = getScrollX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = false;
        int x = (int) ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                measureVelocity(ev);
                lastX = x;
                downX = x;

                break;
            case MotionEvent.ACTION_MOVE:
                // lastX moves on every event, so only the step since the previous move counts;
                // with integer halving, a step of 22 px intercepts and 21 px does not.
                int nScrolled = Math.abs(x - lastX);
                if (nScrolled / 2 > 10) {
                    lastX = x;
                    isIntercept = true;
                } else {
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        // Recorded before the switch so that the tracker exists when ACTION_UP reads it.
        measureVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                downX = x;
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving right gives a negative step, which scrolls toward lower offsets,
                // meaning earlier pages.
                int nScrolled = lastX - x;
                scrollBy(nScrolled, 0);
                invalidate();
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second. With mWidth 1080, a release 600 px right of
                // the down point (over 540), or a rightward fling above 200 px/s, goes back a
                // page; the same leftward goes forward; anything else snaps back to
                // currentPageIndex.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                if (x - downX > mWidth / 2 || (Math.abs(xVelocity) > 200 && xVelocity > 0)) {
                    previousPage();
                } else if (downX - x > mWidth / 2 || (Math.abs(xVelocity) > 200 && xVelocity < 0)) {
                    nextPage();
                } else {
                    startScroll(currentPageIndex);
                }
                releaseVelocity();

                // The tap test runs after the page decision, so a tap also starts the snap back
                // before the click callback fires.
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                if (Math.abs(upX - downX) <= MAX_DISTANCE_FOR_CLICK && Math.abs(upY - downY) <= MAX_DISTANCE_FOR_CLICK) {
                    onSingleClick();
                    downX = 0;
                    break;
                }
                downX = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never changes the page; it only snaps back.
                startScroll(currentPageIndex);
                releaseVelocity();
                downX = 0;
                break;
        }

        return true;
    }

    private int juagePointPosition(int scrollX) {
        int n = NEAR_LEFT;
        // With mWidth 1080, an offset of 300 gives NEAR_LEFT and 700 gives NEAR_RIGHT.
        if (scrollX > 0 && scrollX <= mWidth / 2) {
            n = NEAR_LEFT;
        } else {
            n = NEAR_RIGHT;
        }
        return n;
    }

    public void nextPage() {
        // At the last page the index stays the same and the content springs back to that page's
        // offset.
        if (currentPageIndex == getChildCount() - 1) {
            resetToLast();
        } else {
            currentPageIndex++;
            startScroll(currentPageIndex);
        }
    }

    public void previousPage() {
        // At the first page the index stays 0 and the content springs back to offset 0.
        if (currentPageIndex == 0) {
            resetToFirst();
        } else {
            currentPageIndex--;
            startScroll(currentPageIndex);
        }
    }

    private void resetToFirst() {
        mTouch = getScrollX();
        scroller.startScroll(mTouch, 0, -mTouch, 0, 500);
        if (onflingListenr != null) {
            onflingListenr.onFling(0);
        }
        postInvalidate();
    }

    private void resetToLast() {
        mTouch = getScrollX();
        // Distance to the start of the last page: with three pages, mWidth 1080 and offset 2300,
        // this is 2160 - 2300 = -140.
        scroller.startScroll(mTouch, 0, (getChildCount() - 1) * mWidth - getScrollX(), 0, 500);
        if (onflingListenr != null) {
            onflingListenr.onFling(getChildCount() - 1);
        }
        postInvalidate();
    }

    public void startScroll(int page) {
        mTouch = getScrollX();
        // Distance from the current offset to the page start: for page 2, mWidth 1080 and offset
        // 2000, this is 160, covered in 500 ms. postInvalidate starts the frames that
        // computeScroll drives.
        int dx = mWidth * page - mTouch;
        scroller.startScroll(mTouch, 0, dx, 0, 500);
        if (onflingListenr != null) {
            onflingListenr.onFling(page);
        }
        postInvalidate();
    }

    public int getCurrentPage() {
        return currentPageIndex;
    }

    /**
     * Jumps straight to the page with no animation and no listener call. Before the first measure
     * mWidth is 0, so the offset stays 0.
     */
    public void setSelect(int position) {
        currentPageIndex = position;
        scrollTo(mWidth * position, 0);
    }

    public void setOnSingleClickListener(OnSingleClickListener mOnSingleClickListener) {
        onSingleClickListener = mOnSingleClickListener;
    }

    void onSingleClick() {
        if (onSingleClickListener != null) {
            onSingleClickListener.onSingleClick();
        }
    }

    public interface OnSingleClickListener {
        void onSingleClick();
    }
}

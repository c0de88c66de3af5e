/*
 * Builds a vertical popup menu from a PopupWindow whose content is a LinearLayout, with addView
 * inflating one row per call. Each row reads the text and line colors when it is inflated, so
 * those setters must run before addView; addView also raises minWidth to fit the widest label.
 * Every show method hides the last child view of the last row before displaying, so at least one
 * row must be added first. setPaddingLeft and setOutsideTouchNotCancle reshape an existing popup
 * into a bottom-aligned, full-screen form that outside taps do not close.
 */
package com.lorretec.eweixin.portalUI.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorretec.common.util.AndroidUtil;
import com.lorretec.eweixin.R;

public class RightTopPopwindow {
    private PopupWindow innerPopupWindow;
    private LinearLayout popContent;
    /**
     * Holds only the most recently added row's label, so setPaddingLeft needs addView to have run
     * first.
     */
    private TextView itemNameTex;
    private Context context;

    /**
     * Zero means unset: addView then uses black text and leaves the row's bottom line as the
     * layout defines it.
     */
    private int itemTextcolor = 0;
    private int itemlineColor = 0;

    private int paddingLeft = 0;

    /**
     * Starts at the constructor width and only grows; only the two-argument showAtLocation applies
     * it to the window.
     */
    private int minWidth = 0;

    public RightTopPopwindow(Context context, int width) {
        this.context = context;
        innerPopupWindow = new PopupWindow(context);
        innerPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        innerPopupWindow.setWidth(width);
        popContent = new LinearLayout(context);
        popContent.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        popContent.setLayoutParams(params);
        popContent.setGravity(Gravity.CENTER);
        innerPopupWindow.setContentView(popContent);
        //touch event outside popWindow
        innerPopupWindow.setOutsideTouchable(true);
        // Being focusable lets the popup take key input such as Back while shown.
        innerPopupWindow.setFocusable(true);
        minWidth = width;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setBackGround(Drawable backGroundDrawable) {
        // A null drawable falls back to a translucent color parsed from a string.
        if (backGroundDrawable != null) {
            innerPopupWindow.setBackgroundDrawable(backGroundDrawable);
        } else {
            innerPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33333333")));
        }
    }

    public void setItemTextColor(int color) {
        itemTextcolor = color;
    }

    public void setItemlineColor(int color) {
        itemlineColor = color;
    }

    /**
     * Besides padding, this switches the content to full height, wrap width and bottom gravity;
     * the right padding reuses left, the right argument is only logged, and the bottom is fixed at
     * 60dp, e.g. 120 px at density 2.0.
     */
    public void setPaddingLeft(int left, int top, int right, int buttom) {
        Log.e("PopWIndow", "setPaddingLeft(left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + buttom + ")");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popContent.getLayoutParams();
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        popContent.setGravity(Gravity.BOTTOM);
        itemNameTex.setGravity(Gravity.CENTER);
        popContent.setLayoutParams(params);
        float scale = context.getResources().getDisplayMetrics().density;
        popContent.setPadding(left, top, left, (int) (60 * scale));
    }

    /**
     * Fills the screen with an opaque white background; not focusable and not outside-touchable,
     * so outside taps do not dismiss it.
     */
    public void setOutsideTouchNotCancle() {
        innerPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        innerPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
        innerPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        innerPopupWindow.setOutsideTouchable(false);
        innerPopupWindow.setFocusable(false);
    }

    @SuppressWarnings("deprecation")
	public View addView(int iconID, String name) {
        View view = LayoutInflater.from(context).inflate(R.layout.main_pop_item, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        ImageView itemIconIma = (ImageView) view.findViewById(R.id.pop_item_icon);
        itemIconIma.setVisibility(View.GONE);
        itemNameTex = (TextView) view.findViewById(R.id.pop_item_name);
        View contentView = view.findViewById(R.id.contentView);
        itemNameTex.setGravity(Gravity.CENTER);

        itemNameTex.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        itemNameTex.setTextColor(itemTextcolor != 0 ? itemTextcolor : Color.BLACK);

        /** 添加ItemView 背景色 */
        StateListDrawable drawableItem = new StateListDrawable();
        ColorDrawable darwPressed = new ColorDrawable(Color.GRAY);
        ColorDrawable darwNormal = new ColorDrawable(Color.parseColor("#f5f5f5"));
        drawableItem.addState(new int[] {android.R.attr.state_pressed}, darwPressed);
        // The empty state set matches every state, so it must come after the pressed state because
        // StateListDrawable uses the first match.
        drawableItem.addState(new int[] {}, darwNormal);
        contentView.setClickable(true);
        contentView.setBackgroundDrawable(drawableItem);

        TextPaint paint = itemNameTex.getPaint();
        // Needed width is label text width plus 26dp in pixels, e.g. 80 px of text at density 2.0
        // gives 80 + 52 = 132 px, which replaces minWidth only if larger.
        int tempWidth = (int) paint.measureText(name) + AndroidUtil.dip2px(context, 26);
        if (tempWidth > minWidth) {
            minWidth = tempWidth;
        }

        itemNameTex.setText(name);
        ImageView bottomLine = (ImageView) view.findViewById(R.id.bottomLine);
        // The bottom line is recolored only when a nonzero line color was set.
        if (itemlineColor != 0) {
            itemIconIma.setVisibility(View.GONE);
            bottomLine.setBackgroundColor(itemlineColor);
        }
        popContent.addView(view);
        return contentView;
    }

    /**
     * 在控件下方水平展示
     *
     * @param view
     * @param Xoffset
     * @param Yoffset
     * @return
     */
    public PopupWindow showPopWindow(View view, int Xoffset, int Yoffset) {
        // Expects the last row's root to be a LinearLayout; with no rows added, viewGroup is null
        // and the next line throws.
        LinearLayout viewGroup = (LinearLayout) popContent.getChildAt(popContent.getChildCount() - 1);
        View lastChild = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        lastChild.setVisibility(View.GONE);
        // Drops below the anchor view shifted by the offsets, keeping the window width set
        // earlier.
        innerPopupWindow.showAsDropDown(view, Xoffset, Yoffset);
        return innerPopupWindow;
    }

    public PopupWindow showAtLocation(View view, int Xoffset, int Yoffset) {
        // Applies the grown minWidth, then places the window at the bottom-left of the anchor's
        // window plus the offsets.
        innerPopupWindow.setWidth(minWidth);
        LinearLayout viewGroup = (LinearLayout) popContent.getChildAt(popContent.getChildCount() - 1);
        View lastChild = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        lastChild.setVisibility(View.GONE);
        innerPopupWindow.showAtLocation(view, Gravity.LEFT|Gravity.BOTTOM, Xoffset, Yoffset);
        return innerPopupWindow;
    }

    public PopupWindow showAtLocation(View view, int gravity, int Xoffset, int Yoffset) {
        LinearLayout viewGroup = (LinearLayout) popContent.getChildAt(popContent.getChildCount() - 1);
        View lastChild = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        lastChild.setVisibility(View.GONE);
        // Uses the caller's gravity and leaves the window width unchanged.
        innerPopupWindow.showAtLocation(view, gravity, Xoffset, Yoffset);
        return innerPopupWindow;
    }

    public void disMissPopWindow() {
        // Dismisses only while showing, so a repeated call does nothing.
        if (innerPopupWindow.isShowing()) {
            innerPopupWindow.dismiss();
        }
    }
}

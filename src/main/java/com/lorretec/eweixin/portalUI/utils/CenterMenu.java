/*
 * Builds and shows a full-screen, dimmed popup menu over an Activity. A white panel, centred with
 * 20 dp side margins, holds an optional orange title, an orange divider, and one row for each
 * string in menuItems, each row followed by a grey divider. Tapping the dim backdrop dismisses the
 * popup. Tapping a row reports its zero-based position to the OnItemClickListener, clears that
 * listener and dismisses. setTitle and setOnItemClickListener must be called before generateMenu,
 * because it reads them while it builds the views.
 */
package com.lorretec.eweixin.portalUI.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.DeviceUtil;

public class CenterMenu {
    private Activity context;
    /**
     * Reassigned by every generateMenu call; the click handlers read this field when clicked, so
     * they act on the window created last.
     */
    private PopupWindow alertWindow;
    /**
     * Defaults to a title; passing null to setTitle hides the title view.
     */
    private String titleName = "提示";
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CenterMenu(Activity context) {
        this.context = context;
    }

    public void setTitle(String titleName) {
        this.titleName = titleName;
    }

    public void generateMenu(final String[] menuItems) {
        RelativeLayout popView = new RelativeLayout(context);
        // #aa000000 makes the translucent dark layer behind the panel.
        popView.setBackgroundColor(Color.parseColor("#aa000000"));
        popView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This dismisses without notifying the listener.
        popView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertWindow.dismiss();
            }
        });

        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pp.setMargins(AndroidUtil.dip2px(context, 20), 0, AndroidUtil.dip2px(context, 20), 0);
        pp.addRule(RelativeLayout.CENTER_IN_PARENT);
        int i = context.getResources().getDisplayMetrics().widthPixels - 190 - 60;
        LinearLayout mainLine = new LinearLayout(context);
        mainLine.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mainLine.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleLine = new LinearLayout(context);
        titleLine.setOrientation(LinearLayout.HORIZONTAL);
        titleLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams param;
        param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.topMargin = AndroidUtil.dip2px(context, 15);
        param.bottomMargin = AndroidUtil.dip2px(context, 15);
        param.leftMargin = AndroidUtil.dip2px(context, 15);
        TextView titleTextView = new TextView(context);
        titleTextView.setLayoutParams(param);
        // A null title is replaced with an empty string and the title view is hidden.
        if (titleName == null) {
            titleName = "";
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
        }
        titleTextView.setText(titleName);
        titleTextView.setTextSize(20);
        titleTextView.setTextColor(Color.parseColor("#ff6600"));
        titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleTextView.setPadding(10, 0, 0, 0);
        titleLine.addView(titleTextView);
        mainLine.addView(titleLine);
        TextView dividerLine = new TextView(context);
        dividerLine.setBackgroundColor(Color.parseColor("#ff6600"));
        // The divider is a TextView one pixel high that fills the panel width.
        mainLine.addView(dividerLine, LayoutParams.MATCH_PARENT, 1);
        
        for (int i1 = 0; i1 < menuItems.length; i1++) {
            // A final copy of the loop index, so each row's handler reports its own position; for
            // example, the third string reports 2.
            final int index = i1;
            LinearLayout customLine = new LinearLayout(context);
            customLine.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams customParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            customParams.gravity = Gravity.CENTER_VERTICAL;
            customLine.setLayoutParams(customParams);
            param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            param.setMargins(AndroidUtil.dip2px(context, 15), AndroidUtil.dip2px(context, 15), AndroidUtil.dip2px(context, 15), AndroidUtil.dip2px(context, 15));
            TextView contentTextView = new TextView(context);
            contentTextView.setText(menuItems[i1]);
            contentTextView.setLayoutParams(param);
            contentTextView.setTextSize(15);
            contentTextView.setTextColor(Color.parseColor("#000000"));
            contentTextView.setGravity(Gravity.LEFT);
            customLine.addView(contentTextView);
            customLine.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, tapping a row does nothing, and the menu is not
                    // dismissed.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index); 
                        // The listener is cleared after one call, so later row taps do nothing.
                        // setOnItemClickListener must be called again before the next generateMenu
                        // for its rows to respond.
                        onItemClickListener = null;
                        alertWindow.dismiss();
                    }
                }

            });
            mainLine.addView(customLine);
            TextView dividerLine1 = new TextView(context);
            dividerLine1.setBackgroundColor(Color.GRAY);
            mainLine.addView(dividerLine1, LayoutParams.MATCH_PARENT, 1);
        }
        mainLine.setLayoutParams(pp);
        popView.addView(mainLine);
        // The window is sized to the full screen as reported by DeviceUtil and takes focus, so
        // touches go to the menu rather than the Activity.
        alertWindow = new PopupWindow(popView, DeviceUtil.getInstance().getScreenWidth(), DeviceUtil.getInstance().getScreenHeight(), true);
        alertWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertWindow.setFocusable(true);
        alertWindow.setOutsideTouchable(true);
        if (!alertWindow.isShowing()) {
            // Anchored to the Activity's decor view, so the Activity must already have its window
            // attached.
            alertWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}

/*
 * Builds an iOS-style bottom sheet of buttons inside a screen-sized PopupWindow. addMenu turns
 * each label into a button, appends it to buttonList and then rebuilds the whole window through
 * initPopWindow, so addMenu must run before show does anything. A button click reports its index
 * to the registered listener and then dismisses the sheet. When the stacked buttons would not fit
 * the screen height, initPopWindow puts them, with the title, in a scrolling list instead of
 * stacking them at the bottom.
 */
package com.lorretec.eweixin.portalUI.main;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.DeviceUtil;
import com.lorretec.eweixin.R;

import java.util.ArrayList;

/**
 * 模拟IOS ActionSheet view 底部弹出窗口
 */
public class ActionSheet {
    /**
     * Static, so every constructor overwrites it with 60dp converted to pixels for its own
     * context, and all instances read the latest value.
     */
    private static int ITEM_BUTTON_HEIGHT = 55; // 每个按钮的高度
    private Activity context;

    /**
     * The screen size is read once here and becomes the fixed size of every popup window this
     * instance builds.
     */
    private int screenWidth;
    private int screenHeight;

    private PopupWindow popupWindow;
    private LinearLayout popLayout;

    /**
     * Buttons accumulate across addMenu calls, and each rebuild lays out the whole list again.
     */
    private ArrayList<Button> buttonList = new ArrayList<Button>();

    private OnItemClickListener onItemClickListener;

    private String title = "";
    private int grayIndex = -1;

    public ActionSheet(Activity context){
        this.context = context;

        this.popLayout = new LinearLayout(context);
        this.popLayout.setOrientation(LinearLayout.VERTICAL);

        this.screenWidth = DeviceUtil.getInstance().getScreenWidth();
        this.screenHeight = DeviceUtil.getInstance().getScreenHeight();

        ITEM_BUTTON_HEIGHT = AndroidUtil.dip2px(context,60);
    }

    public interface OnItemClickListener{
        public void onItemClick(int index);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 初始化popUpwindow
     */
    private void initPopWindow(){
        // A fresh view tree is built on every call, which is why addMenu first detaches the
        // buttons from the previous tree.
        LinearLayout popView = new LinearLayout(context);
        popView.setOrientation(LinearLayout.VERTICAL);
        popView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutParams headLayoutParams =  new LinearLayout.LayoutParams(0, 0);

        /* 上半部空余部分图 */
        LinearLayout popLayout2 = new LinearLayout(context);
        // Transparent filler with weight 1 that takes the free space above the sheet; the scroll
        // branch removes it again.
        popLayout2.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lp2.weight = 1;
        popLayout2.setLayoutParams(lp2);
        popView.addView(popLayout2);

        /* 按钮过多时改用可滚动列表 */
        if (this.buttonList.size() * ITEM_BUTTON_HEIGHT> this.screenHeight - 55) {
            // Without the filler the ScrollView gets the full window height.
            popView.removeView(popLayout2);

            ScrollView sv = new ScrollView(context);
            sv.setBackgroundColor(Color.DKGRAY);
            LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            sv.setLayoutParams(lp);
            popView.addView(sv);

            LinearLayout contentLayout = new LinearLayout(context);
            contentLayout.setLayoutParams(lp);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            sv.addView(contentLayout);

            // Only this branch shows the title text; the bottom-sheet branch has no title view.
            TextView title = new TextView(context);
            title.setText(this.title);
            LinearLayout.LayoutParams lp2t = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp2t.setMargins(20, 5, 20, 5);
            lp2t.gravity = Gravity.CENTER;
            title.setLayoutParams(lp2t);
            title.setTextColor(Color.BLACK);
            contentLayout.addView(title);

            // One LayoutParams instance is shared by every button here, each 10px shorter than the
            // item height, with raw-pixel margins rather than the dp margins of the other branch.
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.ITEM_BUTTON_HEIGHT-10);
            lp3.setMargins(20, 5, 20, 5);
            for(Button button:this.buttonList){
                button.setLayoutParams(lp3);
                contentLayout.addView(button);
            }

        }else{
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            LinearLayout contentLayout = new LinearLayout(context);
            contentLayout.setLayoutParams(lp);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            // Tapping the dimmed area around the buttons dismisses the sheet; taps on a button are
            // handled by the button's own listener instead.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
            contentLayout.setBackgroundColor(Color.parseColor("#aa000000"));
            popView.addView(contentLayout);

            // The weighted spacer absorbs the free height so that bottomLine sits at the bottom
            // edge.
            TextView spacer = new TextView(context);
            LinearLayout.LayoutParams lp2t = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            lp2t.weight = 1;
            spacer.setLayoutParams(lp2t);
            contentLayout.addView(spacer);

            LinearLayout bottomLine = new LinearLayout(context);
            bottomLine.setBackgroundColor(Color.WHITE);
            bottomLine.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams bottomLineLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bottomLine.setLayoutParams(bottomLineLp);
            for(int i=0; i<this.buttonList.size(); i++){
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.ITEM_BUTTON_HEIGHT);
                // Only the last button gets a 10dp bottom margin, leaving a gap under the sheet;
                // the others have top margins only, so buttons are spaced 10dp apart.
                if(i == this.buttonList.size()-1){
                    lp3.setMargins(AndroidUtil.dip2px(context, 15),AndroidUtil.dip2px(context, 10),AndroidUtil.dip2px(context, 15),AndroidUtil.dip2px(context, 10));
                }else{
                    lp3.setMargins(AndroidUtil.dip2px(context, 15),AndroidUtil.dip2px(context, 10),AndroidUtil.dip2px(context, 15),0);
                }
                Button button = buttonList.get(i);
                button.setLayoutParams(lp3);
                bottomLine.addView(button);
            }
            contentLayout.addView(bottomLine);
        }

        // The true argument makes the window focusable; R.style.AnimationFade supplies its enter
        // and exit animation.
        this.popupWindow = new PopupWindow(popView, this.screenWidth, this.screenHeight, true);
        this.popupWindow.setAnimationStyle(R.style.AnimationFade);
    }

    /**
     * grayIndex is a position within menus: the matching button gets the gray background, while -1
     * or any out-of-range value leaves every button orange.
     */
    public void addMenu(String menus[], final int grayIndex){
        for(int i=0; i<menus.length; i++){
            // j is the position within this call's menus array, so buttons added by a later call
            // report indices starting again at 0.
            final int j = i;
            Button button = new Button(this.context);
            button.setText(menus[i]);
            button.setTextSize(20f);
            button.setTextColor(Color.WHITE);
            if(grayIndex == i){
                button.setBackgroundResource(R.drawable.btn_gray);
            }else{
                button.setBackgroundResource(R.drawable.btn_orange);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(j);
                    }
                    // The listener runs before the sheet is dismissed.
                    hide();
                }
            });
            this.buttonList.add(button);
        }
        // A View can have only one parent, so buttons still attached to the previous window's
        // layout are detached before initPopWindow adds them again; otherwise addView would throw
        // IllegalStateException.
        for(Button b : this.buttonList){
            if(b.getParent() != null){
                ((ViewGroup) b.getParent()).removeView(b);
            }
        }
        // Replaces popupWindow with a new instance holding every button added so far.
        this.initPopWindow();
    }

    public void show(){
        // popupWindow stays null until the first addMenu call.
        if(this.popupWindow == null){
            Log.d("ActionSheet", "can not show ActionSheet before setProp <buttons>");
            return;
        }
        // Anchored to the activity's decor view at bottom centre; because the window is
        // screen-sized, it covers the whole screen.
        this.popupWindow.showAtLocation(this.context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void hide(){
        // Does nothing before addMenu has built a window.
        if(this.popupWindow != null){
            this.popupWindow.dismiss();
        }
    }
}

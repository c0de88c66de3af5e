/*
 * Shows a centred dialog card, inflated from R.layout.pop_layout, over a dimmed screen-sized
 * PopupWindow. The constructor builds the window at once, so setTitleStr, setContentStr and
 * setType can be called any time after construction, whether or not the window is showing.
 * TYPE_SINGLE shows only the confirm button, and any other type also shows the cancel button.
 * Either button notifies the optional listener and then hides the window.
 */
package com.lorretec.eweixin.portalUI.main;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.DeviceUtil;
import com.lorretec.eweixin.R;

/**
 * 模拟IOS ActionSheet view 中间弹出窗口
 */
public class AlertView {
    private Activity context;

    private int screenWidth;
    private int screenHeight;

    private PopupWindow popupWindow;

    OnClickListener clickListener;

    /**
     * Field initializers run before the constructor body, so initPopWindow always sees TYPE_SINGLE
     * and starts with the cancel button hidden.
     */
    private int type = TYPE_SINGLE;

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DOUBLE = 2;

    TextView title;
    TextView content;

    Button sureButton;
    Button cancelButton;

    public AlertView(Activity context){
        this.context = context;

        this.screenWidth = DeviceUtil.getInstance().getScreenWidth();
        this.screenHeight = DeviceUtil.getInstance().getScreenHeight();

        initPopWindow();
    }



    /**
     * Any mode other than TYPE_SINGLE makes the cancel button visible; this relies on
     * initPopWindow having already found cancelButton.
     */
    public void setType(int mode){
        this.type = mode;

        if(mode == TYPE_SINGLE){
            this.cancelButton.setVisibility(View.GONE);
        }else{
            this.cancelButton.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleStr(String titleStr){
        this.title.setText(titleStr);
    }

    public interface OnClickListener{
        public void onCancelClick();
        public void onSureClick();
    }

    public void setClickListener(OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    public void setContentStr(String contentStr){
        this.content.setText(contentStr);
    }

    /**
     * 初始化popUpwindow
     */
    private void initPopWindow(){
        RelativeLayout popView = new RelativeLayout(context);
        popView.setBackgroundColor(Color.parseColor("#aa000000"));
        popView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The layout is inflated without a parent, so its params are set here: full width less
        // 20dp on each side, wrapped height, centred in the dimmed root.
        LinearLayout contentLine = (LinearLayout) View.inflate(context, R.layout.pop_layout, null);
        LayoutParams pp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pp.setMargins(AndroidUtil.dip2px(context, 20),0,AndroidUtil.dip2px(context, 20),0);
        pp.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLine.setLayoutParams(pp);

        // These ids must exist in pop_layout; a missing one leaves its field null, and the calls
        // below then throw NullPointerException.
        this.title = (TextView) contentLine.findViewById(R.id.title);
        this.content = (TextView) contentLine.findViewById(R.id.content);
        this.sureButton = (Button) contentLine.findViewById(R.id.sure);
        this.cancelButton = (Button) contentLine.findViewById(R.id.cencel);

        if(type == TYPE_SINGLE){
            this.cancelButton.setVisibility(View.GONE);
        }else{
            this.cancelButton.setVisibility(View.VISIBLE);
        }

        this.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the window hides whether or not one is set.
                if(clickListener != null){
                    clickListener.onSureClick();
                }
                hide();
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onCancelClick();
                }
                hide();
            }
        });

        popView.addView(contentLine);
        // A focusable window sized to the screen, so the dim backdrop covers everything behind the
        // card.
        this.popupWindow = new PopupWindow(popView, this.screenWidth, this.screenHeight, true);
    }

    public void show(){
        if(this.popupWindow == null){
            Log.d("ActionSheet", "can not show ActionSheet before setProp <buttons>");
        }else{
            try {
                // Bottom gravity places the screen-sized window over the whole screen; any
                // exception from showing is ignored, which leaves nothing displayed.
                this.popupWindow.showAtLocation(this.context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }catch (Exception e){}
        }
    }

    public void hide(){
        // Exceptions from dismiss are swallowed, so hide never propagates an error to the caller.
        try {
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
            }
        }catch (Exception e){}
    }
}

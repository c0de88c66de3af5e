/*
 * Builds popup dialogs from one inflated layout, alerdialog_bg, using values stored through the
 * setters beforehand. show() renders a title and message with one or two buttons and an optional
 * emoji-aware input box. showNoMsg() renders only a title and one wide button, and can make the
 * title row clickable. Each call creates a fresh PopupWindow, wires the buttons to the shared
 * OnButtonListenner, dismisses after any button click, and returns the window so the caller can
 * also dismiss it. The setters must be called before show or showNoMsg, since each call reads the
 * fields only while it builds the views.
 */
package com.lorretec.eweixin.portalUI.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.FaceModule;

/**
 * 弹窗工具
 */
public class AlertDialogs {
    /**
     * 弹窗的标题
     */
    private String title;
    /**
     * Receives both button clicks; when null, the buttons only dismiss the window.
     */
    private OnButtonListenner listenner;
    /**
     * Only showNoMsg reads this; when it is set, the title row becomes clickable, calls it, then
     * dismisses the window.
     */
    private OnTilteClickListenner tilteListenner;
    private String message;
    /**
     * Starts as an empty string, so show with an input box has non-null text to pass to
     * FaceModule.convertStringNew even when setEditText was never called.
     */
    private String editText = "";
    private Context context;
    /**
     * When non-null, showNoMsg uses this instead of its sureName argument and also restyles the
     * title.
     */
    private String sureBtnText;
    /**
     * Last text the input-box watcher handled; each show call resets it to null, so the first
     * change in a new dialog never matches it.
     */
    String lastStr;
    
    public AlertDialogs(Context context) {
        this.context = context;
    }

    /**
     * 弹窗标题
     * 
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 弹窗主体内容
     * 
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 编辑框内容
     * 
     * @param edittext
     */
    public void setEditText(String edittext) {
        this.editText = edittext;
    }

    public void setOnSureListenner(OnButtonListenner listenner) {
        this.listenner = listenner;
    }

    /**
     * 设置单按钮文字
     * 
     * @param sureBtnText
     */
    public void setSureBtnText(String sureBtnText) {
        this.sureBtnText = sureBtnText;
    }

    public void setTilteListenner(OnTilteClickListenner tilteListenner) {
        this.tilteListenner = tilteListenner;
    }

    /**
     * 显示弹窗
     * 
     * @param view 挂载在的view
     * @param isShowOneBtn 是否是单按钮
     * @param isShowEditText 是否有输入框
     * @return
     */
    public PopupWindow show(View view, boolean isShowOneBtn, boolean isShowEditText) {
        View contentView = View.inflate(context, R.layout.alerdialog_bg, null);
        TextView msgTilte = (TextView) contentView.findViewById(R.id.alert_title);
        TextView msgHintContent = (TextView) contentView.findViewById(R.id.alert_hit_msg);
        TextView msgContent = (TextView) contentView.findViewById(R.id.alert_msg);
        Button sure = (Button) contentView.findViewById(R.id.btn_sure);
        Button cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        final ImageView centerImage = (ImageView) contentView.findViewById(R.id.bottomCenterLine);
        final EditText sendMessage = (EditText) contentView.findViewById(R.id.alert_edit_msg);
        // With an input box, the message moves to the hint view above the box and the box is
        // prefilled with editText; otherwise only the plain message view is visible.
        if(isShowEditText){
            msgContent.setVisibility(View.GONE);
            msgHintContent.setText(message); 
            msgHintContent.setVisibility(View.VISIBLE);
            SpannableString sn = FaceModule.convertStringNew(context,editText); 
            sendMessage.setText(sn);
            sendMessage.setVisibility(View.VISIBLE);
        }else{
            msgContent.setVisibility(View.VISIBLE);
            msgHintContent.setVisibility(View.GONE);
            sendMessage.setVisibility(View.GONE); 
        }

        
        lastStr = null;
        sendMessage.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString(); 
                // The setText below fires this watcher again; when the rewritten text has the same
                // characters, the repeated call returns here, which stops the loop.
                if(str.equals(lastStr)){ 
                    return; 
                } 
                lastStr = str;
                // The cursor position is read before setText, because replacing the text moves the
                // cursor; FaceModule.moveCursorToIndex then restores it.
                int cursorIndex = FaceModule.getCursorIndex(sendMessage); 
                SpannableString ssz = FaceModule.convertStringNew(context,str);
                sendMessage.setText(ssz);
                FaceModule.moveCursorToIndex(sendMessage, cursorIndex); 
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
                
            }
            
            @Override
            public void afterTextChanged(Editable s) { 
                
            }
        });
        
        
        // Pressed shows the #bb000000 fill; the empty state set matches every state, so it must be
        // added after the pressed entry, because StateListDrawable uses the first entry that
        // matches.
        StateListDrawable sureDrawable = new StateListDrawable();
        sureDrawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#bb000000")));
        sureDrawable.addState(new int[] {}, new ColorDrawable(Color.parseColor("#00000000")));

        StateListDrawable cancleDrawable = new StateListDrawable();
        cancleDrawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#bb000000")));
        cancleDrawable.addState(new int[] {}, new ColorDrawable(Color.parseColor("#00000000")));

        cancle.setBackgroundDrawable(cancleDrawable);
        sure.setBackgroundDrawable(sureDrawable);

        // 如果是单按钮需改变窗口高度
        if (isShowOneBtn) {
            // With a single button, the sure button is set to 40 dp in pixels (density 3.0 gives
            // 120 px), and the cancel button and the divider between the buttons are hidden.
            sure.setHeight((int) (40 * context.getResources().getDisplayMetrics().density));
            cancle.setVisibility(View.GONE);
            centerImage.setVisibility(View.GONE);
        } else {
            centerImage.setVisibility(View.VISIBLE);
            cancle.setVisibility(View.VISIBLE);
        }
        // message is read here even when the input box is shown, and Paint.measureText below
        // rejects null, so setMessage must be called before show.
        msgContent.setText(Html.fromHtml(message));
        msgTilte.setText(title);
        // The width is measured on the raw message string, so any HTML tags count toward it even
        // though Html.fromHtml removes them from the display.
        float length = msgContent.getPaint().measureText(message);

        // The available width is the screen width minus 250 px; for example, 1080 px gives 830.
        // Messages measuring at most that are centred, and longer ones are aligned top-left. The
        // popup is made 40 px wider, which is 870 in this example.
        int width = context.getResources().getDisplayMetrics().widthPixels - 190 - 60;
        if (length <= width) {
            msgContent.setGravity(Gravity.CENTER);
        } else {
            msgContent.setGravity(Gravity.LEFT | Gravity.TOP);
        }

        // The last argument makes the window focusable, which the input box needs in order to
        // receive typing.
        final PopupWindow alertWindow = new PopupWindow(contentView, width + 40, LayoutParams.WRAP_CONTENT, true);

        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listenner != null) {
                    // The trimmed box text is passed even when the box is hidden, so the listener
                    // then gets whatever text the layout's EditText holds.
                    listenner.onSureListener(sendMessage.getText().toString().trim());
                }
                alertWindow.dismiss();
            }
        });
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onCancleListener();
                }
                alertWindow.dismiss();
            }
        });
        alertWindow.setFocusable(true);
        alertWindow.setOutsideTouchable(true);
        if (!alertWindow.isShowing()) {
            // The window was just created, so it is not showing yet; it appears centred over the
            // window that contains view.
            alertWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

        return alertWindow;
    }

    /**
     * Shows a title-only dialog with one tall, left-aligned sure button. The button is labelled
     * sureName unless setSureBtnText supplied a label.
     */
    public PopupWindow showNoMsg(View view, String sureName) {
        View contentView = View.inflate(context, R.layout.alerdialog_bg, null);
        TextView msgTilte = (TextView) contentView.findViewById(R.id.alert_title);
        TextView msgHintContent = (TextView) contentView.findViewById(R.id.alert_hit_msg);
        TextView msgContent = (TextView) contentView.findViewById(R.id.alert_msg);
        Button sure = (Button) contentView.findViewById(R.id.btn_sure);
        Button cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        final ImageView centerImage = (ImageView) contentView.findViewById(R.id.bottomCenterLine);
        ImageView buttonTop = (ImageView) contentView.findViewById(R.id.button_top_line);
        final EditText sendMessage = (EditText) contentView.findViewById(R.id.alert_edit_msg);

        // Everything except the title and the sure button is hidden, including the line above the
        // buttons.
        msgContent.setVisibility(View.GONE);
        msgHintContent.setVisibility(View.GONE);
        sendMessage.setVisibility(View.GONE);
        buttonTop.setVisibility(View.GONE);

        cancle.setVisibility(View.GONE);
        centerImage.setVisibility(View.GONE);

        StateListDrawable sureDrawable = new StateListDrawable();
        sureDrawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#bb000000")));
        sureDrawable.addState(new int[] {}, new ColorDrawable(Color.parseColor("#00000000")));

        // Built for the title row; it is used only when a title listener is set.
        StateListDrawable tilteDrawable = new StateListDrawable();
        tilteDrawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#bb000000")));
        tilteDrawable.addState(new int[] {}, new ColorDrawable(Color.parseColor("#00000000")));

        sure.setBackgroundDrawable(sureDrawable);

        // The button height is 50 dp in pixels, so density 3.0 gives 150 px.
        float height = 50 * context.getResources().getDisplayMetrics().density;
        sure.setHeight((int) height);

        sure.setPadding(30, 0, 0, 0);
        sure.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (sureBtnText == null) {
            sure.setText(sureName);
        } else {
            msgTilte.setTextColor(Color.parseColor("#ffffff"));
            // With a custom label, the title gets white 15 sp text and five sevenths of the button
            // height. The int cast applies before the multiply, so 150 px gives 150*5/7 = 107 px.
            msgTilte.setHeight((int) height * 5 / 7);
            msgTilte.setPadding(50, 0, 0, 0);
            msgTilte.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            sure.setText(sureBtnText);
            sure.setPadding(50, 0, 0, 0);
        }

        msgTilte.setText(title);

        // The window width is the screen width minus 190 px, because the 40 added below cancels
        // the 40 subtracted here; for example, 1080 px gives 890.
        int width = context.getResources().getDisplayMetrics().widthPixels - 190 - 40;

        final PopupWindow alertWindow = new PopupWindow(contentView, width + 40, LayoutParams.WRAP_CONTENT, true);
        if (tilteListenner != null) {
            // Assumes the title's parent in alerdialog_bg is a LinearLayout; the whole row gets
            // the pressed fill and the click handler.
            LinearLayout paLayout = (LinearLayout) msgTilte.getParent();
            paLayout.setBackgroundDrawable(tilteDrawable);
            paLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    tilteListenner.onClick();
                    alertWindow.dismiss();
                }
            });
        }

        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listenner != null) {
                    // sendMessage is hidden in this dialog, so the sure callback receives the
                    // layout's initial box text, trimmed.
                    listenner.onSureListener(sendMessage.getText().toString().trim());
                }
                alertWindow.dismiss();
            }
        });
        // The cancel button is hidden above, so no tap on it reaches this handler.
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onCancleListener();
                }
                alertWindow.dismiss();
            }
        });
        alertWindow.setFocusable(true);
        alertWindow.setOutsideTouchable(true);
        // A transparent background drawable is set here; show sets none.
        alertWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        if (!alertWindow.isShowing()) {
            // Centred only vertically over the window that contains view.
            alertWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
        }

        return alertWindow;
    }

    /**
     * 监听事件
     */
    public interface OnButtonListenner {
        /**
         * Called from the cancel button in show, before the window is dismissed.
         */
        public void onCancleListener();

        /**
         * Receives the trimmed input-box text when the sure button is tapped, before the window is
         * dismissed.
         */
        public void onSureListener(String str);
    }

    /**
     * Called when the title row in showNoMsg is tapped, before the window is dismissed.
     */
    public interface OnTilteClickListenner {
        public void onClick();
    }
}

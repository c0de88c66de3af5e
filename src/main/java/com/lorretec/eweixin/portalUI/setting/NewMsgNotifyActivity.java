/*
 * Shows three on/off switches for new-message alerts, sound and vibration, built as rows appended
 * to the bar container with divider lines between them. A tap flips the matching boolean field and
 * repaints that switch at once. It also starts a background thread that writes the new value
 * through SettingModule and posts the return code to the handler. The handler closes the wait
 * dialog, reports a nonzero code, and reloads the switches and all three fields from
 * SettingModule, so the stored values replace the local toggle. When the main switch is off, the
 * sound and vibration rows and their lower dividers are hidden.
 */
package com.lorretec.eweixin.portalUI.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.ui.WaittingDialog;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.setting.SettingModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

public class NewMsgNotifyActivity extends EWeixinManagedActivity implements View.OnClickListener {
    LinearLayout bar;
    Button setting_button_one;
    Button setting_button_two;
    Button setting_button_three;
    /**
     * Local copies of the three stored settings; onClick flips one before starting its thread, and
     * the thread reads the flipped value.
     */
    boolean mainFlag;
    boolean soundFlag;
    boolean vibFlag;

    View setting_two;
    View setting_three;

    TextView divideLine2;
    TextView divideLine3;

    /**
     * Built with no Looper argument during activity construction, so it runs on the main thread,
     * where the worker threads' results can safely touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            WaittingDialog.endWaittingDialog();
            int retCode = msg.arg1;
            if (retCode != 0) {
                // The retCode is shown as-is; the switches are still repainted below from
                // SettingModule, whatever the code.
                CustemToast.showToast(NewMsgNotifyActivity.this, "修改配置失败 retCode : " + retCode);
            }
            // checkMain only repaints from stored values through locals; the next lines copy the
            // same values into the fields, so a failed write reverts the local flag before the
            // next tap.
            checkMain();
            mainFlag = SettingModule.getInstance().getNewMsgHint();
            soundFlag = SettingModule.getInstance().getPlaySoundHint();
            vibFlag = SettingModule.getInstance().getVibrateHint();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_msg_notify);
        TextView back = (TextView) this.findViewById(R.id.setting_back_name);
        mainFlag = SettingModule.getInstance().getNewMsgHint();
        soundFlag = SettingModule.getInstance().getPlaySoundHint();
        vibFlag = SettingModule.getInstance().getVibrateHint();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bar = (LinearLayout) this.findViewById(R.id.bar);

        LayoutInflater inflater = LayoutInflater.from(this);
        View setting_one = inflater.inflate(R.layout.setting_new_msg_item, null);
        setting_button_one = (Button) setting_one.findViewById(R.id.list_item_right);
        setting_button_one.setOnClickListener(this);
        ((TextView) setting_one.findViewById(R.id.list_item_name)).setText("消息提醒");

        bar.addView(setting_one);
        setSelected(setting_button_one, mainFlag);

        TextView divideLine = new TextView(this);
        divideLine.setBackgroundColor(Color.parseColor("#cbcfd2"));
        // Each divider is a plain TextView spanning the full width and 2 pixels high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        bar.addView(divideLine, params);

        setting_two = inflater.inflate(R.layout.setting_new_msg_item, null);
        setting_button_two = (Button) setting_two.findViewById(R.id.list_item_right);
        setting_button_two.setOnClickListener(this);
        ((TextView) setting_two.findViewById(R.id.list_item_name)).setText("声音");

        bar.addView(setting_two);
        setSelected(setting_button_two, soundFlag);

        divideLine2 = new TextView(this);
        divideLine2.setBackgroundColor(Color.parseColor("#cbcfd2"));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        bar.addView(divideLine2, params1);

        setting_three = inflater.inflate(R.layout.setting_new_msg_item, null);
        setting_button_three = (Button) setting_three.findViewById(R.id.list_item_right);
        setting_button_three.setOnClickListener(this);
        ((TextView) setting_three.findViewById(R.id.list_item_name)).setText("震动");

        bar.addView(setting_three);
        setSelected(setting_button_three, vibFlag);

        divideLine3 = new TextView(this);
        divideLine3.setBackgroundColor(Color.parseColor("#cbcfd2"));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        bar.addView(divideLine3, params2);

        // Called only after all rows and dividers exist, because init touches setting_two,
        // setting_three and both lower dividers.
        init();
    }

    /**
     * Repaints from the fields, not from SettingModule, so it shows the just-toggled state before
     * the background write returns.
     */
    private void init() {
        setSelected(setting_button_one, mainFlag);
        setSelected(setting_button_two, soundFlag);
        setSelected(setting_button_three, vibFlag);

        if (mainFlag) {
            setting_two.setVisibility(View.VISIBLE);
            setting_three.setVisibility(View.VISIBLE);
            divideLine2.setVisibility(View.VISIBLE);
            divideLine3.setVisibility(View.VISIBLE);
        } else {
            setting_two.setVisibility(View.GONE);
            setting_three.setVisibility(View.GONE);
            divideLine2.setVisibility(View.GONE);
            divideLine3.setVisibility(View.GONE);
        }
    }

    /**
     * The locals shadow the fields on purpose: this reflects what SettingModule currently holds,
     * and the handler then updates the fields itself.
     */
    private void checkMain() {
        boolean mainFlag = SettingModule.getInstance().getNewMsgHint();
        boolean soundFlag = SettingModule.getInstance().getPlaySoundHint();
        boolean vibFlag = SettingModule.getInstance().getVibrateHint();

        setSelected(setting_button_one, mainFlag);

        if (!mainFlag) {
            setting_two.setVisibility(View.GONE);
            setSelected(setting_button_two, soundFlag);
            setting_three.setVisibility(View.GONE);
            setSelected(setting_button_three, vibFlag);
            divideLine2.setVisibility(View.GONE);
            divideLine3.setVisibility(View.GONE);
        } else {
            setting_two.setVisibility(View.VISIBLE);
            setSelected(setting_button_two, soundFlag);
            setting_three.setVisibility(View.VISIBLE);
            setSelected(setting_button_three, vibFlag);
            divideLine2.setVisibility(View.VISIBLE);
            divideLine3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The on/off look is a swapped background drawable, not a checked state, so the flags are the
     * only record of each switch's position.
     */
    private void setSelected(View view, boolean flag) {
        if (flag) {
            view.setBackgroundResource(R.drawable.eweixin_switch_on);
        } else {
            view.setBackgroundResource(R.drawable.eweixin_switch_off);
        }
    }

    @Override
    public void onClick(View v) {
        // The handler closes this dialog once a worker thread posts its return code.
        WaittingDialog.initWaittingDialog(this, "请稍候");
        if (v.equals(setting_button_one)) {

            mainFlag = !mainFlag;

            new Thread() {
                @Override
                public void run() {
                    int retCode = SettingModule.getInstance().setNewMsgHint(mainFlag);
                    Message msg = handler.obtainMessage();
                    msg.arg1 = retCode;
                    handler.sendMessage(msg);
                }
            }.start();

            setSelected(v,mainFlag);

            // Applies the row visibility right away, e.g. turning the main switch off hides the
            // sound and vibration rows before the setting write completes.
            init();

        } else if (v.equals(setting_button_two)) {

            // Sound and vibration toggles change only their own switch and leave row visibility
            // alone.
            soundFlag = !soundFlag;
            new Thread() {
                @Override
                public void run() {
                    int retCode = SettingModule.getInstance().setPlaySoundHint(soundFlag);
                    Message msg = handler.obtainMessage();
                    msg.arg1 = retCode;
                    handler.sendMessage(msg);
                }
            }.start();

            setSelected(v,soundFlag);

        } else if (v.equals(setting_button_three)) {

            vibFlag = !vibFlag;
            new Thread() {
                @Override
                public void run() {
                    int retCode = SettingModule.getInstance().setVibrateHint(vibFlag);
                    Message msg = handler.obtainMessage();
                    msg.arg1 = retCode;
                    handler.sendMessage(msg);
                }
            }.start();
            setSelected(v,vibFlag);
        }
    }

}

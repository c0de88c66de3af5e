/*
 * Lets a user request a device authorization code with an enterprise code and staff number, then
 * submit that code to authorize the device. Each button click checks its input, shows a waiting
 * dialog and starts a worker thread that calls DeviceModule. The engine callback posts a Message
 * to myHandler on the main thread, which dispatches on what: 1 is a countdown tick, 2 the
 * code-request result, 3 the authorization result, 4 the end of the countdown. Both results appear
 * in one shared popup, built by initPopupWindow, whose views showAuthResult reuses. A config flag
 * can also expose a dialog for editing the stored index server endpoint.
 */
package com.lorretec.eweixin.portalUI.device;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorretec.common.activity.ManagedActivity;
import com.lorretec.common.config.Config;
import com.lorretec.common.log.Log;
import com.lorretec.common.ui.WaittingDialog;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.interfaceLayer.bean.device.DeviceAuthedInfo;
import com.lorretec.evterel.engine.modal.device.DeviceDAO;
import com.lorretec.evterel.portal.device.DeviceModule;
import com.lorretec.evterel.portal.hint.HintMsg;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.utils.CommonFunction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设备授权
 *
 */
public class DeviceAuthActivity extends ManagedActivity
{
    private static String TAG = "device.DeviceAuthActivity";
    private EditText daimaEditText;
    private EditText gonghaoEditText;
    private EditText inputShouquanText;
    private Button accredit_Btn;
    private TextView sixtySecond;
    /**
     * Shared result popup, replaced on each initPopupWindow call so it matches the latest content
     * view.
     */
    private PopupWindow popupWindow;
    private Button get_Btn;
    /**
     * Content view of popupWindow; both result methods change its texts and styles.
     */
    private View popupWindowContentView;

    /**
     * Countdown timer, created on every code-request result and cancelled when its count reaches
     * zero.
     */
    public Timer timer = null;
    /**
     * Main-thread handler that receives every worker and timer message; created in initHander.
     */
    private Handler myHandler;
    /**
     * With 15, the label counts from 14 down to 1, once per second, and the request button is
     * re-enabled after 15 seconds.
     */
    private static final int GET_AUTHCODE_INTERVAL = 15;//获取授权间隔（秒）


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_device_auth);

        // These metrics are only logged; the popups compute their own offsets.
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度
        int height = metric.heightPixels;  // 屏幕高度
        float density = metric.density;  // 屏幕密度因子
        int densityDpi = metric.densityDpi;  // 屏幕密度DPI
        Log.info(TAG, width + "");
        Log.info(TAG, height + "");
        Log.info(TAG, density + "");
        Log.info(TAG, densityDpi + "");

        daimaEditText = (EditText) findViewById(R.id.lcd_daima);
        gonghaoEditText = (EditText) findViewById(R.id.lcd_gonghao);
        inputShouquanText = (EditText) findViewById(R.id.input_shouquan);
        accredit_Btn = (Button) findViewById(R.id.mechine_accredit);
        get_Btn = (Button) findViewById(R.id.get_LcdDaihao);
        // Stays disabled until showGetAuthCodeResult receives a success code.
        accredit_Btn.setEnabled(false);

        sixtySecond = (TextView) findViewById(R.id.sixtySecond);
        sixtySecond.setVisibility(View.INVISIBLE);

        ImageView selectServerIndex = (ImageView) findViewById(R.id.select_server_index);
        // The index server dialog is reachable only when the Engine module sets resetServerIndex,
        // which defaults to false.
        boolean isSetServerIndex = Config.getInstance().getMoudle("Engine").getBooleanItem("resetServerIndex", false);
        if (!isSetServerIndex) {
            selectServerIndex.setVisibility(View.GONE);
        }

        selectServerIndex.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                initAlertDialog(DeviceAuthActivity.this);
            }
        });

        // The handler exists before any click can post to it, since clicks are handled only after
        // onCreate returns. initPopupWindow must run before showAuthResult reads
        // popupWindowContentView.
        initButton();//初始化按钮点击事件
        initHander();
        initPopupWindow();

    }

    @Override
    protected void onResume() {
        Log.error(TAG, "DeviceAuthActivity.onResume()");
        super.onResume();
        // Announces, on every resume, that the portal UI has finished loading.
        Intent intent = new Intent();
        intent.setAction("eweixin.portal_ui_load_finished");
        sendBroadcast(intent);
    }

    /**
     * Splits the stored endpoint on single spaces into at least five fields: field 4 fills
     * ip_input and field 2 fills port_input. On confirm the other fields are kept and the two
     * edits are put back in place. For example, "a b 8080 c host" with the port changed to 9090 is
     * saved as "a b 9090 c host". Fewer than five fields throws ArrayIndexOutOfBoundsException,
     * and double spaces produce empty fields that shift the positions.
     */
    private void initAlertDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_view, null);
        final EditText inputIndex = (EditText) view.findViewById(R.id.ip_input);
        final EditText inputPort = (EditText) view.findViewById(R.id.port_input);

        String serverIndex = DeviceDAO.getIndexEndPoint().trim();
        Log.info(TAG, "serverIndex>>"+serverIndex);
        final String[] array = serverIndex.split("\\ ");
        inputIndex.setText(array[4]);
        inputPort.setText(array[2]);

        builder.setTitle("更改索引服务器:").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                String changedIp = array[0] + " " + array[1] + " " + inputPort.getText().toString() + " " + array[3] + " " + inputIndex.getText().toString();
                Log.info(TAG,"changedIp>>>>>>>>>>.."+changedIp);
                DeviceDAO.saveIndexEndPoint(changedIp);

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();

    }

    /**
     * 请求获取授权码结果
     *
     * @param retCode 返回码
     */
    private void showGetAuthCodeResult(int retCode, DeviceAuthedInfo dai) {
        // Closes the waiting dialog opened by the get-code click.
        WaittingDialog.endWaittingDialog();
        // Rebuilding the popup undoes the text size, colour and hidden time line that
        // showAuthResult may have set on the old views.
        initPopupWindow();
        Button OK = (Button) popupWindowContentView.findViewById(R.id.get_shouquan_num);
        TextView gonghao_info = (TextView) popupWindowContentView.findViewById(R.id.gonghao_info);
        TextView gonghao_time = (TextView) popupWindowContentView.findViewById(R.id.gonghao_time);

        // The countdown starts whatever retCode is, so the request button stays locked for the
        // interval after a failure too.
        sixtySecond.setVisibility(View.VISIBLE);
        get_Btn.setEnabled(false);
        timer = new Timer();
        // run executes on the timer thread, so UI changes go through myHandler. The first tick
        // comes after one second, then one every second.
        timer.schedule(new TimerTask() {
            private int timeCount = GET_AUTHCODE_INTERVAL;

            @Override
            public void run() {
                timeCount--;
                if (timeCount == 0) {
                    // Cancelling stops further ticks; message 4 then restores the button on the
                    // main thread.
                    timer.cancel();
                    Message message = new Message();
                    message.what = 4;
                    myHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = timeCount;
                    myHandler.sendMessage(message);
                }
            }
        }, 1000, 1000);

        // dai is read only in this branch, so a null result on failure is never dereferenced.
        if (retCode == 0) {// 获取授权请求成功
            String gonghao_info_text;
            boolean uniqueAuthorizationCode = Config.getInstance().getMoudle("Engine").getBooleanItem("uniqueAuthorizationCode", false);
            // With uniqueAuthorizationCode set in the Engine config, a fixed code is shown instead
            // of the mail address from dai.
            if (uniqueAuthorizationCode) {
                // 如果配置了统一授权码，就显示888888
                gonghao_info_text = "工号" + gonghaoEditText.getText().toString()
                        + "用户,您好：<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您本次获得的授权码信息已经生成,请在下面的授权码输入框中填写:888888，谢谢。";
            } else {
                gonghao_info_text = "工号" + gonghaoEditText.getText().toString()
                        + "用户,您好：<br>&nbsp;&nbsp; &nbsp; &nbsp;&nbsp; &nbsp;&nbsp;您本次获得的授权码信息已经成功发送到邮箱" + dai.getSendAddr() + ",请注意查收，谢谢。";
            }

            // fromHtml turns <br> into a line break and &nbsp; into the indent spaces.
            gonghao_info.setText(Html.fromHtml(gonghao_info_text));

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Integer division floors the validity to whole minutes: 300 seconds gives 5 and 90
            // gives 1. The time printed is the local time the result was shown.
            String gonghao_time_text = "注意：本次获取授权码有效期为" + dai.getAvailableTime() / 60 + "分钟<br>" + formatter.format(new Date()) + "</br>";
            gonghao_time.setText(Html.fromHtml(gonghao_time_text));


            // A successful request unlocks the authorize button and switches it to its enabled
            // image.
            accredit_Btn.setEnabled(true);
            accredit_Btn.setClickable(true);
            accredit_Btn.setBackgroundResource(R.drawable.shebei_icon_on);

            // get_Btn only supplies the window; Gravity.CENTER places the full-screen popup.
            popupWindow.showAtLocation(get_Btn, Gravity.CENTER, 0, 0);
            OK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

        } else {
            // On failure the authorize button is locked again, even if an earlier request had
            // unlocked it. The engine hint for category 10000 and this retCode is shown.
            accredit_Btn.setEnabled(false);
            accredit_Btn.setBackgroundResource(R.drawable.shebei_icon_off);
            String errorMsg = HintMsg.getInstance().getHint(10000, retCode);
            AlertDialogs showAlert = new AlertDialogs(DeviceAuthActivity.this);
            showAlert.iniAlertDialog("获取授权通知", errorMsg, getWindow().getDecorView());
        }
    }


    /**
     * 显示设备授权结果
     *
     * @param retCode 返回码
     */
    private void showAuthResult(int retCode) {
        // Closes the waiting dialog opened by the authorize click.
        WaittingDialog.endWaittingDialog();

        // These views come from the last initPopupWindow call, made in onCreate or by a previous
        // code-request result.
        Button OK = (Button) popupWindowContentView.findViewById(R.id.get_shouquan_num);
        TextView gonghao_info = (TextView) popupWindowContentView.findViewById(R.id.gonghao_info);
        TextView gonghao_time = (TextView) popupWindowContentView.findViewById(R.id.gonghao_time);

        String resultStr;
        View.OnClickListener clickListener;
        // Only a success closes the activity with RESULT_OK; a failure just closes the popup so
        // another code can be tried.
        if (retCode == 0) {
            resultStr = "设备授权成功请登录，谢谢";
            clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
            };
        } else {
            // The error text comes from hint category 10001 for this retCode.
            resultStr = HintMsg.getInstance().getHint(10001, retCode);
            clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            };
        }
        // These changes stay on the shared views until showGetAuthCodeResult rebuilds the popup.
        gonghao_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        gonghao_info.setTextColor(Color.rgb(0, 0, 0));
        gonghao_info.setText(Html.fromHtml(resultStr));
        gonghao_time.setVisibility(View.GONE);
        OK.setOnClickListener(clickListener);
        popupWindow.showAtLocation(get_Btn, Gravity.CENTER, 0, 0);

    }


    private void initPopupWindow() {
        popupWindowContentView = LayoutInflater.from(this).inflate(R.layout
                .popupgetdaimao, null);

        // The top padding centres the background image on CommonFunction.height, minus 30 times
        // the density. Density is cut to an int, so 1.5 becomes 1 and 2.75 becomes 2. For example,
        // height 1280, a 500px image and density 2 give (1280-500)/2 - 60 = 330.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tanchukuang_bg);
        int popupHeight = bitmap.getHeight();
        int density = (int) getResources().getDisplayMetrics().density;
        int padTop = (CommonFunction.height - popupHeight) / 2 - 30 * density;
        Log.error(TAG, "padTop:" + padTop + ",CommonFunction.height:" + CommonFunction.height + ",height:" + popupHeight);
        popupWindowContentView.setPadding(0, padTop, 0, 0);
        // The popup is full-screen and focusable, so it takes input while shown, and its
        // translucent grey background covers the activity.
        popupWindow = new PopupWindow(popupWindowContentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(100, 100, 100, 100)));

    }

    private void initButton() {

        // 软键盘隐藏

        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        get_Btn.setOnClickListener(new OnClickListener() {
            // 获取授权码

            @Override
            public void onClick(View v) {
                // Hides the keyboard from whichever field had it before any dialog appears.
                imm.hideSoftInputFromWindow(gonghaoEditText.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(daimaEditText.getWindowToken(), 0);

                // Both fields must be non-empty after trimming.
                if (daimaEditText.getText().toString().trim().length() == 0 || gonghaoEditText.getText().toString().trim().length() == 0) {
                    AlertDialogs showAlert = new AlertDialogs(DeviceAuthActivity.this);
                    showAlert.iniAlertDialog("获取授权码通知", "请输入企业代码或者员工工号", getWindow().getDecorView());
                } else {
                    WaittingDialog.initWaittingDialog(DeviceAuthActivity.this, "正在获取授权码，请稍后...");
                    // The engine call runs off the main thread. Its result is posted to myHandler
                    // as message 2, with retCode in arg1 and the result object in obj.
                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                            String cropCode = daimaEditText.getText().toString().trim();
                            String staffNo = gonghaoEditText.getText().toString().trim();
                            DeviceModule.getInstance().getDeviceAuthCode(cropCode, staffNo, new DEngineCallBack() {

                                @Override
                                public void callBack(int retCode, Object result) {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.arg1 = retCode;
                                    msg.obj = result;
                                    myHandler.sendMessage(msg);

                                }
                            });
                        }
                    };
                    thread.start();

                }
            }
        });

        accredit_Btn.setOnClickListener(new OnClickListener() {
            // 设备授权

            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(inputShouquanText.getWindowToken(), 0);
                // Checks the raw length; the code is trimmed only when it is sent.
                if (inputShouquanText.getText().toString().length() == 0) {
                    AlertDialogs showAlert = new AlertDialogs(DeviceAuthActivity.this);
                    showAlert.iniAlertDialog("获取授权码通知", "请输入授权码", getWindow().getDecorView());

                } else {
                    WaittingDialog.initWaittingDialog(DeviceAuthActivity.this, "设备正在授权，请稍后...");
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            String cropCode = daimaEditText.getText().toString().trim();
                            String authCode = inputShouquanText.getText().toString().trim();
                            // Posts message 3 with only retCode; the result object is dropped.
                            DeviceModule.getInstance().requestDeviceAuth(cropCode, authCode, new DEngineCallBack() {
                                @Override
                                public void callBack(int retCode, Object result) {
                                    Message msg = new Message();
                                    msg.what = 3;
                                    msg.arg1 = retCode;
                                    myHandler.sendMessage(msg);
                                }
                            });
                        }
                    };
                    thread.start();
                }
            }
        });

    }

    /**
     * initHander runs on the main thread in onCreate, so the no-argument Handler uses the main
     * looper and every message below is handled there.
     */
    @SuppressLint("HandlerLeak")
    public void initHander() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Tick: shows the remaining seconds in red and keeps the request button disabled
                // with its off image.
                if (msg.what == 1) {
                    int currCount = msg.arg1;
                    String source = "(请在<font color='red'>" + currCount + "</font>秒后重新获取授权码)";
                    sixtySecond.setText(Html.fromHtml(source));

                    get_Btn.setEnabled(false);
                    get_Btn.setBackgroundResource(R.drawable.huoqushouquan_icon_off);
                } else if (msg.what == 2) {
                    int retCode = msg.arg1;
                    DeviceAuthedInfo dai = (DeviceAuthedInfo) msg.obj;
                    showGetAuthCodeResult(retCode, dai);
                    if (retCode == 0) {
                        LinearLayout daoying = (LinearLayout) findViewById(R.id.daoying);
                        daoying.setBackgroundResource(R.drawable.daoying_bg);
                    }
                } else if (msg.what == 3) {
                    int retCode = msg.arg1;
                    showAuthResult(retCode);
                } else if (msg.what == 4) {
                    get_Btn.setBackgroundResource(R.drawable.huoqushouquan_icon_on);
                    get_Btn.setEnabled(true);
                    sixtySecond.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

}

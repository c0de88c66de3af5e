/*
 * A full-screen lock notice that closes itself once DeviceModule no longer reports the device
 * locked. It checks this whenever an evteRel.deviceUnLock broadcast arrives and whenever the
 * window regains focus, so an unlock that happened while the notice was hidden is still noticed.
 * The Back key is swallowed, leaving the exit button, which finishes all managed activities, as
 * the only way out.
 */
package com.lorretec.eweixin.portalUI.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.portal.device.DeviceModule;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

public class LockHintActivity extends EWeixinManagedActivity
{
    private static final String TAG = "PortalUI.System";
    private DeviceUnLockBroadcastReceiver br;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.info(TAG, "LockHintActivity.onCreate()");
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The receiver is kept in a field so onDestroy can unregister it.
        br = new DeviceUnLockBroadcastReceiver();
        IntentFilter filter = new IntentFilter("evteRel.deviceUnLock");
        AndroidUtil.registerInnerReceiver(this, br, filter);
        setContentView(R.layout.lock_hint);
        TextView hintMsg = (TextView) findViewById(R.id.hintMsg);
        hintMsg.setText("您的设备已经被锁定，暂时无法使用。有疑问和问题请联系管理员，谢谢。");
        Button exitBtn = (Button) findViewById(R.id.btn_exit);
        exitBtn.setVisibility(View.VISIBLE);
    }
    
    public void exitPortal(View v)
    {
        ActivityManager.getInstance().finishAll();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Runs only on gaining focus, for example when returning to this screen from elsewhere.
        if (hasFocus)
        {
            if (!DeviceModule.getInstance().isDeviceLocked())
            {
                finish();
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (br != null)
        {
            unregisterReceiver(br);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 屏蔽系统返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            
            // Returning true consumes the key, so Back cannot dismiss the notice.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private class DeviceUnLockBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The broadcast alone is not trusted; the lock state is read again before closing.
            if (!DeviceModule.getInstance().isDeviceLocked())
            {
                LockHintActivity.this.finish();
            }
        }
    }
}

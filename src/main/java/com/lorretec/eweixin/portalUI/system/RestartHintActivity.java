/*
 * Shows the message passed in EXTRA_HINTMSG on the lock-hint layout and offers only an exit path.
 * Back is consumed, and exitPortal finishes every managed activity, stops EngineService and ends
 * the process.
 */
package com.lorretec.eweixin.portalUI.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.EngineService;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

public class RestartHintActivity extends EWeixinManagedActivity {

    /**
     * SystemBroadcastReceiver puts its notice text under this key.
     */
    public static final String EXTRA_HINTMSG = "hintMsg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.lock_hint);
        String msg = getIntent().getStringExtra(EXTRA_HINTMSG);
        TextView hintTV = (TextView) findViewById(R.id.hintMsg);
        hintTV.setText(msg);
        Button exitBtn = (Button) findViewById(R.id.btn_exit);
        exitBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽系统返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exitPortal(View v) {
        ActivityManager.getInstance().finishAll();
        // stopService returns true only if a matching service was running, and the result is only
        // logged.
        boolean stopServiceResult = stopService(new Intent(RestartHintActivity.this,
                EngineService.class));
        Log.info("System", "stopServiceResult:" + stopServiceResult);
        // Ending the process comes last, after the activities and the service have been told to
        // stop.
        System.exit(0);
    }
}

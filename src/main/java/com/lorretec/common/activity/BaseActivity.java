/*
 * Base class for activities that report to ActivityManager. Resume marks the app foreground and
 * this activity current, and pause marks it background. Creation and every user interaction
 * refresh TimerDetectedModule's last-action time.
 */
package com.lorretec.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class BaseActivity extends Activity {
	// 1: ManagedActivity, 2: SingleInstanceActivity
	protected int type;
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityManager.getInstance().setIsForeGround(true);
		ActivityManager.getInstance().setCurrActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityManager.getInstance().setIsForeGround(false);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, so subclasses set their content after calling
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TimerDetectedModule.getInstance().updateUserTime(System.currentTimeMillis());
    }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
    TimerDetectedModule.getInstance().updateUserTime(System.currentTimeMillis());
  }
}

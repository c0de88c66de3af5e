/*
 * Activity launched with a callback URI that shows a "processing" hint screen, hands the URI to
 * Was keyed by the last path segment, and finishes as soon as its window gains focus. The back key
 * is swallowed while it is shown.
 */
package com.lorretec.eweixin.portalUI.system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.R;

/**
 * 程序入口Activity，用于处理回调URL
 * 
 */
public class EnterPointActivity extends Activity {
	private static final String TAG = "TTT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.info(TAG, "EnterPointActivity.onCreate()");
		super.onCreate(savedInstanceState);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setContentView(R.layout.lock_hint);
		TextView tv = (TextView) findViewById(R.id.hintMsg);
		tv.setText("处理中。。。");

		Button btn = (Button) findViewById(R.id.btn_exit);
		btn.setVisibility(View.VISIBLE);
		Log.info(TAG, String.valueOf(getIntent().getData()));
		// Runs in onCreate, before the window gains focus and onWindowFocusChanged calls finish.
		dispatchCallbackUri();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Closes on the first focus gain, so the hint screen is visible only briefly.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 取URI路径最后一段作为appId，转交给对应应用
	private void dispatchCallbackUri() {
		Log.info(TAG, "parseKuaishuaUri()");
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri != null) {
			String path = uri.getPath();
			int last = path.lastIndexOf("/");
			// For the path /callback/app42 lastIndexOf gives 9 and appId becomes "app42"; a path
			// with no slash gives -1 and the whole path is used.
			String appId = path.substring(last+1);
			
			Was.getInstance().sendAppUri(appId,uri);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes back, so the user cannot leave this screen with it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * An activity kind that fills ActivityManager's single-instance slot, tagged type 2; creating a
 * second one while the first lives throws.
 */
package com.lorretec.common.activity;

import android.os.Bundle;

public class SingleInstanceActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().setSingleInstanceActivity(this);
		this.type=2;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().setSingleInstanceActivity(null);
	}
}

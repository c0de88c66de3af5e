/*
 * An activity kind that ActivityManager stacks: it is tagged type 1, pushed when created, and
 * removed from the stack when destroyed.
 */
package com.lorretec.common.activity;

import android.os.Bundle;

public class ManagedActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.type=1;
		ActivityManager.getInstance().addManagedActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().removeManagedActivity(this);
	}
}

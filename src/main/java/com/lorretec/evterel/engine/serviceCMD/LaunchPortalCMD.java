package com.lorretec.evterel.engine.serviceCMD;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * 启动Portal的命令
 * 
 *
 */
public class LaunchPortalCMD extends ServiceCMD {
	
	
	/**
	 * Command type 2. It carries no data, so parse ignores its input and encode2data returns null.
	 */
	@Override
	public int getCommandType() {
		return ServiceCMDManager.CMD_TYPE_LAUNCHPORTAL;
	}

	@Override
	public void execute(Context context) {
		Intent i = new Intent();
		i.setAction("android.intent.action.MAIN");
		i.addCategory("android.intent.category.LAUNCHER");
		i.setComponent(new ComponentName("com.lorretec.eweixin","com.lorretec.eweixin.portalUI.login.LoginActivity"));
		// NEW_TASK is required because the activity is started from the application context, not
		// from an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.getApplicationContext().startActivity(i);
	}

	@Override 
	public void parse(Map<String, Object> cmdData) {
		
	}

	@Override
	public Map<String, Object> encode2data() {
		return null;
	}

}

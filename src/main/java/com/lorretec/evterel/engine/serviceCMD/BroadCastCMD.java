package com.lorretec.evterel.engine.serviceCMD;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送广播的命令
 *
 */
public class BroadCastCMD extends ServiceCMD {
	/**
	 * Command type 1. parse rebuilds an Intent from the decoded map, and execute broadcasts it.
	 */
	private static final String TAG = "ServiceCMD";
	public String action;
	public Map<String, Object> extraMap;
	
	private Intent intent;
	
	@Override
	public int getCommandType() {
		return ServiceCMDManager.CMD_TYPE_BROADCAST;
	}

	@Override
	public void execute(Context context) {
		// If parse failed, intent stays null and nothing is sent.
		if(intent != null){
			context.sendBroadcast(intent);
		}
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void parse(Map<String, Object> cmdData) {
		try{
			Map<String, Object> map = cmdData;
			Intent i = new Intent();
			i.setAction((String)map.get("action"));
			
			// Only String values are copied as extras; other types are dropped. A missing "extra"
			// map throws inside the try, which leaves intent unset.
			Map<String, Object> extraMap = (Map<String, Object>) map.get("extra");
			for(String extraName : extraMap.keySet()){
				Object extraData = extraMap.get(extraName);
				if(extraData instanceof String){
					i.putExtra(extraName, (String)extraData);
				}
			}
			this.intent = i;
			Log.e(TAG, "build intent:"+i);
		}catch(Exception e){
			Log.e(TAG, "", e);
		}
	}

	@Override
	public Map<String, Object> encode2data() {
		Map<String, Object> jsonData = new HashMap<String, Object>();
		jsonData.put("action", action);
		// Uses the same "action" and "extra" keys that parse reads.
		jsonData.put("extra", extraMap);
		
		return jsonData;
	}

}

package com.lorretec.evterel.engine.serviceCMD;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorretec.common.json.JSONParser;
import com.lorretec.evterel.engine.EngineService;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that packs commands into one JSON string extra on an EngineService intent. On the
 * receiving side it unpacks them and runs them in array order.
 */
public class ServiceCMDManager {
	
	private static ServiceCMDManager instance = new ServiceCMDManager();
	static final String TAG = "ServiceCMD";
	/**
	 * 命令类型：1 广播意图，2 启动Portal，其余为无效类型
	 */
	static final int CMD_TYPE_BROADCAST = 1;
	static final int CMD_TYPE_LAUNCHPORTAL = 2;
	
	private static final String EXTRA_CMD = "_evterel_service_extra_cmd";
	private static final String JSON_KEY_CMD_TYPE = "__cmd_type";
	
	private ServiceCMDManager(){
		
	}
	
	public static ServiceCMDManager getInstance() {
		return instance;
	}
	
	/**
	 * 将一组Command构建为启动EngineService的Intent
	 * @param context
	 * @param cmds
	 * @return
	 */
	public Intent buildCMDString(Context context,ServiceCMD[] cmds){
		Intent intent = new Intent(context, EngineService.class);
		
		Object[] allCmdData = new Object[cmds.length];
		
		for(int i=0;i<cmds.length;i++){
			Map<String, Object> cmdData = cmds[i].encode2data();
			// A command with no payload still needs a map to carry its type.
			if(cmdData == null){
				cmdData = new HashMap<String, Object>();
			}
			// The type key shares the map with the command's own fields, so no command may use
			// "__cmd_type" as a field name.
			cmdData.put(JSON_KEY_CMD_TYPE, cmds[i].getCommandType());
			allCmdData[i] = cmdData;
		}
		
		Map<String, Object> jsonData = new HashMap<String, Object>();
		jsonData.put("commands", allCmdData);
		
		String cmdStr = JSONParser.toJSONString(jsonData);
		Log.i(TAG, "cmdStr:"+cmdStr);
		intent.putExtra(EXTRA_CMD, cmdStr);
		return intent;
	}
	
	/**
	 * 执行指定的intent的命令
	 * @param intent
	 * @param context
	 */
	@SuppressWarnings({ "unchecked" })
	public void execute(Intent intent,Context context){
		if(intent == null){
			return;
		}
		
		String cmdStr = intent.getStringExtra(EXTRA_CMD);
		if(cmdStr != null){
			Log.i(TAG, "cmdStr:"+cmdStr);
			try {
				Map<String, Object> parseResult = JSONParser.parse(cmdStr);
				// Expects "commands" to parse as Object[], each element as a Map, and the type as
				// Integer. Any mismatch throws and is caught below, which abandons the remaining
				// commands.
				Object[] cmds = (Object[]) parseResult.get("commands");
				for(Object data : cmds){
					ServiceCMD cmd = null;
					Map<String, Object> cmdData = (Map<String, Object>) data;
					int cmdType = (Integer) cmdData.get(JSON_KEY_CMD_TYPE);
					if(cmdType == CMD_TYPE_BROADCAST){
						cmd = new BroadCastCMD();
					}else if(cmdType == CMD_TYPE_LAUNCHPORTAL){
						cmd = new LaunchPortalCMD();
					}

					// Unknown types are skipped without stopping the loop.
					if(cmd != null){
						cmd.parse(cmdData);
						cmd.execute(context);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}
		}
	}
}

/*
 * Carries out the "app" plugin methods called from a webview, picking the branch by the method
 * string. Exit, pause and callApp post commands to the WasEngine singleton and send no reply,
 * while setting and settings read SettingModule and reply through sendResult. callNativeApp builds
 * an Android Intent from reserved "__"-prefixed arguments, turns every other argument into an
 * extra, and starts it from the engine's activity context. It replies with either an empty result
 * or error code 9. Unknown method names do nothing and send no callback.
 */
package com.lorretec.evterel.was.plugin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.Html;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.portal.setting.AppSettingInfo;
import com.lorretec.evterel.portal.setting.SettingModule;
import com.lorretec.evterel.was.webruntime.WasEngine;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.util.ArrayList;
import java.util.Map;

public class AppPlugin extends Plugin{
    @SuppressWarnings("unused")
	private static final String TAG = "Plugin";
    public AppPlugin(){
        super();
        this.name="app";
    }
    /**
     * Methods match exactly and case-sensitively; callNativeApp removes entries from args in
     * place, so the caller's map loses the reserved keys.
     */
    @Override
    public void doMethod(String appID, String method, Map<String, String> args, String callbackID,
            WasWebview webview) {
        
        Log.debug(TAG, "AppPlugin.doMethod(" + method + ")");
        if("exitApp".equals(method)){
            String close = args.get("cmd");
            // Only the exact value "logout" selects exit-and-logout; a missing cmd or any other
            // value posts the plain exit command.
            if (close != null && close.equals("logout")) {
                WasEngine.getInstance().postCommand(WasEngine.CMD_EXIT_APP_AND_LOGOUT, null);
            } else{
                WasEngine.getInstance().postCommand(WasEngine.CMD_EXIT_APP, null);
            }
        }else if ("pauseApp".equals(method)) {
            WasEngine.getInstance().postCommand(WasEngine.CMD_PAUSE_APP, null);
        }else if("callApp".equals(method)){
            String command = args.get("__command");
            // The engine gets a three-slot array in fixed order: calling app ID, target command,
            // and the whole args map, which still holds "__command".
            Object[] commandArgs = new Object[3];
            commandArgs[0] = appID;
            commandArgs[1] = command;
            commandArgs[2] = args;
            WasEngine.getInstance().postCommand(WasEngine.CMD_CALL_APP, commandArgs);
        }else if ("setting".equals(method)) {
            String key = args.get("key");
            String value=SettingModule.getInstance().getAppSettingValue(appID, key);
            
            PluginResult r = new PluginResult();
            r.addParam("value",value);
            sendResult(callbackID, r, webview);
        }else if("settings".equals(method)){
            ArrayList<AppSettingInfo> appSettingInfo = SettingModule.getInstance().getAppSettingInfo(appID);
            
            PluginResult r = new PluginResult();
            // Each setting key declared for the app becomes a result parameter whose name is
            // wrapped in single quotes, so key font comes back as 'font' with its current value.
            for(int k=0;k<appSettingInfo.size();k++){
            	String title_key = appSettingInfo.get(k).getSettingKey();
            	String value = SettingModule.getInstance().getAppSettingValue(appID,title_key);
            	r.addParam("'"+title_key+"'", value);
            }
            sendResult(callbackID, r, webview);
        }else if ("callNativeApp".equals(method)) {
            Intent intent = new Intent();
            // Reserved keys are removed as they are read so the extras loop below never copies
            // them; without __action the intent uses the MAIN action.
            if (args.containsKey("__action")) {
                String action = args.remove("__action");
                intent.setAction(action);
            }else{
                intent.setAction("android.intent.action.MAIN");
            }
            if(args.containsKey("__category")){
                String category = args.remove("__category");
                intent.addCategory(category);
            }
            String type = null,url = null;
            if(args.containsKey("__url") || args.containsKey("__type")){
                type = args.remove("__type");
                url  = args.remove("__url");
                // Only __url sets the data URI, only __type sets the MIME type, and both set them
                // together, because setData and setType each clear the other.
                if (type == null) {
                    intent.setData(Uri.parse(url));
                }else if (url == null) {
                    intent.setType(type);
                }else {
                    intent.setDataAndType(Uri.parse(url), type);
                }
            }
            
            
            String packageStr = null,classStr = null;
            //如果参数中带ComponentName,则强制通过该组件调用
            if(args.containsKey("__package") && args.containsKey("__class")){
                packageStr = args.remove("__package");
                classStr   = args.remove("__class");
                ComponentName comp = new ComponentName(packageStr, classStr);
                intent.setComponent(comp);
            }
            if (args.size() > 0) {
                for (String pName : args.keySet()) {
                    try {
                        String pValue = args.get(pName);
                        // A marked value is read as marker, type code, payload: marker plus code 2
                        // plus "42" becomes int extra 42, and code 1 keeps the payload as a
                        // string. Codes with no branch add nothing. The three array kinds split on
                        // character 4, so a payload without it yields one element.
                        if (pValue.startsWith(String.valueOf((char) 3))) {//以特定字符开头标识不是字符类型的参数
                            char type1 = pValue.charAt(1);//第二个字符标识类型
                            pValue = pValue.substring(2);//第二个字符之后的是参数的值
                            if (type1 == (char) 1) {
                                intent.putExtra(pName, pValue);
                            }else if (type1 == (char) 2) {//int类型
                                intent.putExtra(pName, Integer.parseInt(pValue));
                            } else if (type1 == (char) 3) {//float类型
                                intent.putExtra(pName, Float.parseFloat(pValue));
                            } else if (type1 == (char) 4) {//String[]类型
                                String[] values = pValue.split(String.valueOf((char) 4));
                                intent.putExtra(pName, values);
                            } else if (type1 == (char) 5) {//int[]类型
                                String[] values = pValue.split(String.valueOf((char) 4));
                                int[] intValues = new int[values.length];
                                for (int i = 0; i < values.length; i++) {
                                    intValues[i] = Integer.parseInt(values[i]);
                                }
                                intent.putExtra(pName, intValues);
                            } else if (type1 == (char) 6) {//float[]类型
                                String[] values = pValue.split(String.valueOf((char) 4));
                                float[] floatValues = new float[values.length];
                                for (int i = 0; i < values.length; i++) {
                                    floatValues[i] = Float.parseFloat(values[i]);
                                }
                                intent.putExtra(pName, floatValues);
                            } else if (type1 == (char) 8) {//HTML文本
                                intent.putExtra(pName,Html.fromHtml(pValue));
                            } else if (type1 == (char) 9) {// URI类型
                                intent.putExtra(pName, Uri.parse(pValue));
                            }
                        } else {//String 类型
                            intent.putExtra(pName, pValue);
                        }
                    } catch (Exception e) {
                        // A value that fails to parse is logged and skipped, and the loop goes on
                        // with the remaining arguments.
                        Log.error(TAG, "", e);
                    }
                }
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try{
                // A resolved target in the host app's own package that is not exported is refused
                // with error 9 and nothing starts; an unresolved intent goes on to startActivity.
                ActivityInfo target = intent.resolveActivityInfo(
                        WasEngine.getInstance().getActivityContext().getPackageManager(), 0);
                if (target != null && !target.exported && WasEngine.getInstance().getActivityContext()
                        .getPackageName().equals(target.packageName)) {
                    sendError(callbackID, 9, "activity not allowed", webview);
                    return;
                }
                WasEngine.getInstance().getActivityContext().startActivity(intent);
                // Success replies with a null result; any exception from resolving or launching is
                // logged and returned as error 9 with its message.
                sendResult(callbackID, null, webview);
            }catch(Exception e){
                Log.error(TAG, "",e);
                sendError(callbackID, 9, e.getMessage(), webview);
            }
            
            
        }
    }

}

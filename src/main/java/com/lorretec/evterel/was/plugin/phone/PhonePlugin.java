/*
 * Handles the "phone" plugin's "call" method by starting an Android intent with a tel: URI from
 * the engine's activity context. It sends no result to the callback.
 */
package com.lorretec.evterel.was.plugin.phone;

import android.content.Intent;
import android.net.Uri;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.webruntime.WasEngine;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.util.Map;

/**
 * 电话功能
 *
 *
 */
public class PhonePlugin extends Plugin{

    private static final String TAG = "Plugin";
    public PhonePlugin(){
        name = "phone";
    }

    @Override
    public void doMethod(String appID, String method, Map<String, String> args,
            String callbackID, WasWebview webview) {
        Log.debug(TAG,"PhonePlugin.doMethod("+method+")");
        if("call".equals(method)){
            String number = args.get("number");                         //电话号码
            // Boolean.parseBoolean returns true only for "true" in any case, so an explicit "yes"
            // or "1" turns confirmation off and places a direct call.
            boolean confirm = true;                                     //是否确认
            if(args.containsKey("confirm")){
                confirm = Boolean.parseBoolean(args.get("confirm"));
            }
            Log.debug(TAG,"phone number:"+number);
            call(number, confirm);
        }
    }

    /**
     * With confirm true, ACTION_DIAL opens the dialer with the number filled in; otherwise
     * ACTION_CALL starts the call without a dialer step. A null mobile becomes the text "null" in
     * the URI.
     */
    public void call(String mobile, boolean confirm) {
        Intent intent = null;
        if (confirm) {
          // 拨号：调用android内置拨号程序
          intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        } else {
          intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
        }
        WasEngine.getInstance().getActivityContext().startActivity(intent);
    }
}

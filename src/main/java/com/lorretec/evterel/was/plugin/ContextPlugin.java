/*
 * Stores and reads string values by key in the parameter map of the calling webview's context, for
 * the "context" plugin.
 */
package com.lorretec.evterel.was.plugin;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.util.Map;

public class ContextPlugin extends Plugin{
    @SuppressWarnings("unused")
	private static final String TAG = "Plugin";
    public ContextPlugin(){
        super();
        this.name="context";
    }
    @Override
    public void doMethod(String appID, String method, Map<String, String> args, String callbackID,
            WasWebview webview) {
        
        Log.debug(TAG, "ContextPlugin.doMethod(" + method + ")");
        
        // put sends no reply and passes k and v through unchecked.
        if("put".equals(method)){
            String k = args.get("k");
            String v = args.get("v");
            webview.getContext().setParam(k, v);
        }else if("get".equals(method)){
            String k = args.get("k");
            String v = (String)webview.getContext().getParam(k);
            // A missing key or a stored null is answered as an empty string under the name v, so
            // get always calls back with a value.
            if(v == null){
                v = "";
            }
            
            PluginResult pr = new PluginResult();
            pr.addParam("v", v);
            this.sendResult(callbackID, pr, webview);
        }
    }

}

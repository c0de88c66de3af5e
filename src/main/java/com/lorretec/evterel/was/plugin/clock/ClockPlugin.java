/*
 * Answers a web page's clock request: for method "now" it reads a two-item array from
 * AidlManager.getClockTime and sends item 0 as "timerID" and item 1 as "time" to the page's
 * callback. Any other method gets no reply.
 */
package com.lorretec.evterel.was.plugin.clock;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.aidl.AidlManager;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.util.Map;

public class ClockPlugin extends Plugin {

    public ClockPlugin(){
        this.name = "clock";
    }

    @Override
    public void doMethod(String appID, String method, Map<String, String> params, String callbackID, WasWebview webview) {
        Log.debug("Plugin", "ClockPlugin.doMethod(" + method + ")");
        if("now".equals(method)) {
            String clockID="";
            String now = "";

            // If no clock array comes back, both values are sent as empty strings, so the page
            // still gets its callback.
            String[] clock = AidlManager.getInstance().getClockTime();
            if(null!=clock) {
                clockID = clock[0];
                now = clock[1];
            }

            PluginResult result = new PluginResult();
            result.addParam("timerID", clockID);
            result.addParam("time", now);
            sendResult(callbackID,result,webview);
        }
    }
}

/*
 * Bridges web page requests to Android's CookieManager: doMethod reads or writes the cookie for a
 * URL given in args and answers the page through sendResult with the callback ID. A method name
 * other than getCookie or setCookie gets no reply.
 */
package com.lorretec.evterel.was.plugin.cookie;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.util.Map;

public class CookiePlugin extends Plugin
{
    private static final String TAG = "Plugin";
    public CookiePlugin()
    {
        // Sets the name "cookie", which page requests use to reach this plugin.
        name = "cookie";
    }

    @Override
    public void doMethod(String appID, String method, Map<String, String> args, final String callbackID, final WasWebview webview)
    {
        Log.info("Plugin","CookiePlugin.doMethod(" + method + ")");
        if("getCookie".equals(method))
        {
            Log.debug("Plugin","getCookie...");
            PluginResult r = new PluginResult();
            String url = args.get("url");
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie(url);
            // The page receives the URL's cookie string under the key "cookie"; CookieManager
            // gives null when the URL has no cookies.
            r.addParam("cookie",cookie);
            sendResult(callbackID,r,webview);
        }
        else if("setCookie".equals(method))
        {
            Log.debug("Plugin","setCookie...");
            String url = args.get("url");
            String cookie = args.get("cookie");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, cookie);
            // Asks for the cookie store to be synced to persistent storage before replying; the
            // reply carries no data.
            CookieSyncManager.getInstance().sync();
            sendResult(callbackID,null,webview);
        }
    }
}

/*
 * Handles the "sms" plugin's "send" method by opening the system SMS editor through an
 * ACTION_SENDTO intent. The message is only prefilled, never sent from here, and no result goes
 * back to the callback.
 */
package com.lorretec.evterel.was.plugin.sms;

import android.content.Intent;
import android.net.Uri;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.webruntime.WasEngine;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.util.Map;

/**
 * 发送短信services
 *
 *
 */
public class SmsPlugin extends Plugin{
    private static final String TAG = "Plugin";
    public SmsPlugin(){
        name = "sms";
    }
    @Override
    public void doMethod(String appID, String method,
            Map<String, String> args, String callbackID,
            WasWebview webview) {
        if("send".equals(method)){
            String number = args.get("number");                         //短信接收手机号码
            String content = args.get("content");                       //短信内容
            Log.debug(TAG,"send sms,number:"+number);
            send(number, content);
        }
    }

    private void send(String number,String content){
        // 调用系统短信程序编辑短信
        Uri uri = Uri.parse("smsto:" + (number == null ? "" : number));
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
        // The sms_body extra is added only when content is non-null and not blank.
        if (content != null && !content.trim().equals("")) {
            intent.putExtra("sms_body", content);
            Log.debug(TAG,"content:"+content);
        }
        WasEngine.getInstance().getActivityContext().startActivity(intent);
    }
}

/*
 * Routes the "message" plugin calls from a web view to AidlManager and answers through sendResult
 * or sendError keyed by callbackID. "send" runs the service call on a new thread and reports the
 * service's reply content or its error code. The badge calls read or set a per-app count.
 * "getPushMsgList" turns the "fields" argument into a seven-slot mask with parseFieldsDefine and
 * passes that same mask to getAppMsgList and to buildAppMessageJSString for each message. The
 * resulting object literals are joined into one bracketed array string, and "delPushMsg" deletes
 * one or several IDs given as a comma list.
 */
package com.lorretec.evterel.was.plugin.message;

import LordaVik.MsgFormat;
import LordaVik.MsgMode;

import com.lorretec.common.crypto.Base64;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.aidl.AidlManager;
import com.lorretec.evterel.engine.interfaceLayer.bean.message.SendMessageResp;
import com.lorretec.evterel.portal.message.AppMessage;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.webruntime.StringUtil;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * 消息插件：发送消息、应用badge、业务消息列表
 *
 *
 */
public class MessagePlugin extends Plugin{

    private static final String TAG = "Plugin";

    public MessagePlugin() {
        name = "message";
    }

    @Override
    public void doMethod(final String appID, String method, Map<String, String> args,
            final String callbackID, final WasWebview webview) {
        if ("send".equals(method)) {//发送消息
            byte[] btContent = null;
            try {
                // Only the message text is turned into UTF-8 bytes; if encoding fails btContent
                // stays null and that null is still passed on.
                btContent = args.get("__content").getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                Log.error(TAG,"",e);
            }
            // __url and __content are removed before the map is reused, so every remaining
            // argument is sent as the cookie map.
            final String url = args.remove("__url");
            Log.debug(TAG,"send message:"+args.get("__content")+","+url+","+appID  );
            args.remove("__content");
            final byte[] msgContent = btContent;
            final Map<String,String> cookie = args;
            // The service call runs off the calling thread, and the callback result is sent from
            // this new thread once the response returns.
            Thread thread = new Thread(){
                @Override
                public void run() {
                    SendMessageResp resp = AidlManager.getInstance().sendMessage(url, msgContent, appID, cookie,MsgFormat.Text);
                    // A retCode of 0 means success; any other value is forwarded unchanged as the
                    // error code along with errMsg.
                    if(resp.retCode==0){//send OK
                        PluginResult r = new PluginResult();
                        r.addParam("content", resp.content,true);
                        sendResult(callbackID, r, webview);
                    }else{//send failed
                        sendError(callbackID, resp.retCode, resp.errMsg, webview);
                    }
                }
            };
            thread.start();
        } else if ("getAppBadge".equals(method)) {//获取应用badge
            int num = AidlManager.getInstance().getAppBadge(appID);
            PluginResult r = new PluginResult();
            r.addParam("num", String.valueOf(num));
            sendResult(callbackID, r, webview);
        } else if ("setAppBadge".equals(method)) {//设置应用badge
            // No result is sent back for setAppBadge.
            int num = Integer.parseInt(args.get("num"));
            AidlManager.getInstance().updateAppBadge(appID, num);
        }  else if("getPushMsgList".equals(method)){//获取业务消息列表
            int start = 0;//开始位置
            if(args.containsKey("start")){
                start = Integer.parseInt(args.get("start"));
            }
            // A negative start is clamped to 0, while recordCount and mode keep -1 when absent and
            // are passed to the service as-is.
            if(start<0){
                start = 0;
            }
            int recordCount = -1;//获取多少条消息
            if(args.containsKey("recordCount")){
                recordCount = Integer.parseInt(args.get("recordCount"));
            }
            int mode = -1;//消息模式
            if(args.containsKey("mode")){
                mode = Integer.parseInt(args.get("mode"));
            }
            String fields = args.get("fields");//指定返回字段
            boolean[] fieldsDefine = parseFieldsDefine(fields);
            // getAppMsgList fills both slots; they are logged as AllCount and EOF and returned as
            // msgCount and EOF.
            int[] outputArgs = new int[2];
            List<AppMessage> appList = AidlManager.getInstance().getAppMsgList(
                    appID, start, recordCount, mode, fieldsDefine, outputArgs);
            Log.error(TAG, "AllCount:"+outputArgs[0]);
            Log.error(TAG, "EOF:"+outputArgs[1]);
            Log.error(TAG, "RecordCount:"+appList.size());
            String record = null;
            // The first record is appended without a comma and later ones with one, so an empty
            // list ends up as "[]".
            for(AppMessage m: appList){
                if(record==null){
                    record = buildAppMessageJSString(m, fieldsDefine);
                }else{
                    record+=',';
                    record+= buildAppMessageJSString(m, fieldsDefine);
                }
            }
            PluginResult r = new PluginResult();
            r.addParam("msgCount", String.valueOf(outputArgs[0]));
            r.addParam("EOF", String.valueOf(outputArgs[1]));
            r.addParam("recordCount", String.valueOf(appList.size()));
            r.addParam("record", "["+(record!=null?record:"")+"]");
            sendResult(callbackID, r, webview);
        }else if("delPushMsg".equals(method)){//删除业务消息
            String msgID = args.get("msgID");
            // A comma-separated msgID such as "a,b" deletes "a" and then "b"; a value without
            // commas deletes that single ID.
            if(msgID.indexOf(",")>=0){
                String[] msgIDArray = msgID.split(",");
                for(String mID:msgIDArray){
                    AidlManager.getInstance().delAppMsg(mID);
                }
            }else{
                AidlManager.getInstance().delAppMsg(msgID);
            }
            // The result is sent with no parameters once every delete call has returned.
            sendResult(callbackID, null, webview);
        }
    }

    /**
     * fields定义：指定返回字段，多个字段以逗号分隔，以'!'开头表示排除这些字段

    字段定义：
    msgID        	消息ID
    title	        消息标题
    content	        消息内容
    pushTime	    推送时间
    format      	消息格式	text=1
                                binary=2
    mode	        消息模式	pull = 1
                                popwindow = 2
                                app = 4
     * @param fields
     * @return
     */
    private boolean[] parseFieldsDefine(String fields){
        boolean[] fieldsDefine = new boolean[]{true,true,true,true,true,true,true};     //keep default order
        if(fields!=null && fields.trim().length()>0){
            fields = fields.trim();
            boolean include = true;                                         //default  is include fields
            if(fields.charAt(0)=='!'){                                      //exclude fields
                include = false;
                fields = fields.substring(1);
            }
            // Once any field list is given, every slot starts false, so only the named fields are
            // marked before the optional inversion.
            for(int i=0;i<fieldsDefine.length;i++){                         //only listed fields are marked
                fieldsDefine[i] = false;
            }
            String[] fieldArray = fields.split(",");
            for(String field:fieldArray){
                // Names are compared after lowercasing but not trimmed, so "msgID, title" does not
                // match title because of the leading space.
                field = field.toLowerCase();
                if(field.equals("msgid")){
                    fieldsDefine[0] = true;
                }else if(field.equals("title")){
                    fieldsDefine[2] = true;
                }else if(field.equals("content")){
                    fieldsDefine[3] = true;
                }else if(field.equals("pushtime")){
                    fieldsDefine[4] = true;
                }else if(field.equals("mode")){
                    fieldsDefine[5] = true;
                }else if(field.equals("format")){
                    fieldsDefine[6] = true;
                }
            }
            if(!include){                                                   //turn
                for(int i=0;i<fieldsDefine.length;i++){
                    fieldsDefine[i] = !fieldsDefine[i];
                }
            }
        }
        return fieldsDefine;
    }
    /**
     * Keys are unquoted and each value is double-quoted, in the fixed order msgID, format, mode,
     * title, content, pushTime; hasConent decides whether a comma comes before the next pair.
     * Example: a mask with only msgID and mode for an AppPull message gives {msgID:"id",mode:"1"}.
     */
    private String buildAppMessageJSString(AppMessage msg,boolean[] fieldsDefine){
        StringBuffer sb = new StringBuffer();
        boolean hasConent = false;
        sb.append('{');
        if(fieldsDefine[0]){
            if(hasConent)sb.append(',');
            hasConent = true;
            sb.append("msgID:");
            sb.append("\""+msg.getMsgId()+"\"");
        }
        if(fieldsDefine[6]){
            if(hasConent)sb.append(',');
            hasConent = true;
            // Text maps to 1 and every other format to 2.
            int format = 2;
            if(msg.getFormat()==MsgFormat.Text){
                format = 1;
            }
            sb.append("format:");
            sb.append("\""+format+"\"");
        }
        if(fieldsDefine[5]){
            if(hasConent)sb.append(',');
            hasConent = true;
            // AppIM maps to 4, AppPopDlg to 2, AppConfirmPull and AppPull to 1, and any other mode
            // stays 0.
            int mode = 0;
            if(msg.getMode()==MsgMode.AppIM){
                mode = 4;
            }else if(msg.getMode()==MsgMode.AppPopDlg){
                mode = 2;
            }else if(msg.getMode()==MsgMode.AppConfirmPull||msg.getMode()==MsgMode.AppPull){
                mode = 1;
            }
            sb.append("mode:");
            sb.append("\""+mode+"\"");
        }
        if(fieldsDefine[2]){
            if(hasConent)sb.append(',');
            hasConent = true;
            sb.append("title:");
            sb.append("\""+StringUtil.fitJS(StringUtil.fitJS(msg.getTitle()))+"\"");
        }
        if(fieldsDefine[3]){
            if(hasConent)sb.append(',');
            hasConent = true;
            sb.append("content:");
            String content = "";
            try {
                // Text content is decoded as UTF-8 and other formats are Base64-encoded; if either
                // step throws, content stays empty.
                if(msg.getFormat()==MsgFormat.Text){
                    content = new String(msg.getContent(),"utf-8");
                }else{
                    content = Base64.encodeBytes(msg.getContent());
                }
            } catch (Exception e) {
                Log.error(TAG, "", e);
            }
            sb.append("\""+StringUtil.fitJS(StringUtil.fitJS(content))+"\"");
        }
        if(fieldsDefine[4]){
            if(hasConent)sb.append(',');
            // pushTime is written last, so no later pair reads hasConent after it.
            sb.append("pushTime:");
            sb.append("\""+msg.getPushTime()+"\"");
        }
        sb.append('}');
        return sb.toString();
    }

}

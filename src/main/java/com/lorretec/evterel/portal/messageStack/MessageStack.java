/*
 * Pulls messages for the JSSE message app on one worker thread and hands them to a
 * MessageDispatcher. The worker sleeps on a lock until the command connection is up and a fetch is
 * wanted; init, recieveNotifyMsg and the connection-state receiver raise the shared needGetMsg
 * flag and start or wake it. Each pass first re-reports any message version left from a failed
 * report. It then fetches a batch, dispatches it, and reports the last version so the server's
 * answer decides whether more remain. send is the synchronous request path for all of these and
 * turns each failure into an error code on the returned Rsp.
 */
package com.lorretec.evterel.portal.messageStack;

import LordaVik.MsgFormat;
import LordaVik.UserMsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface.ConnState;
import com.lorretec.evterel.engine.interfaceLayer.bean.message.SendMessageResp;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.message.MessageManager;
import com.lorretec.evterel.portal.messageStack.Message.MessageType;

import java.util.List;
import java.util.Map;

public class MessageStack {
    private final static String TAG = "MessageStack";
    private MessageDispatcher dispatcher;
    private Context context;
    private GetMessageThread messageThread;
    private CommStateReceiver commStateReceiver;
    /**
     * Written by broadcast receivers and by the worker without holding lockObj; volatile makes
     * each write visible to the worker's next check.
     */
    private volatile boolean needGetMsg = false;
    
    private static MessageStack instance = new MessageStack();

    private MessageStack(){
        this.commStateReceiver = new CommStateReceiver();
    }
    
    public static MessageStack getInstance(){
        return instance;
    }
    
    
    /**
     * 初始化，并开始拉取消息
     * @param c
     */
    public void init(Context c){
        // Kills any existing worker, which stops at its next flag check, before starting a fresh
        // one with needGetMsg already true, so the first pass fetches as soon as the connection is
        // up.
        Log.info(TAG, "init()");
        context = c;
        needGetMsg = true;
        if(messageThread != null){
            messageThread.kill();
            messageThread = null;
        }
        messageThread = new GetMessageThread();
        messageThread.start();
        IntentFilter filter = new IntentFilter("evteRel.cmdConnStateChange");
        AndroidUtil.registerInnerReceiver(context, commStateReceiver, filter);
        
    }
    
    /**
     * 释放资源
     */
    public void release(){
        if(messageThread != null){
            messageThread.kill();
            messageThread = null;
        }
        needGetMsg = false;;
        // A second release skips unregistering because context is set to null after the first.
        if(context != null){
            context.unregisterReceiver(commStateReceiver);
            context = null;
        }

    }
    
   
    
    //设置消息调度器
    public void setMessageDispatcher(MessageDispatcher dispatcher){
        this.dispatcher = dispatcher;
    }
    /**
     * 发送请求，同步处理请求
     * @param req 请求
     * @return 请求响应
     */
    public Rsp send(Req req){
        // Blocks the calling thread until the engine answers. Error codes set here are -9402 when
        // the response class cannot be instantiated, -9400 when the body cannot be UTF-8 encoded,
        // and -9401 when parsing the reply throws; otherwise a non-zero engine retCode and errMsg
        // are copied in.
        Log.error(TAG, "send("+req.getClass().getSimpleName()+")");
        Rsp rsp=null;
        {
            if(req.rspClass == null){
                rsp = new BaseRsp();
            }else{
                try {
                    // newInstance needs a public no-argument constructor; on failure a BaseRsp is
                    // returned, so every path ends with a non-null Rsp.
                    rsp = req.rspClass.newInstance();
                } catch (Exception e) {
                    Log.error(TAG, "", e);
                    rsp = new BaseRsp();
                    rsp.errorCode = -9402;
                    rsp.errMsg = e.getMessage();
                    return rsp;
                }
            }
            
            String content = req.getData();
            Log.error(TAG, "req url:"+req.url+",content:"+content);
            byte[] messageContent=null;
            try {
                messageContent = content.getBytes("utf-8");
            } catch (Exception e) {
                Log.error(TAG,"",e);
                rsp.errorCode = -9400;
                rsp.errMsg = e.getMessage();
                return rsp;
            }
            SendMessageResp resp = MessageManager.getInstance().sendMessage(req.url, messageContent, req.appID, null, MsgFormat.Text);
            if(resp.retCode == 0){
                String data = resp.content;
                Log.info(TAG,"Message Responce From Server ::");
                // Long replies are logged as their length plus the first 511 characters; for a
                // 600-character reply that is characters 0 to 510.
                if(data.length() > 512){
                    Log.info(TAG,"response content is very long-long-long...:"+data.length());
                    Log.info(TAG,data.substring(0, 511));
                }else{
                    Log.info(TAG,data);
                }
                
                try {
                    //按照约定的格式解析响应
                    rsp.parse(data);
                } catch (Exception e) {
                    Log.error(TAG, "", e);
                    rsp.errorCode = -9401;
                    rsp.errMsg = e.getMessage();
                }
            }else{
                rsp.errorCode = resp.retCode;
                rsp.errMsg = resp.errMsg;
            }
        }
        return rsp;
    }
    
    /**
     * 收到请求消息，通知查询消息
     * @param msg
     */
    public void recieveNotifyMsg(UserMsg msg){
        // The message is not read; this only marks a fetch as wanted and wakes the worker, and it
        // does nothing before init or after release because messageThread is null then.
        if(messageThread != null){
            needGetMsg = true;
            messageThread.nofityToWork();
        }
    }
    
    /**
     * 消息处理线程
     */
    public class GetMessageThread extends Thread{
        /**
         * Cleared only by kill, which sets it under lockObj, so the check made under the same lock
         * before waiting cannot miss a kill and leave the thread waiting with no one to wake it.
         */
        private volatile boolean executeFlag = true;
        /**
         * The single monitor for both idle waits and 3-second retry waits, so nofityToWork or kill
         * cuts any wait short.
         */
        private Object lockObj = new Object();
        private GetMsgReq req = new GetMsgReq();
        
        
        /**
         * 提供外部调用，通知可以去拉取消息了
         */
        public void nofityToWork(){
            synchronized (lockObj) {
                lockObj.notifyAll();
            }
        }
        
        /**
         * 结束消息处理线程
         */
        public void kill(){
            synchronized (lockObj) {
                executeFlag = false;
                lockObj.notifyAll();
            }
        }
        
        @Override
        public void run() {
            while(executeFlag){
                // Each pass announces receiving and, when no fetch is wanted, at once announces
                // the end, so listeners see a true/false pair before an idle wait.
                BroadcastSender.getInstance().sendReceivingStateChangeBC(true);// 发送正在检索广播
                
                
                if(!needGetMsg){
                	BroadcastSender.getInstance().sendReceivingStateChangeBC(false);// 发送检索结束广播
                }
                
                synchronized (lockObj) {
                	ConnState connState = CommunicatorManager.getInstance().getCmdConnectState();
                	//未连接或者没有需要获取的消息时等待
                	if(executeFlag && (connState != ConnState.CONNECT || !needGetMsg)){
                		try {
                			Log.debug(TAG,"MessageStack Wait..");
                			lockObj.wait();
                		} catch (InterruptedException e1) {
                			e1.printStackTrace();
                		}
                	}
                }
                if(!executeFlag){
                	break;
                }
                
                Log.debug(TAG,"MessageStack's Lock has been Released..");
                
                
                
                
                
                //1 先上报消息版本（可能有缓存的消息版本需要上报）
                String needReportMsgVer = MessageStackDAO.getReportMsgVersion();
                // A value other than "0" is a version whose report failed earlier and was cached
                // in step 3. Example: with "57" cached, a reply of maxMsgVersion 57 marks fetching
                // done, while 60 clears the cache and falls through to fetch.
                if(needReportMsgVer != null && !needReportMsgVer.equals("0")){
                    MsgReportReq rptReq = new MsgReportReq();
                    rptReq.setMsgVersion(needReportMsgVer);
                    Log.info(TAG, "needReportMsgVer >> "  + needReportMsgVer);
                    MsgReportRsp rptRsp = (MsgReportRsp)send(rptReq);
                    if(rptRsp.errorCode == 0){
                        MessageStackDAO.clearReportMsgVersion();
                        
                        //说明缓存的消息版本上报完毕，不必再去获取消息了，因为已经获取过了
                        if(rptRsp.maxMsgVersion.equals(needReportMsgVer)){
                            needGetMsg = false;
                            continue;
                        }
                    }else{
                    	// A failed re-report waits 3 seconds and restarts the pass from the top
                    	// with the cached version kept.
                    	synchronized (lockObj) {
                    		try {
                    			lockObj.wait(3000);//3秒后重试
                    		} catch (InterruptedException e) {
                    			e.printStackTrace();
                    		}
                    	}

                    	continue;
                    }
                }
                
                //2 开始获取消息
               
                
                GetMsgRsp rsp = (GetMsgRsp)send(req);
                if(rsp.errorCode == 0){
                    List<Message> msgList = rsp.messageList;
                    
                    
                    //2.1 如果已经取到头了，则不再进行网络请求了
                    if(msgList.size() == 0){
                        // An empty batch means nothing is left; clearing needGetMsg sends the next
                        // pass into the idle wait.
                        needGetMsg = false;
                        continue;//去执行循环最上面的wait
                    }
                    
                    //2.2 调度每条消息
                    String maxMsgVersion = "0";
                    for(Message msg:msgList){
                        // The last message's version becomes the one reported; the initial "0" is
                        // always overwritten because the batch is non-empty here.
                        maxMsgVersion = msg.msgVersion;
                        // With no dispatcher set, the batch is not delivered, but its version is
                        // still reported below.
                        if(dispatcher != null){
                            if(msg.messageType == MessageType.SESSION){
                                dispatcher.onSessionMessage(msg);
                            }else{
                                //SYSTEM
                                @SuppressWarnings("unchecked")
                                Map<String,Object> content = (Map<String,Object>)msg.content;
                                // A system message's Map must hold CMD as an Integer; a missing
                                // CMD throws NullPointerException on unboxing, and any other type
                                // throws ClassCastException.
                                int cmd = (Integer)content.get("CMD");
                                Object data = content.get("Data");
                                Object addition = content.get("Addition");
                                dispatcher.onSystemMessage(cmd, data, addition);
                            }
                        }
                    }
                    
                    //如果服务器认为还有后续消息会在 上报版本的时候给出响应
                    
                    //3 更新消息版本
                    MsgReportReq rptReq = new MsgReportReq();
                    rptReq.setMsgVersion(maxMsgVersion);
                    MsgReportRsp rptRsp = (MsgReportRsp)send(rptReq);
                    // On a failed report the version is cached, and because needGetMsg stays true
                    // the next pass re-reports it in step 1 before fetching.
                    if(rptRsp.errorCode == 0){
                        //4 判断还需不需要继续取消息
                        //当上报版本号以后（表示消息已经处理完毕了）
                        if(rptRsp.maxMsgVersion.equals(maxMsgVersion)){
                            needGetMsg = false;
                            if(dispatcher != null){
                                dispatcher.notifyMessageProcessComplete();
                            }
                        }
                    }else{
                        //上报消息版本失败后，将最新的消息版本缓存起来，等待有网的时候重新上报
                        MessageStackDAO.saveReportMsgVersion(maxMsgVersion);
                    }
                }else{
                    //如果取信息失败，则等待3秒后重试
                	synchronized (lockObj) {
                		try {
                			// A failed fetch waits up to 3 seconds on lockObj, so a wakeup or kill
                			// ends the wait early, and then the pass repeats.
                			lockObj.wait(3000);
                		} catch (InterruptedException e) {
                			e.printStackTrace();
                		}
                	}
                }
                
                
            }
        
        }
    }
    /**
     * 接收连接建立完毕的信号，表示可以去拉取消息了。
     *
     */
    public class CommStateReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.info(TAG,"MessageStack receive cmdConnStateChange broadcast...");
            ConnState connState = (ConnState)intent.getSerializableExtra("evteRel.cmdConnState");
            // Only the CONNECT state triggers a fetch; any other state leaves the worker in its
            // idle wait.
            if(connState == ConnState.CONNECT){
                needGetMsg = true;
                if(messageThread != null){
                    messageThread.nofityToWork();
                }
            }
        }
 
    }
    
  
}

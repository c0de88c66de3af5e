package com.lorretec.evterel.portal.messageStack;

public interface MessageDispatcher {
    /**
     * 消息处理完成（本次消息处理请求中，当前栈中所有消息处理完成了，但不代表消息拉取完毕）
     */
    public void notifyMessageProcessComplete();
    
    /**
     * 处理系统消息，系统消息为服务器发送的控制消息，CMD代表命令，Data代表业务数据，Addition为附加数据。
     * @param cmd 
     * @param data
     * @param addition
     */
    public void onSystemMessage(int cmd,Object data, Object addition);
    
    /**
     * 会话消息
     * @param msg
     */
    public void onSessionMessage(Message  msg);
    
    

}

package com.lorretec.evterel.portal.message;

import LordaVik.UserMsg;

/**
 * App消息推送事件监听器
 */
public interface PushMessageListener {
    
    /**
     * 消息推送事件
     * @param msg 消息
     */
    public void onPushMessage(UserMsg msg);
}

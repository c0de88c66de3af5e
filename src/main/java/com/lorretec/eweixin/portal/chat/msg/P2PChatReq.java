/*
 * Builds the request that sends a point-to-point chat message. The constructor fixes the app ID,
 * the "/p2pChat/sendMsgPersonal" path and P2PChatRsp as the response type, and the setters fill
 * the "to", "type" and "content" parameters.
 */
package com.lorretec.eweixin.portal.chat.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

/**
 * @describe : 点对点聊天消息的消息体
 * <pre>
 *     key         说明
 *     to          消息接收方
 *     type        消息类型
 *     content     消息内容
 * </pre>
 */
public class P2PChatReq extends Req {
    public P2PChatReq() {
        this.appID = PreDefineApp.getP2pChatJSSEAppID();
        this.url = "/p2pChat/sendMsgPersonal";
        this.rspClass = P2PChatRsp.class;
    }

    /**
     * Wraps a single recipient ID in a one-element array, so "to" has the same array form the
     * other overload stores; both overloads write the same key, so the later call wins.
     */
    public void setTo(String pid) {
        this.setParam("to", new Object[]{pid});
    }

    public void setTo(Object[] to) {
        this.setParam("to", to);
    }

    public void setContentType(int type) {
        this.setParam("type", type);
    }

    public void setContent(String content) {
        this.setParam("content", content, true);
    }
}

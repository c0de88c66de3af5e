/*
 * Holds the reply to a point-to-point send and keeps only the server's send time from the reply
 * map.
 */
package com.lorretec.eweixin.portal.chat.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.Map;

/**
 * @describe : 点对点聊天消息的响应体
 * <pre>
 *     key           说明
 *     sendMsgTime   服务器消息发送时间
 * </pre>
 */
public class P2PChatRsp extends Rsp {
    public String serverLastTime;

    @Override
    public void parseData(Object data) {

    }

    @Override
    public void parseOtherParam(Map<String, Object> rsp) {
        // The value is null when "sendMsgTime" is absent, and the cast fails if the server sends
        // it as a non-string.
        this.serverLastTime = (String) rsp.get("sendMsgTime");

    }
}

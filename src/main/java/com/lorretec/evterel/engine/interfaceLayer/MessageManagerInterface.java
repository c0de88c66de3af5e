package com.lorretec.evterel.engine.interfaceLayer;

import LordaVik.MsgFormat;

import com.lorretec.evterel.engine.interfaceLayer.bean.message.OffLineMsgInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.message.SendMessageResp;

import java.util.Map;

/**
 * Non-instant messaging. The sendMessage overloads take the same arguments: one blocks and returns
 * SendMessageResp, the other returns nothing and reports through the callback. getOfflineMsg
 * returns null on failure.
 */
public interface MessageManagerInterface {

    /**
     * 同步获取新非即时消息
     * @return  消息集合，如果return null则代表获取失败
     */
    OffLineMsgInfo getOfflineMsg();


    /**
     * 发送非即时消息
     * @param receiver  接收者ID
     * @param content   消息内容
     * @param contentType   消息类型定义[application/json..]
     * @param header    消息Header定义
     * @param type  消息类型，如：单点、组播
     * @return  SendMessageResp
     */
    SendMessageResp sendMessage(String receiver, byte[] content, String contentType, Map<String,String> header, MsgFormat type);

    /**
     * 异步发送非即时消息
     * @param context   消息内容
     * @param contentType   消息类型定义[application/json..]
     * @param header    消息Header定义
     */
    void sendMessage(String receiver,byte[] context,String contentType, Map<String,String> header, MsgFormat type,DEngineCallBack callBack);

}

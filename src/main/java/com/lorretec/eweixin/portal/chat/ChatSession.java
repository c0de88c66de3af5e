/*
 * Serializable record of one chat session for the session list, holding a summary of the last
 * message and the unread count.
 */
package com.lorretec.eweixin.portal.chat;

import java.io.Serializable;

/**
 * 聊天会话
 *
 */
public class ChatSession implements Serializable{

	public String sessionID;
	public String pid;
	public int ptype;				//会话类型:点对点,群组,应用,多人		
	public int last_status; 		//最后一条消息状态:成功,失败,未读,发送中
	public String last_time;  		//最后一条消息的发送时间戳
	public int last_content_type; 	//最后一条消息的类型,文本,语音,图片,其他
	public String last_content; 	//最后一条消息的内容
	public int unread;				//未读消息个数
	public int priority=0;
	
}

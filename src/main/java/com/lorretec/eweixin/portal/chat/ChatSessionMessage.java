/*
 * Plain record of one message within a session, with type, read and download constants and a
 * download state worked out from content and temp1.
 */
package com.lorretec.eweixin.portal.chat;

/**
 * 会话消息体
 *
 */
public class ChatSessionMessage {

	public int msgID;
	public int msg_type;			//消息类型:发送,接收
	public long server_time;
	public long local_time;
	public String content;
	public String ver;
	public int status;
	public long errCode;
	public String temp1="";			//语音部分
	public String senderID;
	public int content_type;		//正文类型 1，文字;2.大表情 ;3.普通表情
	
	public static final int MSG_TYPE_SEND = 1,MSG_TYPE_RECEIVED = 2,MSG_TYPE_SPECIAL = 9;
	public static final int DOWNLOADING = 0,FINISHED = 1,FAILED = 2;
	public long dividerTime = -1; //分割线时间   
    public static final int STATE_READED = 1,STATE_NOT_READ = 2;
    public int readStatus = STATE_READED;
	
	/**
	 * Derives the state from which of temp1 and content are empty: only content set gives
	 * FINISHED, only temp1 set gives DOWNLOADING, both set gives FAILED, and neither gives 998.
	 * content must be non-null, since equals is called on it.
	 */
	public int getdownloadStates(){
		return  temp1.equals("") && !content.equals("")?FINISHED
				:!temp1.equals("") && content.equals("")?DOWNLOADING
				:!temp1.equals("") && !content.equals("")?FAILED
				:998;
	}
	
}

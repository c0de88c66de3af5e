/*
 * Plain data for one item of a picture-and-text message, with fields mirroring the Msg element
 * attributes plus a local picture path and status.
 */
package com.lorretec.eweixin.portal.chat;

/**
 * 图文消息的描述体:<br>
 * -<Msg ts="..." msgid="..." order_num="0" title="..."
 *	 cmd_url="0:www.xxx.com,1:xxx.com,2:http://xxxx.com/xxx.htm" pic_url="http://xxxx.com/xxx.jpg"></Msg>
 */
public class HybridChatSessionMessage {

	public int msgID;
	public String hybridID;
	public int order_num;
	public String title;
	public String cmd_url;
	public String pic_url;
	public String pic_path;
	public int pic_status;

	public String content;
	public String time;
}

/*
 * Holds one chat message for display: text or image type, whether it was received, its content,
 * its send time as text and as a long, an image path, a bitmap and a drawable id. It is a plain
 * bean with no checks, and each field is set and read through its own accessor.
 */
package com.lorretec.eweixin.portalUI.chat;

import android.graphics.Bitmap;

public class MsgEntity {
	
	public enum MSGTYPE {IMG, TEXT}
	private MSGTYPE msgType;

	private boolean isComingMsg;
	private int drawableId;
	private String msgContent;
	private String sendTime;
	private String sendImgPath;
	private Bitmap bitmap;
	/**
	 * Stays 0 until setMsgTimeL is called, while the string sendTime starts as null.
	 */
	private long msgTimeL = 0;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getSendImgPath() {
		return sendImgPath;
	}

	public void setSendImgPath(String sendImgPath) {
		this.sendImgPath = sendImgPath;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public MSGTYPE getMsgType() {
		return msgType;
	}

	public void setMsgType(MSGTYPE msgType) {
		this.msgType = msgType;
	}

	public void setComingMsg(boolean isComingMsg) {
		this.isComingMsg = isComingMsg;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getSendTime() {
		return sendTime;
	}

	public boolean getIsComingMsg() {
		return isComingMsg;
	}

	public void setMsgTimeL(long msgTimeL) {
		this.msgTimeL = msgTimeL;
	}

	public long getMsgTimeL() {
		return msgTimeL;
	}
}

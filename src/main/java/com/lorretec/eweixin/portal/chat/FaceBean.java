/*
 * One emoji picker cell: its code point and drawable resource ID.
 */
package com.lorretec.eweixin.portal.chat;

/**
 * 表情 BEAN
 * 
 * 
 */

public class FaceBean {

	public int resId;
	public Integer faceHexInt;

}

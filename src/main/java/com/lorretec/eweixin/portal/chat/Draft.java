/*
 * Holds unsent input text keyed by its session ID.
 */
package com.lorretec.eweixin.portal.chat;

/**
 * 对会话的草稿的描述
 *
 */
public class Draft {
	public String sessionID;
	public String content;
}

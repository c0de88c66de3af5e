/*
 * Maps each built-in portal feature to its app ID by passing a fixed key to AppDAO. Nothing is
 * cached, so every call queries the DAO again and reflects its current data.
 */
package com.lorretec.eweixin.portal.app;

import com.lorretec.evterel.portal.app.AppDAO;

/**
 * 预定义应用
 */
public class PreDefineApp {
	public static String getUserJSSEAppID(){
		return AppDAO.getInstance().getJsseAppID("userMgr"); 
	}
	public static String getContactorJSSEAppID(){
		return AppDAO.getInstance().getJsseAppID("contactMgr"); 
	}
	public static String getMessageJSSEAppID(){
		return AppDAO.getInstance().getJsseAppID("msgMgr"); 
	}
	public static String getP2pChatJSSEAppID(){
		return AppDAO.getInstance().getJsseAppID("p2pChat"); 
	}
	public static String getGroupChatJSSEAppID(){
		return AppDAO.getInstance().getJsseAppID("groupChat"); 
	}
	public static String getPublicServiceJSSEAppID(){
		return AppDAO.getInstance().getJsseAppID("publicSrv"); 
	}
	public static String getFriendShareJSSEAppID(){
		return AppDAO.getInstance().getJsseAppID("friendShare"); 
	}
	public static String getMailJSSEAppID(){
		return AppDAO.getInstance().getJsseAppID("emailAssit"); 
	}
	/**
	 * Looked up under the key default; MyClickSpan opens tapped URLs with this ID.
	 */
	public static String getDefaultAppID(){
		return AppDAO.getInstance().getJsseAppID("default"); 
	}
	
}

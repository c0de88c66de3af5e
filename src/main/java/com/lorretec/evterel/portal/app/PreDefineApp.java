/*
 * Static lookups for predefined app ids. Each getter asks the AppDAO singleton for the id stored
 * under one fixed key, so every call goes to the data layer and nothing is cached here.
 */
package com.lorretec.evterel.portal.app;

/**
 * 预定义的应用，直接从数据库查询JSSEApp的ID
 * 
 */
public class PreDefineApp {
    /**
     * 获取预定义的UserMgr APP ID
     */
    public static String getUserJSSEAppID() {
        // The key strings here must match the keys the ids were stored under; changing one on its
        // own side breaks its lookup.
        return AppDAO.getInstance().getJsseAppID("userMgr");
    }

    /**
     * 获取预定义的ContactorMgr APP ID
     */
    public static String getContactorJSSEAppID() {
        return AppDAO.getInstance().getJsseAppID("contactMgr");
    }

    /**
     * 获取预定义的MsgMgr APP ID
     */
    public static String getMessageJSSEAppID() {
        return AppDAO.getInstance().getJsseAppID("msgMgr");
    }

    /**
     * 获取预定义的P2PChat APP ID
     */
    public static String getP2pChatJSSEAppID() {
        return AppDAO.getInstance().getJsseAppID("p2pChat");
    }

    /**
     * 获取预定义的GroupChat APP ID
     */
    public static String getGroupChatJSSEAppID() {
        return AppDAO.getInstance().getJsseAppID("groupChat");
    }

    /**
     * 获取预定义的PublicSrv APP ID
     */
    public static String getPublicServiceJSSEAppID() {
        return AppDAO.getInstance().getJsseAppID("publicSrv");
    }

    /**
     * 获取预定义的friendShare APP ID
     */
    public static String getFriendShareJSSEAppID() {
        return AppDAO.getInstance().getJsseAppID("friendShare");
    }
}

/*
 * Plain data holder for one chat group: its id, owner, name, display and notification flags, local
 * state, version and members, as GroupDAO stores and reads them.
 */
package com.lorretec.eweixin.portal.group;

import java.util.List;

/**
 * 群组数据
 */
public class ChatGroup {
    public static final int GROUP_STATE_NORMAL = 0;  //正常
    public static final int GROUP_STATE_NOT_IN_GROUP = 1;  //不在群中

    /**
     * 群组id
     */
    public String groupId;
    /**
     * 群主id
     */
    public String ownerId;
    /**
     * 群名称
     */
    public String groupName = "";
    /**
     * 是否显示在联系人中
     */
    public boolean showInContacts = false;
    /**
     * 是否签收新消息
     */
    public boolean newMsgHint = true;
    /**
     * 群成员列表
     */
    public List<ChatGroupMember> members;
    /**
     * 本地数据状态
     */
    public int state = GROUP_STATE_NORMAL;
    /**
     * 群组版本号
     */
    public String version = "";
}

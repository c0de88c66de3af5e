package com.lorretec.eweixin.portal.group;

/**
 * 群成员
 */
public class ChatGroupMember {
    /**
     * 群组id
     */
    public String groupId;
    /**
     * 成员id
     */
    public String userId;
    /**
     * 成员名称
     */
    public String userName;
    /**
     * 排序id
     */
    public int sortId;
}

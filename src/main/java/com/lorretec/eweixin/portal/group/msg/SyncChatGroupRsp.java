/*
 * Turns the group-list payload, an array of maps, into ChatGroup objects, each carrying its own
 * list of ChatGroupMember objects.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;
import com.lorretec.eweixin.portal.group.ChatGroup;
import com.lorretec.eweixin.portal.group.ChatGroupMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SyncChatGroupRsp extends Rsp {
    public ArrayList<ChatGroup> mChatGroups;
    @Override
    public void parseData(Object data) {
        // A new list is made on every call, so a repeated parse replaces earlier results rather
        // than appending to them; an empty array yields an empty list.
        mChatGroups=new ArrayList<>();
        Object[] groupList=(Object[])data;
        for(Object group:groupList){
            HashMap<String,Object> groupMap=(HashMap<String,Object> )group;
            ChatGroup chatGroup=new ChatGroup();
            chatGroup.groupId=(String)groupMap.get("groupID");
            chatGroup.groupName=(String)groupMap.get("groupName");
            chatGroup.ownerId=(String)groupMap.get("ownerID");
            // A saveFlag of "1" means the group shows in contacts and any other string means it
            // does not; if saveFlag is absent, equals is called on null and throws.
            chatGroup.showInContacts = ((String)groupMap.get("saveFlag")).equals("1");
            chatGroup.version=(String)groupMap.get("lastUpdate");
            // The members field is cast to an array, and each element is read as a map holding
            // userID and userName.
            Object[] membersList=(Object[])groupMap.get("members");
            List<ChatGroupMember> mList=new ArrayList<>();
            for(Object memeber:membersList){
                HashMap<String,Object> memeberMap=(HashMap<String,Object> )memeber;
                ChatGroupMember memberObj = new ChatGroupMember();
                memberObj.userId=(String)memeberMap.get("userID");
                memberObj.userName=(String)memeberMap.get("userName");
                // Every member gets sort 0 and a copy of the group's ID, so it can be linked back
                // to its group.
                memberObj.sortId=0;
                memberObj.groupId=chatGroup.groupId;
                mList.add(memberObj);
            }
            chatGroup.members=mList;
            mChatGroups.add(chatGroup);
        }
    }
}

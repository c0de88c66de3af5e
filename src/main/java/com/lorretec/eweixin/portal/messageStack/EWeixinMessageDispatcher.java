/*
 * Routes messages from the evterel message stack to this app's modules. Session messages go to
 * ChatModule. System messages are switched on an integer command, unpacked from a HashMap payload
 * into group, member or email values, and passed to GroupModule or EmailModule. The end of a batch
 * is signalled to ChatModule and then to NotificationModule. The payload keys read for each
 * command are the contract with the sender, and only onSessionMessage catches exceptions.
 */
package com.lorretec.eweixin.portal.messageStack;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.portal.messageStack.Message;
import com.lorretec.evterel.portal.messageStack.MessageDispatcher;
import com.lorretec.eweixin.notification.NotificationModule;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.email.EmailModule;
import com.lorretec.eweixin.portal.group.ChatGroup;
import com.lorretec.eweixin.portal.group.ChatGroupMember;
import com.lorretec.eweixin.portal.group.GroupModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EWeixinMessageDispatcher implements MessageDispatcher{
	private static final String TAG = "EWeixinMessageDispatcher";

	@Override
	public void onSessionMessage(Message msg) {
		// Any exception from chat handling is logged with the sender's name and id and then
		// swallowed, so one bad message does not reach the dispatcher's caller.
		try{
			ChatModule.getInstance().dealSessionMsg(msg);
		}catch(Exception e){
			Log.error(TAG, "收消息时除了错  sender >> "+msg.sender+"sender id >> "+msg.senderID, e);
		}		
		
	}
	
	@Override
	public void onSystemMessage(int cmd, Object data, Object addition) {
		// Commands 1, 2 and 3 are accepted and ignored, while a command matched by no branch
		// reaches the error log at the end.
		if(cmd==1 || cmd==2 || cmd==3){
			//暂时不用管
		}else if(cmd==4){
			//添加群成员
			HashMap<String,Object> dataMap=(HashMap<String, Object>) data;
			
			String groupID=(String)dataMap.get("groupID");
			String groupName=(String)dataMap.get("groupName");
			String ownerID=(String)dataMap.get("ownerID");
			String lastUpdate=(String)dataMap.get("lastUpdate");
			// Both arrays hold HashMaps with userID and userName and are iterated without a null
			// check, so command 4 needs both oldMembers and newMembers present.
			Object[] oldMembers=(Object[])dataMap.get("oldMembers");
			Object[] newMembers=(Object[])dataMap.get("newMembers");
			String operatorID=(String)dataMap.get("operatorID");
			
			// Stays empty unless the operator is found among the old members; the new members are
			// not searched.
			String operatorName="";
			
			ChatGroup group=new ChatGroup();
			group.groupId=groupID;
			group.groupName=groupName;
			group.ownerId=ownerID;
	
			// The group starts hidden from contacts with new-message hints on, the same settings
			// command 9 uses.
			group.showInContacts=false;
			
			group.newMsgHint=true;
			group.state=ChatGroup.GROUP_STATE_NORMAL;
			
			group.version=lastUpdate;
			
			List<ChatGroupMember> oldList=new ArrayList<ChatGroupMember>();
			for(Object om:oldMembers){
				ChatGroupMember member=new ChatGroupMember();
				HashMap<String,Object> oMap=(HashMap<String, Object>)om;
				member.groupId=groupID;
				member.userId=(String)oMap.get("userID");
				member.userName=(String)oMap.get("userName");
				// Every member in this command gets sortId 0, whereas command 9 numbers its
				// members from 1.
				member.sortId=0;
				
				if(operatorID.equals(member.userId)){
					operatorName=member.userName;
				}
				
				oldList.add(member);
			}
			List<ChatGroupMember> newList=new ArrayList<ChatGroupMember>();
			for(Object om:newMembers){
				ChatGroupMember member=new ChatGroupMember();
				HashMap<String,Object> oMap=(HashMap<String, Object>)om;
				member.groupId=groupID;
				member.userId=(String)oMap.get("userID");
				member.userName=(String)oMap.get("userName");
				member.sortId=0;
				newList.add(member);
			}
			
			// The group carries old members followed by new ones, while only the new ones are
			// passed as the added list; with 3 old and 2 new, group.members has 5 entries and
			// newList has 2.
			ArrayList<ChatGroupMember> allList=new ArrayList<ChatGroupMember>();
			allList.addAll(oldList);
			allList.addAll(newList);
			
			group.members=allList;
			
			// The operator is a bare member holding only an id and a name; no groupId or sortId is
			// set.
			ChatGroupMember operator=new ChatGroupMember();
			operator.userId=operatorID;
			operator.userName=operatorName;
			
			GroupModule.getInstance().notifyGroupMemebersAdd(group,newList,operator);
			
		}else if(cmd==5){
			//成员退群
			HashMap<String,Object> dataMap=(HashMap<String, Object>) data;
			String groupID=(String)dataMap.get("groupID");
			String quitMember=(String)dataMap.get("quitMember");
			String newOwner=(String)dataMap.get("newOwner");
			String lastUpdate=(String)dataMap.get("lastUpdate");
			
			GroupModule.getInstance().notifyGroupMembersQuit(groupID, quitMember, newOwner, lastUpdate);
			
			
		}else if(cmd==6){
			//群主踢人
			HashMap<String,Object> dataMap=(HashMap<String, Object>) data;
			String groupID=(String)dataMap.get("groupID");
			Object[] users=(Object[])dataMap.get("users");
			String lastUpdate=(String)dataMap.get("lastUpdate");
			
			// Because the cast is done per element, the payload array need not be a String[] at
			// runtime, but each element must be a String.
			String[] removedUserIDs=new String[users.length];
			
			int i=0;
			
			for(Object user:users){
				String userID=(String)user;
				removedUserIDs[i]=userID;
				i++;
			}
			
			GroupModule.getInstance().notifyGroupMembersKicked(groupID, removedUserIDs, lastUpdate);
			
			
		}else if(cmd==7){
			//修改群名
			HashMap<String,Object> dataMap=(HashMap<String, Object>) data;
			String groupID=(String)dataMap.get("groupID");
			String newGroupName=(String)dataMap.get("newGroupName");
			// The operator's name comes from the nested member map; the operator's id is not read.
			HashMap<String,Object> operatorMap=(HashMap<String, Object>)dataMap.get("member");
			String operatorName=(String)operatorMap.get("userName");
			String newVersion=(String)dataMap.get("lastUpdate");
			
			System.out.println("newVersion   -"+newVersion);
			
			GroupModule.getInstance().notifyGroupNameChange(groupID, newGroupName, operatorName, newVersion);
			
			
		}else if(cmd==9){
			//群被邀请且创建群
			HashMap<String,Object> dataMap=(HashMap<String, Object>) data;
			String groupID=(String)dataMap.get("groupID");
			String groupName=(String)dataMap.get("groupName");
			String ownerID=(String)dataMap.get("ownerID");
			String lastUpdate=(String)dataMap.get("lastUpdate");
			Object[] newMembers=(Object[])dataMap.get("newMembers");
			
			ChatGroup group=new ChatGroup();
			group.groupId=groupID;
			group.groupName=groupName;
			group.ownerId=ownerID;
			
			group.newMsgHint=true;
			group.showInContacts=false;
			group.state=ChatGroup.GROUP_STATE_NORMAL;	
			group.version=lastUpdate;
			
			// Unlike cmd 4, newMembers may be absent here; group.members is then left empty.
			group.members=new ArrayList<ChatGroupMember>();
			if(newMembers!=null){
				ArrayList<ChatGroupMember> members=new ArrayList<ChatGroupMember>();
				
				// Members are numbered from 1 in arrival order, so the third entry gets sortId 3.
				int i=1;
				
				for(Object om:newMembers){
					ChatGroupMember member=new ChatGroupMember();
					HashMap<String,Object> oMap=(HashMap<String, Object>)om;
					member.groupId=groupID;
					member.userId=(String)oMap.get("userID");
					member.userName=(String)oMap.get("userName");
					member.sortId=i;
					i++;
					members.add(member);
				}
				group.members=members;
			}
			
			GroupModule.getInstance().notifyCreateGroup(group);
			
		}else if(cmd==100){
			
			//新邮件消息
			HashMap<String,Object> dataMap=(HashMap<String, Object>) data;
			// Only messageUID is read from the payload and handed on.
			String emailUUID=(String)dataMap.get("messageUID");
			
			EmailModule.getInstance().onNewEmailCommand(emailUUID);
			
		}else{
			Log.error(TAG,"unknown System Message CMD:"+cmd);
		}
	}

	@Override
	public void notifyMessageProcessComplete() {
		ChatModule.getInstance().notifyMessageProcessComplete();
		
		NotificationModule.getInstance().notifyMessageGetEnd();
	}
}

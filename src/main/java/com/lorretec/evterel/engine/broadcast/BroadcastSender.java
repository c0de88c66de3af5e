/*
 * Turns engine events into Android broadcast Intents, so other components learn of connection,
 * device, user, messaging, group and friend-circle changes without holding the engine. A single
 * eagerly created instance keeps one Context, which init must set before any send method runs.
 * Each send method builds an Intent from one ACTION_ constant and attaches its arguments under the
 * matching EXTRA_ keys. Most of them log the call, and every one passes the Intent to
 * context.sendBroadcast. Senders that call setPackage limit delivery to receivers in the app's own
 * package, while the others reach any receiver registered for the action.
 */
package com.lorretec.evterel.engine.broadcast;

import LordaVik.UserMsg;

import android.content.Context;
import android.content.Intent;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.DeviceManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;

import java.util.ArrayList;

public class BroadcastSender
{
	private static final String TAG = "Engine.BroadcastSender";
	
	/**
	 * Created during class initialization, which the JVM runs once, so getInstance always returns
	 * this same object without locking. Its context stays null until init is called.
	 */
	private static BroadcastSender instance = new BroadcastSender();
	/**
	 * Read by every send method for sendBroadcast, and by some for getPackageName. While it is
	 * null each send throws NullPointerException. In sendPushMsgBC that happens only after
	 * msg.msgID has been read for the log.
	 */
	private Context context;
	
	/**
	 * Intent filters compare action strings exactly and case-sensitively, so receivers must
	 * register these values character for character, prefix included.
	 */
	public static final String ACTION_ENGINE_READY = "evteRel.engineReady";
	public static final String ACTION_CMDCONN_STATE = "evteRel.cmdConnStateChange";	//指令通道连接状态改变
	public static final String ACTION_DATACONN_STATE = "evteRel.dataConnStateChange";
	public static final String ACTION_DEVICESTATE = "evteRel.deviceStateChange";
	public static final String ACTION_DEVICELOCK = "evteRel.deviceLock";
	public static final String ACTION_DEVICEUNLOCK = "evteRel.deviceUnLock";
	public static final String ACTION_DEVICERESET = "evteRel.deviceReset";
	
	public static final String ACTION_ENGINESERVICE_STOP = "evteRel.engineServiceStop";
	public static final String ACTION_USER_LONGTIME_NOACTION = "evteRel.userLongTimeNoAction";
	public static final String ACTION_ALLUSERDATACLEAR = "evteRel.allUserDataClear";
	public static final String ACTION_USERSTATE = "evteRel.userStateChange";
	public static final String ACTION_PUSHMSG = "evteRel.pushMsg";
	public static final String ACTION_PORTAL_STARTED = "evteRel.portalStarted";
	public static final String ACTION_PORTAL_EXITED = "evteRel.portalExited";
	public static final String ACTION_DEVICE_ROOTED = "evteRel.deviceRooted";
	public static final String ACTION_WAS_EXIT = "evteRel.was.exited";	//微应用退出
	public static final String ACTION_REFRESH_CONFIG_FROM_SERVER_SUCC = "evteRel.refreshConfigFromServerSucc";
	
	/**
	 * The prefix here is lowercase "evterel", so a filter for "evteRel.clientNewVersion" would not
	 * receive this action.
	 */
	public static final String ACTION_CLIENT_NEW_VERSION = "evterel.clientNewVersion";
	public static final String ACTION_SYNC_FRIENDS_FINISH = "eweixin.syncFriendsFinish";
	public static final String ACTION_SINGLE_FRIEND_CHANGE = "eweixin.singleFriendChange";
	
	public static final String ACTION_USER_NAME_CHANGE = "eweixin.userNameChange";
	
	public static final String ACTION_NEW_CONCACTOR = "eweixin.newContactor";
	
	public static final String ACTION_SESSION_CHANGE = "eweixin.sessionChange";
	public static final String ACTION_SESSION_CONTENT_CHANGE = "eweixin.sessionContentChange";
	public static final String ACTION_MESSAGE_IMAGE_COMPLETE = "eweixin.messageImageComplete";
	
	public static final String ACTION_PUBLIC_SRV_ICON_CHANGE= "eweixin.publicSrvIconChange";
	public static final String ACTION_PUBLIC_SRV_DETAIL_CHANGE = "eweixin.publicSrvDetailChange";
	public static final String ACTION_CAN_PUBLIC_SRV_CHANGE = "eweixin.canPublicSrvChange";
	public static final String ACTION_MY_PUBLIC_SRV_CHANGE = "eweixin.myPublicSrvChange";
	
	public static final String ACTION_RECEIVING_STATE_CHANGE = "eweixin.receivingMsgStateChange";
	
	/**
	 * These two actions have no dotted prefix, and receivers still match the literal strings
	 * "send_multi_pics" and "cancel_multi_pics".
	 */
	public static final String ACTION_SEND_MULTI_PICS = "send_multi_pics";
	public static final String ACTION_CANCEL_MULTI_PICS = "cancel_multi_pics";

	public static final String ACTION_TEXT_PIC_CHANGE= "eweixin.textPicChange";
	public static final String ACTION_CONTACTOR_ICON_CHANGE= "eweixin.contactorIconChange";
	public static final String ACTION_FRIEND_CYCLE_NEW_MSG = "eweixin.friendCycleNewMsg";
	public static final String ACTION_CONTACTS_NEW_MSG = "eweixin.contactsNewMsg";	//通讯录新消息通知
	public static final String ACTION_FRIEND_CYCLE_IMAGE_RESULT = "eweixin.friendCycleImageResult";
	public static final String ACTION_FRIEND_CYCLE_MSG_SEND_RESULT = "eweixin.friendCycleMsgSendResult";
	public static final String ACTION_FRIEND_CYCLE_MSG_DELETE = "eweixin.friendCycleMsgDelete";	//删除一条消息
	public static final String ACTION_FRIEND_CYCLE_CLIENT_MSG_DELETE = "eweixin.friendCycleClientMsgDelete";
	public static final String ACTION_FRIEND_CYCLE_WALLPAPER_CHANGE = "eweixin.friendCycleWallpaperChange";
	
	
	public static final String ACTION_GROUP_SYNC_FINISH = "eweixin.groupSyncFinish";	//同步所有组信息完成
	public static final String ACTION_GROUP_PORPERTY_CHANGE = "eweixin.groupPropertyChange";	//组属性或组信息变化
	public static final String ACTION_GROUP_MEMEBER_CHANGE = "eweixin.groupMemberChange";	//组成员信息变化
	public static final String ACTION_GROUP_STATE_CHANGE = "eweixin.groupStateChange";	//组状态信息变化
	//参数
	public static final String EXTRA_CMDCONN_STATE = "evteRel.cmdConnState";
	/**
	 * Receivers look up each extra by key, and a key is present only on intents whose sender puts
	 * it. For example, EXTRA_USERID appears on ACTION_USERSTATE intents only when a non-null
	 * userID was given.
	 */
	public static final String EXTRA_CMDCONN_USERID = "evteRel.cmdConnUserID";
	public static final String EXTRA_DATACONN_STATE = "evteRel.dataConnState";
	public static final String EXTRA_USERSTATE = "evteRel.userState";
	public static final String EXTRA_USERREASON = "evteRel.userStateChangeReason";
	public static final String EXTRA_USERID = "evteRel.userID";
	public static final String EXTRA_DEVICESTATE = "evteRel.deviceState";
	public static final String EXTRA_PUSHMSG_USERID = "evteRel.pushMsg.userID";
	public static final String EXTRA_PUSHMSG_MSG = "evteRel.pushMsg.msg";

	public static final String EXTRA_CONTACTOR_ID = "eweixin.contactorIconChange.contactorID";
	
	public static final String EXTRA_SESSION_CHANGE_SESSIONID = "eweixin.sessionChange.sessionID";
	
	public static final String EXTRA_MESSAGE_IMAGE_COMPLETE_SESSION_ID = "eweixin.messageImageComplete.sessionID";
	public static final String EXTRA_MESSAGE_IMAGE_COMPLETE_MESSAGE_ID = "eweixin.messageImageComplete.messageID";
	
	
	public static final String EXTRA_SESSION_CONTENT_CHANGE_SESSION_ID = "eweixin.sessionContentChange.sessionID";
	public static final String EXTRA_SESSION_CONTENT_CHANGE_MESSAGE_ID = "eweixin.sessionContentChange.messageID";
	
	public static final String EXTRA_FRIEND_ID = "eweixin.singleFriendChange.friendID";
	
	public static final String EXTRA_NEW_CONCACTOR_COUNT = "eweixin.newContactor.count";
	
	public static final String EXTRA_PUBLIC_SRV_ICON_CHANGE_SID = "eweixin.publicSrvIconChange.sid";
	
	public static final String EXTRA_PUBLIC_SRV_DETAIL_CHANGE_SID = "eweixin.publicSrvDetailChange.sid";
	
	public static final String EXTRA_TEXT_PIC_CHANGE_SESSION_ID = "eweixin.textPicChange.sessionID";
	public static final String EXTRA_TEXT_PIC_CHANGE_MSG_ID = "eweixin.textPicChange.msgID";
	public static final String EXTRA_TEXT_PIC_CHANGE_HYBRID_ID = "eweixin.textPicChange.hybridID";
	
	public static final String EXTRA_FRIEND_CYCLE_NEW_MSG_FLAG = "eweixin.friendCycleNewMsg.flag";
	public static final String EXTRA_CONTACTS__NEW_MSG_FLAG = "eweixin.contactsNewMsg.flag";
	public static final String EXTRA_FRIEND_CYCLE_NEW_MSG_USERID = "eweixin.friendCycleNewMsg.userID";
	
	public static final String EXTRA_FRIEND_CYCLE_IMAGE_RESULT_MSGID = "eweixin.friendCycleImageResult.msgID";
	public static final String EXTRA_FRIEND_CYCLE_IMAGE_RESULT_USERID = "eweixin.friendCycleImageResult.userID";
	public static final String EXTRA_FRIEND_CYCLE_IMAGE_RESULT_INDEX = "eweixin.friendCycleImageResult.index";
	public static final String EXTRA_FRIEND_CYCLE_IMAGE_RESULT_FLAG = "eweixin.friendCycleImageResult.flag";
	
	/**
	 * This key carries the clientMsgID argument of sendFriendCyclySendResultBC, not a server ID.
	 */
	public static final String EXTRA_FRIEND_CYCLE_MSG_SEND_RESULT_NATIVEID = "eweixin.friendCycleMsgSendResult.nativeID";
	public static final String EXTRA_FRIEND_CYCLE_MSG_SEND_RESULT_MSGID = "eweixin.friendCycleMsgSendResult.msgID";
	public static final String EXTRA_FRIEND_CYCLE_MSG_SEND_RESULT_FLAG = "eweixin.friendCycleMsgSendResult.flag";
	
	public static final String EXTRA_FRIEND_CYCLE_MSG_DELETE_MSGID = "eweixin.friendCycleMsgDelete.msgID";
	public static final String EXTRA_FRIEND_CYCLE_MSG_DELETE_FLAG = "eweixin.friendCycleMsgDelete.flag";
	
	/**
	 * The constant name ends in MSGID, but it is the key for the clientMsgID argument of
	 * sendFriendCyclyDeleteClientMsgResultBC.
	 */
	public static final String EXTRA_FRIEND_CYCLE_CLIENT_MSG_DELETE_MSGID = "eweixin.friendCycleClientMsgDelete.clientMsgID";
	
	public static final String EXTRA_FRIEND_CYCLE_WALLPAPER_CHANGE_USERID = "eweixin.friendCycleWallpaperChange.userID";
	
	/**
	 * These keys have no prefix, and EXTRA_CONTENT_DESCRIPTION holds "contentDisposition".
	 * Receivers must use the constants rather than keys inferred from the names.
	 */
	public static final String EXTRA_FILENAME  =  "filename";
    public static final String EXTRA_MIMETYPE  =  "mimeType";
    public static final String EXTRA_CONTENT_LENGTH  =  "contentLength";
    public static final String EXTRA_URL  =  "url";
    public static final String EXTRA_UA  =  "UserAgent";
    public static final String EXTRA_COOKIE  =  "cookie";
    public static final String EXTRA_CONTENT_DESCRIPTION  =  "contentDisposition";
    
    public static final String EXTRA_GROUP_PORPERTY_CHANGE_GROUPID  =  "eweixin.groupPropertyChange.groupId";
    
    public static final String EXTRA_GROUP_MEMBER_CHANGE_GROUPID  =  "eweixin.groupMemberChange.groupId";
    
    public static final String EXTRA_GROUP_STATE_CHANGE_GROUPID  =  "eweixin.groupStateChange.groupId";
    
    public static final String EXTRA_GROUP_STATE_CHANGE_STATE  =  "eweixin.groupStateChange.state";

	public static final String EXTRA_RECEIVING_STATE  =  "eweixin.receivingMsgState";
	/**
	 * Holds the same string as ACTION_USER_NAME_CHANGE. An intent's action and its extra keys are
	 * separate, so the user name is still read back under this key.
	 */
	public static final String EXTRA_USER_NAME = "eweixin.userNameChange";
	/**
	 * Same value as ACTION_SEND_MULTI_PICS, which works for the same reason: the action and the
	 * extras key do not collide.
	 */
	public static final String EXTRA_SEND_MULTI_PICS_LIST = "send_multi_pics";

	public static final String ACTION_WEBVIEW_DOWNLOAD = "evteRel.webviewDownload";
	
	/**
	 * Private so that the only instance is the one getInstance hands out.
	 */
	private BroadcastSender()
	{
		
	}
	
	public static BroadcastSender getInstance()
	{
		return instance;
	}
	
	/**
	 * Must be called before any send method. The static instance keeps the given Context for the
	 * life of the process, and a second call replaces it for all later sends.
	 */
	public void init(Context context)
	{
		this.context = context;
	}
	
	/**
	* 功能描述: 发送引擎已就绪的广播
	*/
	public void sendEngineReadyBC()
	{
		Log.info(TAG, "sendEngineReadyBC()");
		Intent intent = new Intent(ACTION_ENGINE_READY);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送指令通道的连接状态改变广播
	* @param connectState 指令通道的连接状态
	*/
	public void sendCommandConnectionStateChangeBC(CommunicatorManagerInterface.ConnState connectState)
	{
		Log.info(TAG, "sendCommandConnectionStateChangeBC("+connectState+")");
		Intent intent = new Intent(ACTION_CMDCONN_STATE);
		// The state is attached as an object, so receivers read it with the getter for the
		// putExtra overload its type selects and cast it back to
		// CommunicatorManagerInterface.ConnState.
		intent.putExtra(EXTRA_CMDCONN_STATE, connectState);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送指令通道的连接状态改变广播
	* @param connectState 指令通道的连接状态
	* @param userIDFromServer 服务端返回的用户ID
	*/
	public void sendCommandConnectionStateChangeBC(CommunicatorManagerInterface.ConnState connectState, String userIDFromServer)
	{
		Log.info(TAG, "sendCommandConnectionStateChangeBC("+connectState+","+userIDFromServer+")");
		Intent intent = new Intent(ACTION_CMDCONN_STATE);
		intent.putExtra(EXTRA_CMDCONN_STATE, connectState);
		intent.putExtra(EXTRA_CMDCONN_USERID, userIDFromServer);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送数据通道的连接状态改变广播
	* @param connectState  数据通道的连接状态
	*/
	public void sendDataConnectionStateChangeBC(CommunicatorManagerInterface.ConnState connectState)
	{
		Log.info(TAG, "sendDataConnectionStateChangeBC("+connectState+")");
		// A separate action from the command channel, so listeners for one channel are not woken
		// by changes on the other.
		Intent intent = new Intent(ACTION_DATACONN_STATE);
		intent.putExtra(EXTRA_DATACONN_STATE, connectState);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送设备认证状态改变广播
	* @param flag DeviceAuthedFlag
	*/
	public void sendDeviceSatateChangeBC(DeviceManagerInterface.DeviceAuthedFlag flag)
	{
		Log.info(TAG, "sendDeviceSatateChangeBC("+flag+")");
		Intent intent = new Intent(ACTION_DEVICESTATE);
		// The flag is attached as an object, like the connection states, and receivers cast it
		// back to DeviceManagerInterface.DeviceAuthedFlag.
		intent.putExtra(EXTRA_DEVICESTATE, flag);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送设备锁定广播
	*/
	public void sendDeviceLockBC()
	{
		Log.info(TAG, "sendDeviceLockBC()");
		Intent intent = new Intent(ACTION_DEVICELOCK);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送设备解锁广播
	*/
	public void sendDeviceUnLockBC()
	{
		Log.info(TAG, "sendDeviceUnLockBC()");
		Intent intent = new Intent(ACTION_DEVICEUNLOCK);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送设备重置广播
	*/
	public void sendDeviceResetBC()
	{
		Log.info(TAG, "sendDeviceResetBC()");
		Intent intent = new Intent(ACTION_DEVICERESET);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送引擎服务停止广播
	*/
	public void sendEngineServiceStopBC()
	{
		Log.info(TAG, "sendEngineServiceStopBC()");
		Intent intent = new Intent(ACTION_ENGINESERVICE_STOP);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送用户长时间无操作广播
	*/
	public void sendUserLongTimeNoActionBC()
	{
		Log.info(TAG, "sendUserLongTimeNoActionBC()");
		Intent intent = new Intent(ACTION_USER_LONGTIME_NOACTION);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送清除所有用户数据广播
	*/
	public void sendAllUserDataClearBC()
	{
		Log.info(TAG, "sendAllUserDataClearBC()");
		Intent intent = new Intent(ACTION_ALLUSERDATACLEAR);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送用户状态改变广播
	* @param state 用户状态
	* @param reason 状态改变原因
	* @param userID 用户ID，为null时不放入广播
	*/
	public void sendUserSatateChangeBC(User.UserState state, User.StateChangeReason reason, String userID)
	{
		Log.info(TAG, "sendUserSatateChangeBC("+state+","+reason+","+userID+")");
		Intent intent = new Intent(ACTION_USERSTATE);
		// State and reason are put unconditionally, even when null. Only userID is guarded below.
		intent.putExtra(EXTRA_USERSTATE, state);
		intent.putExtra(EXTRA_USERREASON, reason);
		// Skipping the put leaves the key absent. getStringExtra returns null either way, but
		// hasExtra tells the two apart: a call with userID null gives hasExtra(EXTRA_USERID) ==
		// false.
		if(userID != null)
			intent.putExtra(EXTRA_USERID, userID);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送推送消息广播
	* @param userID 用户ID
	* @param msg 推送消息
	*/
	public void sendPushMsgBC(String userID, UserMsg msg)
	{
		// msg.msgID is read for the log before the Intent exists, so a null msg throws
		// NullPointerException and nothing is broadcast.
		Log.info(TAG, "sendPushMsgBC("+userID+","+msg.msgID+")");
		Intent intent = new Intent(ACTION_PUSHMSG);
		intent.putExtra(EXTRA_PUSHMSG_USERID, userID);
		intent.putExtra(EXTRA_PUSHMSG_MSG, msg);
		// setPackage with this app's own package name limits delivery to receivers inside the app.
		// Other apps listening for ACTION_PUSHMSG do not get the user ID or the message object.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送门户已启动广播
	*/
	public void sendPortalStartedBC()
	{
		Log.info(TAG, "sendPortalStartedBC()");
		Intent intent = new Intent(ACTION_PORTAL_STARTED);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送门户已退出广播
	*/
	public void sendPortalExitedBC()
	{
		Log.info(TAG, "sendPortalExitedBC()");
		Intent intent = new Intent(ACTION_PORTAL_EXITED);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送设备已ROOT广播
	*/
	public void sendDeviceRootedBC()
	{
		Log.info(TAG, "sendDeviceRootedBC()");
		Intent intent = new Intent(ACTION_DEVICE_ROOTED);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送好友同步完成广播
	*/
	public void sendSyncFriendsFinishBC()
	{
		Log.info(TAG, "sendSyncFriendsFinishBC()");
		Intent intent = new Intent(ACTION_SYNC_FRIENDS_FINISH);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送单个好友变化广播
	* @param friendID 好友ID
	*/
	public void sendSingleFriendChangeBC(String friendID)
	{
		Log.info(TAG, "sendSingleFriendChangeBC()");
		Intent intent = new Intent(ACTION_SINGLE_FRIEND_CHANGE);
		intent.putExtra(EXTRA_FRIEND_ID, friendID);
		// Restricted to this app's package, as are the contactor-icon, session, message-image and
		// text-picture broadcasts below.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送新联系人广播
	* @param contactorCount 新联系人数量
	*/
	public void sendNewContactorBC(int contactorCount)
	{
		Log.info(TAG, "sendNewContactorBC()");
		Intent intent = new Intent(ACTION_NEW_CONCACTOR);
		// The count is an int extra. For example, sendNewContactorBC(3) makes
		// getIntExtra(EXTRA_NEW_CONCACTOR_COUNT, 0) return 3. A real count of 0 looks the same as
		// the default if the receiver also uses 0.
		intent.putExtra(EXTRA_NEW_CONCACTOR_COUNT, contactorCount);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送联系人头像变化广播
	* @param contactorID 联系人ID
	*/
	public void sendContactorIconChangeBC(String contactorID)
	{
		Log.info(TAG, "sendContactorIconChangeBC()");
		Intent intent = new Intent(ACTION_CONTACTOR_ICON_CHANGE);
		intent.putExtra(EXTRA_CONTACTOR_ID, contactorID);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送会话变化广播
	* @param sessionID 会话ID
	*/
	public void sendSessionChangeBC(String sessionID)
	{
		Log.info(TAG, "sendSessionChangeBC()");
		Intent intent = new Intent(ACTION_SESSION_CHANGE);
		intent.putExtra(EXTRA_SESSION_CHANGE_SESSIONID, sessionID);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送会话内容变化广播
	* @param sessionID 会话ID
	* @param messageID 消息ID
	*/
	public void sendSessionContentChangeBC(String sessionID, int messageID)
	{
		Log.info(TAG, "sendSessionContentChangeBC()");
		Intent intent = new Intent(ACTION_SESSION_CONTENT_CHANGE);
		intent.putExtra(EXTRA_SESSION_CONTENT_CHANGE_SESSION_ID, sessionID);
		// messageID is stored as an int, so receivers must call getIntExtra for it; getStringExtra
		// on this key yields null. The session ID is a String.
		intent.putExtra(EXTRA_SESSION_CONTENT_CHANGE_MESSAGE_ID, messageID);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送消息图片下载完成广播
	* @param sessionID 会话ID
	* @param messageID 消息ID
	*/
	public void sendMessageImageCompleteBC(String sessionID, int messageID)
	{
		Log.info(TAG, "sendMessageImageCompleteBC()");
		Intent intent = new Intent(ACTION_MESSAGE_IMAGE_COMPLETE);
		intent.putExtra(EXTRA_MESSAGE_IMAGE_COMPLETE_SESSION_ID, sessionID);
		// The same mixed types as the session-content broadcast: a String session ID and an int
		// message ID under their own keys.
		intent.putExtra(EXTRA_MESSAGE_IMAGE_COMPLETE_MESSAGE_ID, messageID);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送公众服务详情变化广播
	* @param sid 公众服务ID
	*/
	public void sendPublicSrvDetailChangeBC(String sid)
	{
		Log.info(TAG, "sendPublicSrvDetailChangeBC()");
		Intent intent = new Intent(ACTION_PUBLIC_SRV_DETAIL_CHANGE);
		// No setPackage here or in the other public-service senders, so any receiver registered
		// for these actions gets them.
		intent.putExtra(EXTRA_PUBLIC_SRV_DETAIL_CHANGE_SID, sid);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送公众服务图标变化广播
	* @param sid 公众服务ID
	*/
	public void sendPublicSrvIconChangeBC(String sid)
	{
		Log.info(TAG, "sendPublicSrvIconChangeBC()");
		Intent intent = new Intent(ACTION_PUBLIC_SRV_ICON_CHANGE);
		intent.putExtra(EXTRA_PUBLIC_SRV_ICON_CHANGE_SID, sid);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 可关注公众服务变化
	*/
	public void sendCanPublicSrvChangeBC()
	{
		Log.info(TAG, "sendCanPublicSrvChangeBC()");
		Intent intent = new Intent(ACTION_CAN_PUBLIC_SRV_CHANGE);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 我的公众服务变化
	*/
	public void sendMyPublicSrvChangeBC()
	{
		Log.info(TAG, "sendMyPublicSrvChangeBC()");
		Intent intent = new Intent(ACTION_MY_PUBLIC_SRV_CHANGE);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送图文消息变化广播
	* @param sessionID 会话ID
	* @param msgID 消息ID
	* @param hybridID 图文ID
	*/
	public void sendTextPicChangeBC(String sessionID, int msgID, String hybridID)
	{
		Log.info(TAG, "sendTextPicChangeBC sessionID >> "+sessionID + " msgID >> " + msgID + " hybridID >> " + hybridID);
		Intent intent = new Intent(ACTION_TEXT_PIC_CHANGE);
		intent.putExtra(EXTRA_TEXT_PIC_CHANGE_SESSION_ID, sessionID);
		// msgID is an int while sessionID and hybridID are Strings, so the receiver needs
		// getIntExtra for the middle key only.
		intent.putExtra(EXTRA_TEXT_PIC_CHANGE_MSG_ID, msgID);
		intent.putExtra(EXTRA_TEXT_PIC_CHANGE_HYBRID_ID, hybridID);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送朋友圈新消息广播
	* @param flag 是否有新消息
	* @param userID 用户ID
	*/
	public void sendFriendCyclyNewMessageBC(boolean flag, String userID)
	{
		Log.info(TAG, "sendFriendCyclyNewMessageBC flag >> " + flag + " userID >> " + userID);
		Intent intent = new Intent(ACTION_FRIEND_CYCLE_NEW_MSG);
		// Booleans are read with getBooleanExtra(key, default). For example,
		// sendFriendCyclyNewMessageBC(true, id) makes
		// getBooleanExtra(EXTRA_FRIEND_CYCLE_NEW_MSG_FLAG, false) return true.
		intent.putExtra(EXTRA_FRIEND_CYCLE_NEW_MSG_FLAG, flag);
		intent.putExtra(EXTRA_FRIEND_CYCLE_NEW_MSG_USERID, userID);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送通讯录新消息广播
	* @param flag 是否有新消息
	*/
	public void sendContactsNewMessageBC(boolean flag)
	{
		Log.info(TAG, "sendContactsNewMessageBC flag >> " + flag);
		Intent intent = new Intent(ACTION_CONTACTS_NEW_MSG);
		intent.putExtra(EXTRA_CONTACTS__NEW_MSG_FLAG, flag);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送朋友圈大图下载结果广播
	* @param msgID 消息ID
	* @param userID 用户ID
	* @param index 图片序号
	* @param flag 是否成功
	*/
	public void sendFriendCyclyBigImageDownloadResultBC(String msgID, String userID, int index, boolean flag)
	{
		Log.info(TAG, "sendFriendCyclyBigImageDownloadResultBC msgID >> " + msgID + "userID >> " + userID + " index  >>" + index + " flag >> " + flag);
		Intent intent = new Intent(ACTION_FRIEND_CYCLE_IMAGE_RESULT);
		intent.putExtra(EXTRA_FRIEND_CYCLE_IMAGE_RESULT_MSGID, msgID);
		intent.putExtra(EXTRA_FRIEND_CYCLE_IMAGE_RESULT_USERID, userID);
		// The int index, together with msgID and userID, tells the receiver which picture of which
		// post the boolean result belongs to.
		intent.putExtra(EXTRA_FRIEND_CYCLE_IMAGE_RESULT_INDEX, index);
		intent.putExtra(EXTRA_FRIEND_CYCLE_IMAGE_RESULT_FLAG, flag);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送朋友圈消息发送结果广播
	* @param clientMsgID 客户端消息ID
	* @param msgID 消息ID
	* @param flag 是否成功
	*/
	public void sendFriendCyclySendResultBC(String clientMsgID, String msgID, boolean flag)
	{
		Log.info(TAG, "sendFriendCyclySendResultBC clientMsgID >> " + clientMsgID + " msgID >> " + msgID + " flag >> " + flag);
		Intent intent = new Intent(ACTION_FRIEND_CYCLE_MSG_SEND_RESULT);
		// Carrying both IDs lets a receiver match the client-side ID it already holds with the
		// msgID sent alongside, and flag reports whether the send succeeded.
		intent.putExtra(EXTRA_FRIEND_CYCLE_MSG_SEND_RESULT_NATIVEID, clientMsgID);
		intent.putExtra(EXTRA_FRIEND_CYCLE_MSG_SEND_RESULT_MSGID, msgID);
		intent.putExtra(EXTRA_FRIEND_CYCLE_MSG_SEND_RESULT_FLAG, flag);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 删除msgID对应的一条消息
	* @param msgID 消息ID
	* @param flag 是否成功
	*/
	public void sendFriendCyclyDeleteContentResultBC(String msgID, boolean flag)
	{
		// Only msgID is logged. The success flag still goes into the Intent.
		Log.info(TAG, "sendFriendCyclyDeleteContentResultBC msgID >> " + msgID);
		Intent intent = new Intent(ACTION_FRIEND_CYCLE_MSG_DELETE);
		intent.putExtra(EXTRA_FRIEND_CYCLE_MSG_DELETE_MSGID, msgID);
		intent.putExtra(EXTRA_FRIEND_CYCLE_MSG_DELETE_FLAG, flag);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送删除客户端消息结果广播
	* @param clientMsgID 客户端消息ID
	*/
	public void sendFriendCyclyDeleteClientMsgResultBC(String clientMsgID)
	{
		Log.info(TAG, "sendFriendCyclyDeleteClientMsgResultBC clientMsgID >> " + clientMsgID);
		Intent intent = new Intent(ACTION_FRIEND_CYCLE_CLIENT_MSG_DELETE);
		// Only the client-side ID is sent. There is no success flag, unlike the server-side delete
		// broadcast above.
		intent.putExtra(EXTRA_FRIEND_CYCLE_CLIENT_MSG_DELETE_MSGID, clientMsgID);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送朋友圈背景图变化广播
	* @param userID 用户ID
	*/
	public void sendFriendCyclyWallPaperChangeBC(String userID)
	{
		Log.info(TAG, "sendFriendCyclyWallPaperChangeBC");
		Intent intent = new Intent(ACTION_FRIEND_CYCLE_WALLPAPER_CHANGE);
		intent.putExtra(EXTRA_FRIEND_CYCLE_WALLPAPER_CHANGE_USERID, userID);
		// Carries just the user whose wallpaper changed, so receivers decide for themselves
		// whether it concerns the screen they show.
		context.sendBroadcast(intent);
	}
	
	
	/**
	* 功能描述: 发送客户端有新版本广播
	*/ 
	public void sendClientNewVersionBC()
	{
		Log.info(TAG, "sendClientNewVersionBC");
		Intent intent = new Intent(ACTION_CLIENT_NEW_VERSION);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 同步所有组信息完成
	*/ 
	public void sendGroupSyncFinishBC()
	{
		Log.info(TAG, "sendGroupSyncFinishBC");
		Intent intent = new Intent(ACTION_GROUP_SYNC_FINISH);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 组属性或组信息变化
	* @param groupId 组ID
	*/ 
	public void sendGroupPropertyChangeBC(String groupId)
	{
		Log.info(TAG, "sendGroupPropertyChangeBC groupId >> " + groupId);
		Intent intent = new Intent(ACTION_GROUP_PORPERTY_CHANGE);
		intent.putExtra(EXTRA_GROUP_PORPERTY_CHANGE_GROUPID, groupId);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 组成员信息变化
	* @param groupId 组ID
	*/ 
	public void sendGroupMemberChangeBC(String groupId)
	{
		Log.info(TAG, "sendGroupMemberChangeBC groupId >> " + groupId);
		Intent intent = new Intent(ACTION_GROUP_MEMEBER_CHANGE);
		intent.putExtra(EXTRA_GROUP_MEMBER_CHANGE_GROUPID, groupId);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 组状态信息变化
	* @param groupId 组ID
	* @param state 组状态
	*/ 
	public void sendGroupStateChangeBC(String groupId, int state)
	{
		Log.info(TAG, "sendGroupStateChangeBC groupId >> " + groupId + " state >> " + state);
		Intent intent = new Intent(ACTION_GROUP_STATE_CHANGE);
		intent.putExtra(EXTRA_GROUP_STATE_CHANGE_GROUPID, groupId);
		// The group state is a plain int extra, read with getIntExtra next to the String group ID.
		intent.putExtra(EXTRA_GROUP_STATE_CHANGE_STATE, state);
		context.sendBroadcast(intent);
	}

	
	/**
	* 功能描述: 用户名称变化
	* @param userName 新的用户名称
	*/ 
	public void sendUserNameChangeBC(String userName)
	{
		Log.info(TAG, "sendUserNameChangeBC userName >> " + userName);
		Intent intent = new Intent(ACTION_USER_NAME_CHANGE);
		intent.putExtra(EXTRA_USER_NAME, userName);
		context.sendBroadcast(intent);
	}

	/**
	 * 功能描述: 微应用退出
	 */
	public void sendWASExitBC()
	{
		// No log line, unlike most senders, so this broadcast leaves no trace in the log.
		Intent intent = new Intent(ACTION_WAS_EXIT);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 从服务端刷新配置成功
	*/ 
	public void sendRefreshConfigFromServerSuccBC()
	{
		// Also sent without logging and without extras. Receivers learn only that the refresh
		// succeeded.
		Intent intent = new Intent(ACTION_REFRESH_CONFIG_FROM_SERVER_SUCC);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 接收消息状态变化
	* @param stateFlag 接收状态
	*/ 
	public void sendReceivingStateChangeBC(boolean stateFlag)
	{
		Log.info(TAG, "sendReceivingStateChangeBC stateFlag >> " + stateFlag);
		Intent intent = new Intent(ACTION_RECEIVING_STATE_CHANGE);
		// The flag is read with getBooleanExtra, with a receiver-chosen default for when the key
		// is missing.
		intent.putExtra(EXTRA_RECEIVING_STATE, stateFlag);
		context.sendBroadcast(intent);
	}
	
	/**
	* 功能描述: 发送多选图片广播
	* @param paths 图片路径列表
	*/ 
	public void sendMultiPicBC(ArrayList<String> paths){
		Log.info(TAG, "sendMultiPicBC"); 
		Intent intent = new Intent(ACTION_SEND_MULTI_PICS); 
		// The list goes in as a String ArrayList extra, so receivers must use
		// getStringArrayListExtra with EXTRA_SEND_MULTI_PICS_LIST to get the paths back.
		intent.putStringArrayListExtra(EXTRA_SEND_MULTI_PICS_LIST, paths); 
		context.sendBroadcast(intent); 
	} 
	
	/**
	* 功能描述: 取消多选图片
	*/ 
	public void cancelMultiPicBC(){
		Log.info(TAG, "cancelMultiPicBC"); 
		// Carries no extras. The action alone tells receivers to drop the pending multi-picture
		// selection.
		Intent intent = new Intent(ACTION_CANCEL_MULTI_PICS); 
		context.sendBroadcast(intent); 
	} 
	
	
}

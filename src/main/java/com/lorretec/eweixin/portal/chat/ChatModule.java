/*
 * Keeps local chat sessions for person-to-person, public-service and group conversations, and
 * moves messages between the server, the per-user database and files. Incoming messages run
 * through dealSessionMsg, which checks the sender and stores a row. It also queues picture
 * downloads on two background threads, posts a notification, and parks the message ID in
 * pendingMsgIdMap until notifyMessageProcessComplete broadcasts the batch. Outgoing messages go
 * through sendChatMsg, which updates a row inserted earlier by generateMsgId, uploads pictures
 * synchronously with UserIconTask, sends the request and records success or failure;
 * sendFailedChatMsg retries a failed row. init must run before calls that use the context, threads
 * or maps, and destory stops and clears them; uploadingTaskMap is guarded by mLock, and
 * tempMsgOriMap carries picture rotations from setPicOritation to sendChatMsg.
 */
package com.lorretec.eweixin.portal.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.lorretec.common.crypto.Base64;
import com.lorretec.common.json.JSONParser;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.Constants;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Message;
import com.lorretec.evterel.portal.messageStack.Message.ContentType;
import com.lorretec.evterel.portal.messageStack.Message.MessageType;
import com.lorretec.evterel.portal.messageStack.Message.SenderType;
import com.lorretec.evterel.portal.messageStack.MessageStack;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.notification.NotificationModule;
import com.lorretec.eweixin.portal.chat.msg.P2PChatReq;
import com.lorretec.eweixin.portal.chat.msg.P2PChatRsp;
import com.lorretec.eweixin.portal.chat.task.MessageImageDownloadThread;
import com.lorretec.eweixin.portal.chat.task.NeedDownloadMsgImage;
import com.lorretec.eweixin.portal.chat.task.NeedDownloadTextPic;
import com.lorretec.eweixin.portal.chat.task.TextPicDownloadThread;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.icon.UserIconTask;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.group.ChatGroup;
import com.lorretec.eweixin.portal.group.ChatGroupMember;
import com.lorretec.eweixin.portal.group.GroupModule;
import com.lorretec.eweixin.portal.group.msg.SendGroupMessageReq;
import com.lorretec.eweixin.portal.group.msg.SendGroupMessageRsp;
import com.lorretec.eweixin.portal.publicserver.HttpUtil;
import com.lorretec.eweixin.portal.publicserver.PublicServerModule;
import com.lorretec.eweixin.portal.publicserver.PublicSrv;
import com.lorretec.eweixin.portal.publicserver.msg.SendPublicMsgReq;
import com.lorretec.eweixin.portal.publicserver.msg.SendPublicMsgRsp;
import com.lorretec.eweixin.portal.setting.SettingModule;
import com.lorretec.eweixin.portalUI.chat.SoundPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Used as one shared instance, so all the mutable state below is seen by every thread that calls
 * in.
 */
public class ChatModule {
	
	public static final String TAG = "ChatModule";
	public final static int PTYPE_P2P = 1; // 人人对话
	public final static int PTYPE_PUBLIC = 2; // 公众服务号对话
	public final static int PTYPE_GROUP = 3 ; //群组对话
	
	public final static String PUBLICSERV_PREFIX = "publicserv_";
	/**
	 * Status values of a message row: an outgoing row is written as NOT_SEND and later moved to
	 * SEND_FAILED or SEND_SUCCESS by sendChatMsg or sendFailedChatMsg, while incoming rows from
	 * dealSessionMsg are written as RECEIVED. The same values are stored as a session's last
	 * status.
	 */
	public final static int CHAT_MSG_STATUS_NOT_SEND = 1;
	public final static int CHAT_MSG_STATUS_SEND_FAILED = 2;
	public final static int CHAT_MSG_STATUS_SEND_SUCCESS = 3;
	public final static int CHAT_MSG_STATUS_RECEIVED = 4;
	
	/**
	 * Returned in place of a server error code when an outgoing message is abandoned: the user
	 * logged out, the upload was force-stopped (-9999) or failed, or the session's chat_msg_ table
	 * no longer exists. In the logged-out, force-stopped and missing-table cases the row is not
	 * updated.
	 */
	public final static int ZOMBIE_MSG = -998 ;
	
	/**
	 * Created lazily by getInstance; it is not usable until init has supplied a context.
	 */
	private static ChatModule instance ;
	
	private Context context;
	private String currSessionID;	// 当前对话的ID.中途切后台的时候,可以识别是在和谁聊天
	
	private MessageImageDownloadThread downloadThread ;
	
	private TextPicDownloadThread textPicDownloadThread;
	
	// 各会话当中正在进行的上传任务
	private Map<String,List<UserIconTask>>  uploadingTaskMap ;
	
	private Map<String,Boolean> fixFlagMap;	// fix消息状态,只允许每个会话fix一次
	/**
	 * sdf_S reads and writes the fourteen-digit year-to-second stamps used for server times and
	 * message versions, sdf_D formats a session's last time, and sdf_M gives the eight-digit day
	 * folder in picture upload paths. The three instances are shared by every caller of the
	 * module.
	 */
	private SimpleDateFormat sdf_S = new SimpleDateFormat("yyyyMMddHHmmss");
	private SimpleDateFormat sdf_D = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdf_M = new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * Supplies the last character of each mixed text-picture item ID: nextInt(9) yields a digit
	 * from 0 to 8, appended after the current milliseconds.
	 */
	Random random = new Random();
	
	/**
	 * Gap that starts a new time divider: 300000 ms. A message whose server time is more than this
	 * after the previous message's gets dividerTime set; a gap of exactly 300000 ms does not.
	 */
	public final static long DIVIDER_SPAN = 5*60*1000; // 间隔5分钟
	
	private ChatModule(){
	}
	
	/**
	 * synchronized so that two threads calling at once cannot each build an instance. It does not
	 * call init; that has to happen before the instance is used.
	 */
	public static synchronized ChatModule getInstance(){
		if(instance == null){
			instance = new ChatModule();
		}
		return instance ;
	}
	
	/**
	 * 设置当前对话ID
	 * @param sessionID
	 */
	public void setCurrSession(String sessionID){
		this.currSessionID = sessionID;
	}
	
	/**
	 * 退出了当前session
	 * @param sessionID
	 */
	public void exitCurrSession(String sessionID){
		this.currSessionID = null ;
	}
	
	/**
	 * 提供精确判断在哪个会话的通知IF
	 * @return
	 */
	public String getCurrSessionID(){
		return this.currSessionID; 
	}
	
	/**
	 * 获取单会话的未读信息数量
	 * @return
	 */
	public int getSessionUnreadCount(String sessionID){
		return ChatDAO.getSessionUnreadCount(sessionID);
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	public void init(Context context){
		this.context = context ;
		downloadThread = new MessageImageDownloadThread(context);
		downloadThread.start();
		
		textPicDownloadThread = new TextPicDownloadThread(context);
		textPicDownloadThread.start();
		
		uploadingTaskMap = new HashMap<String, List<UserIconTask>>();
		fixFlagMap = new HashMap<String, Boolean>();
		
		// Decodes all seven note bitmaps unconditionally, overwriting any loaded earlier.
		initImageCache();
		// Starts with no messages counted, so notifyMessageProcessComplete does nothing until
		// dealSessionMsg has accepted a message.
		msgCountDuringMessageGet = 0 ;
	}
	
	/**
	 * Decoded from drawables by initImageCache and recycled and nulled by releaseImageCache during
	 * destory; after destory they stay null until one of the initImageCache methods runs again.
	 */
	public Bitmap sendSoundItemMain;
	public Bitmap sendSoundItem1;
	public Bitmap sendSoundItem2;
	public Bitmap sendSoundItem3;
	public Bitmap receiveSoundItem1;
	public Bitmap receiveSoundItem2;
	public Bitmap receiveSoundItem3;
	
	
	/**
	 * 同步加载音符图片,仅在尚未加载时创建
	 * @param c
	 */
	public void initImageCache(Context c) {
		if (sendSoundItemMain == null) {
			sendSoundItemMain = BitmapFactory.decodeResource(
					c.getResources(), R.drawable.send_sound_item_main);
			sendSoundItem1 = BitmapFactory.decodeResource(
					c.getResources(), R.drawable.send_sound_item1);
			sendSoundItem2 = BitmapFactory.decodeResource(
					c.getResources(), R.drawable.send_sound_item2);
			sendSoundItem3 = BitmapFactory.decodeResource(
					c.getResources(), R.drawable.send_sound_item3);
			
			receiveSoundItem1 = BitmapFactory.decodeResource(
					c.getResources(), R.drawable.receive_sound_item_1);
			receiveSoundItem2 = BitmapFactory.decodeResource(
					c.getResources(), R.drawable.receive_sound_item_2);
			receiveSoundItem3 = BitmapFactory.decodeResource(
					c.getResources(), R.drawable.receive_sound_item_3);
		}
	}
	
	/**
	 * Package-private variant used by init; it reads the stored context, so it cannot run before
	 * init sets it.
	 */
	void initImageCache(){
		sendSoundItemMain = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.send_sound_item_main);
		sendSoundItem1 = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.send_sound_item1);
		sendSoundItem2 = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.send_sound_item2);
		sendSoundItem3 = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.send_sound_item3);
		
		receiveSoundItem1 = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.receive_sound_item_1);
		receiveSoundItem2 = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.receive_sound_item_2);
		receiveSoundItem3 = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.receive_sound_item_3);
	}
	
	/**
	 * Precondition: all seven bitmaps are loaded, because each is recycled without a null check; a
	 * second call before reloading would throw NullPointerException on the first field.
	 */
	void releaseImageCache(){
		sendSoundItemMain.recycle(); sendSoundItemMain = null ;
		sendSoundItem1.recycle(); sendSoundItem1 = null ;
		sendSoundItem2.recycle(); sendSoundItem2 = null ;
		sendSoundItem3.recycle(); sendSoundItem3 = null ;
		
		receiveSoundItem1.recycle(); receiveSoundItem1 = null ;
		receiveSoundItem2.recycle(); receiveSoundItem2 = null ;
		receiveSoundItem3.recycle(); receiveSoundItem3 = null ;
	}

	/**
	 * 结束下载线程和所有上传任务,释放资源
	 */
	public void destory(){
		if(downloadThread!=null){
			downloadThread.closeThread();
		}
		
		if(textPicDownloadThread!=null){
			textPicDownloadThread.closeThread();
		}
		
		// 结束掉所有正在运行的会话当中的上传任务
		synchronized(mLock){
			// Holding mLock while walking the key set keeps sendChatMsg and sendFailedChatMsg,
			// which add and remove tasks under the same lock, from changing the map during the
			// loop.
			Set<String> keySet = uploadingTaskMap.keySet();
			for(String key : keySet){
				List<UserIconTask> sessionUploadingTasks = uploadingTaskMap.get(key);
				if(sessionUploadingTasks!=null){
					for(UserIconTask task : sessionUploadingTasks){
						task.stopCurrentTask();
					}
				}
			}
		}
		uploadingTaskMap.clear();
		fixFlagMap.clear();
		// Message IDs not yet broadcast by notifyMessageProcessComplete are dropped here, as are
		// rotations recorded by setPicOritation for pictures not yet sent.
		pendingMsgIdMap.clear();
		tempMsgOriMap.clear(); 
		releaseImageCache();
	}
	
	/**
	 * 获取所有的 对话列表
	 * @return
	 */
	public List<ChatSession> getChatSessions(){
		Log.info(TAG,"getChatSessions()");
		return ChatDAO.getChatSessions(); 
	}
	
	/**
	 * 获取所有 群组聊天 对话列表
	 * @return
	 */
	public List<ChatSession> getGroupChatSessions(){
		Log.info(TAG, "getGroupChatSessions()");
		return ChatDAO.getGroupChatSessions();
	}
	
	/**
	 * 新增新的 非 组织架构内的 对话
	 * @param userID
	 */
	public void newFriendSession(String userID){
		Message msg = new Message() ;
		msg.senderType = SenderType.USER ;
		msg.senderID = userID ;
		msg.sender = userID;
		msg.sendTime = sdf_S.format(System.currentTimeMillis());
		//避免重复
		msg.msgVersion = "-" + sdf_S.format(System.currentTimeMillis()) ;
		
		msg.messageType = MessageType.SESSION ;
		
		msg.contentType = ContentType.TEXT;
		msg.content = "现在我们可以对话啦。";
		
		dealSessionMsg(msg);
	}
	
	/**
	 * 添加提示信息  
	 * @param groupId
	 * @param content
	 */
	public void addSessionHintMsg(String groupId,String content) {
		Message message = new Message() ;
		message.sender = "";
		message.senderID = groupId ;
		message.senderType = SenderType.GROUP ;
		message.sendTime = sdf_S.format(System.currentTimeMillis());
		//避免重复
		message.msgVersion = new StringBuilder().append(System.currentTimeMillis()).toString() ;
		
		message.contentType = ContentType.OTHER;
		message.content = content; 
		dealSessionMsg(message);
		
		// 通知刷新
		notifyMessageProcessComplete();
	}
	
	
	/**
	 * 模拟ID自增
	 * @param sessionID
	 * @return
	 */
	public int generateMsgId(String sessionID ,ChatSessionMessage msg){
		return (int)ChatDAO.addChatSessionMessage(sessionID, msg,false);
	}
	
	/**
	 * 处理消息回复
	 * @param message
	 */
	public void dealSessionMsg(Message message){
		Log.info(TAG, "dealSessionMsg");
		
		// 排查掉僵尸消息 - 会话列表&组织架构中不存在
		int pType = -9999 ;
		String pid = message.senderID;
		if(message.senderType==SenderType.USER){
			pType = PTYPE_P2P ;
			ContactorInfo contactor = ContactorDeptModule.getInstance().getContactorDetail(pid);
			if(contactor == null){
				Log.error(TAG,"Contactor Not Exist , Drop The Message "+ " msgVersion >> " + message.msgVersion + " contactorId >> " + pid );
				return;
			}
		}else if(message.senderType==SenderType.PUBLILC){
			pType = PTYPE_PUBLIC ;
			
			PublicSrv  publicSrv = PublicServerModule.getInstance().getPublicSrv(pid);
			if(publicSrv == null){
				Log.error(TAG,"PublicSrv Not Exist , Drop The Message "+ " msgVersion >> " + message.msgVersion + " publicSrvId >> " + pid);
				return;
			}
		}else if(message.senderType == SenderType.GROUP){
			pType = ChatModule.PTYPE_GROUP;
			ChatGroup group = GroupModule.getInstance().getGroupById(pid);
			if(group==null){
				Log.error(TAG,"Group Not Exist , Drop The Message "+ " msgVersion >> " + message.msgVersion + " publicSrvId >> " + pid);
				return ;
			}
		}
		// The session ID is the sender ID itself, because getSessionID ignores the type, and it is
		// used both in table names and in file paths.
		String sessionID = getSessionID(pid, pType);
		
		// 仅在已经登陆的情况下才能接受消息的处理
		if(UserModule.getInstance().getCurrUser() == null)
			return ;
		
		// Rejects IDs that would leave the user's chat folder, for example '../x', or that name
		// the folder itself, as an empty ID does, before any table or path is built from them.
		if(!isInsideChatDir(sessionID)){
			Log.error(TAG,"Invalid Session Id , Drop The Message "+ " msgVersion >> " + message.msgVersion + " sessionId >> " + sessionID);
			return ;
		}
		
		// Counted before the later early returns, so a message dropped below still lets
		// notifyMessageProcessComplete run; the flush then finds no pending entry for it.
		msgCountDuringMessageGet++ ;	// 累计本次处理的消息数
		
		// 第一步，查询是否存在所谓的session,不存在就新建
		boolean isSessionExist = ChatDAO.isSessionExist(message.senderID, pType);
		if (!isSessionExist) {
			ChatSession chatSession = new ChatSession();
			chatSession.sessionID = sessionID;
			chatSession.pid = message.senderID;
			chatSession.ptype = pType;
			chatSession.last_status = CHAT_MSG_STATUS_RECEIVED;
			chatSession.unread = 0;
			ChatDAO.addChatSession(chatSession);

			// Each session has its own table named chat_msg_<sessionID>; the later existence
			// checks look for this name.
			ChatDAO.addChatSessionMessageTable(sessionID);
			
			if(pType == PTYPE_PUBLIC){
				ChatDAO.addChatSessionMessageHybridTable(sessionID);
			}else if(pType == PTYPE_GROUP){
				//检查会话是否有效，群组对话仅仅只有当自己在群当中才有效，不在情况下为无效
				if(GroupModule.getInstance().isGroupExist(pid) == false){
					Log.error(TAG, "特殊情况：当用户被T出群后，很长时间没有登录过，并且换了一部手机，同步后也不会有这个群的信息，但是又有可能收到没退群之前的信息," +
							"所以要先去拿一下群信息");
					
					// A non-zero result aborts the message, but the session row and tables created
					// above stay, so the next message for this group takes the existing-session
					// path and skips this lookup.
					int retCode = GroupModule.getInstance().getGroupInfoFromServer(pid);
					if(retCode != 0)
						return;
				}
			}
		}
		
		if(UserModule.getInstance().getCurrUser() == null)
			return ;

		// 判断当前消息是否已经在版本当中存在
		boolean isMsgExist = ChatDAO.isMsgExist(sessionID, message.msgVersion);
		if (isMsgExist) {
			Log.error(TAG,"Drop Message " + " msgVersion >> " + message.msgVersion + " Cause Allready Exist");
			return;
		}
		
		ChatSessionMessage msg = new ChatSessionMessage();
		// Incoming rows use MSG_TYPE_RECEIVED. sendChatMsg writes MSG_TYPE_SEND, and hint messages (OTHER) are
		// switched to MSG_TYPE_SPECIAL below.
		msg.msg_type = ChatSessionMessage.MSG_TYPE_RECEIVED;
		msg.readStatus = ChatSessionMessage.STATE_NOT_READ;
		// In a group the row's sender is the member who wrote it (message.sender), not the group;
		// for other kinds it is the session's own ID.
		if(message.senderType == SenderType.GROUP){
			msg.senderID = message.sender;
		}else{
			msg.senderID = message.senderID;
		}
		msg.status = CHAT_MSG_STATUS_RECEIVED;
		msg.local_time = System.currentTimeMillis();
		// 转换时间,以sendTime为准
		long serverTime = 0;
		try {
			Date date = sdf_S.parse(message.sendTime);
			serverTime = date.getTime();
		} catch (Exception e) {
			Log.error(TAG, "",e);
		}
		msg.server_time = serverTime;
		msg.ver = message.msgVersion;

		// content_type codes stored in the row: 3 picture, 1 text (also used for hints), 4 mixed
		// text-picture, 5 app, 6 voice, 7 card. Pictures and voice start with empty content
		// because their files are written after the row is inserted.
		if( message.contentType == ContentType.BASE64PIC|| message.contentType == ContentType.PIC_URL ){
			msg.content_type = 3;
			msg.content = "";
		} else if (message.contentType == ContentType.TEXT) {
			msg.content_type = 1;
			msg.content = (String) message.content;
			// Logs the text and then the numeric code of each character, one log line per
			// character.
			char[] chars = msg.content.toCharArray();
			Log.info(TAG, "message string >> " + msg.content);
			for (char c : chars) {
				Log.info(TAG, (int) c + "");
			}
		} else if (message.contentType == ContentType.TEXT_PIC) {
			msg.content_type = 4;
			msg.content = "图文混排的内容...";
		} else if (message.contentType == ContentType.APP) { // 收到应用消息
			msg.content_type = 5;
			// App content is a map; only its Title becomes the row text, and the whole map is kept
			// as JSON in temp1 further down.
			Map<String, Object> data = (Map<String, Object>) message.content;
			msg.content = (String) data.get("Title");
		} else if (message.contentType == ContentType.AUDIO) {
			msg.content_type = 6;
			msg.content = "";
		} else if (message.contentType == ContentType.CARD) {
			msg.content_type = 7;
			// Card content is kept whole as a JSON string.
			msg.content = JSONParser.toJSONString(message.content);
		} else if(message.contentType == ContentType.OTHER){
			msg.content_type = 1;
			msg.msg_type = ChatSessionMessage.MSG_TYPE_SPECIAL;
			msg.content = (String) message.content;
		}
		
		int msgID = -1;
		
		if(UserModule.getInstance().getCurrUser() == null)
			return ;
		
		// 检查聊天信息表是否存在
		boolean tbExist = ChatDAO.checkTableExistInUserDB("chat_msg_" + sessionID);
		
		// 这里做保护,防止用户退出后替换数据库的时候在操作原先的数据库
		if(tbExist == false){
			return ;
		}

		// 先入库,再计算与上一条消息之间是否超过DIVIDER_SPAN
		msgID = (int) ChatDAO.addChatSessionMessage(sessionID, msg,true);
		// The row has to be inserted first so msgID is known; computeDividerTime then compares
		// with row msgID - 1. The divider is set on msg only and reaches the database in the
		// branches below that call updateChatSessionMessage.
		msg.dividerTime = computeDividerTime(sessionID, msgID, serverTime);
		msg.msgID = msgID;
		
		String textPicMsgTitle = "";
		
		// Inline picture: decoded and written to <ROOTDIR>chat/<userID>/<senderID>/<msgID>.jpg.
		// senderID equals the session ID, so this is the same folder the other branches use. A
		// decode or write error is only logged; content still points at the path.
		if (message.contentType == ContentType.BASE64PIC) {
			String savePath = Constants.ROOTDIR + "chat/"
					+ UserManager.getInstance().getCurrUserID() + "/"
					+ message.senderID + "/" + msgID + ".jpg";
			try {
				byte[] contentBytes = Base64.decode((String) message.content);
				FileUtil.saveFileContent(savePath, contentBytes);
			} catch (Exception e) {
				Log.error(TAG, "", e);
			}
			msg.content = savePath;
			if(UserModule.getInstance().getCurrUser() == null )
				return ;
			if(ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionID)==false)
				return;
			ChatDAO.updateChatSessionMessage(message.senderID, msgID, msg);
		} else if (message.contentType == ContentType.PIC_URL) {
			// Picture by URL: the URL goes in temp1, the row is updated with content still empty,
			// and the download is queued. The file name <msgID>.jpg is the form getSessionPicPaths
			// later lists.
			msg.temp1 = (String) message.content;
			String parentPath = Constants.ROOTDIR + "chat/"
					+ UserManager.getInstance().getCurrUserID() + "/"
					+ sessionID + "/" ;
			FileUtil.checkAndCreateDirs(parentPath);
			String saveUrl = parentPath + msgID + ".jpg";
			if(UserModule.getInstance().getCurrUser() == null )
				return ;
			if(ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionID)==false)
				return;
			ChatDAO.updateChatSessionMessage(sessionID, msgID, msg);
			downloadMsgPic(sessionID, msgID, msg.temp1, saveUrl);
		} else if (message.contentType == ContentType.TEXT_PIC) {
			// Mixed text-picture message: every item becomes a row in the session's hybrid table,
			// ordered by order_num, and its picture download is collected in tList. Item IDs are
			// '<millis>_<digit>', and each picture file is '<msgID>_<itemID>.jpg', so msgID 12
			// gives a name like '12_<millis>_4.jpg'.
			ArrayList<TempTextPic> tList = new ArrayList<TempTextPic>();
			Object[] textPicContents = (Object[])message.content;
			for(int i=0;i<textPicContents.length;i++){
				
				Map<String,Object> textPicMap = (Map<String,Object>)textPicContents[i];
				HybridChatSessionMessage hmsg = new HybridChatSessionMessage();
				String hybridId = System.currentTimeMillis() + "_" + random.nextInt(9);
				
				
				String title = (String)textPicMap.get("Title");
				String content = (String)textPicMap.get("Content");
				String picURL = (String)textPicMap.get("picURL");
				String url = (String)textPicMap.get("Url");
				String time = (String)textPicMap.get("Time");
				
				Log.info(TAG, "HybridChatSessionMessage from server :: ");	
				Log.info(TAG, "title >> " + title);
				Log.info(TAG, "content >> " + content);
				Log.info(TAG, "picURL >> " + picURL);
				Log.info(TAG, "url >> " + url);
				Log.info(TAG, "time >> " + time);	
				
				String parentPath = Constants.ROOTDIR + "chat/"
						+ UserManager.getInstance().getCurrUserID() + "/"
						+ sessionID + "/" ;
				FileUtil.checkAndCreateDirs(parentPath);
				
				String saveUrl = parentPath + msgID + "_" + hybridId + ".jpg";
				
				if(i == 0){
					msg.content = content; // 图文混编消息的情况下只要把第一个图片显示在content中即可
					// The first item's title becomes the notification and summary text for
					// public-service sessions.
					textPicMsgTitle = title;
				}
				
				hmsg.hybridID = hybridId;
				hmsg.msgID = msgID;
				hmsg.order_num = i;
				hmsg.title = title;
				hmsg.content = content;
				hmsg.pic_url = picURL;
				hmsg.pic_path = saveUrl;
				hmsg.cmd_url = url;
				hmsg.pic_status = 0;
				hmsg.time = time;
				
				if(UserModule.getInstance().getCurrUser() == null )
					return ;
				if(ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionID)==false)
					return;
				if(ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionID)==false)
					return;
				ChatDAO.addHybridChatSessionMessage(sessionID, hmsg);
				
				TempTextPic pic = new TempTextPic(sessionID, 
						msgID, 
						hybridId, 
						picURL, 
						saveUrl,
						i==0?1:2); //第一张表示会话首页的大图，其他位2
				tList.add(pic);
			}
			
			// The main row is written once, after the loop, so it carries the first item's text;
			// downloads are queued only after this, when every item row and the main row are
			// already stored.
			ChatDAO.updateChatSessionMessage(sessionID, msgID, msg);
			
			for(TempTextPic tPic:tList){
				downloadTextPic(tPic.sessionID, tPic.msgID, tPic.hybridId, tPic.picURL,
						tPic.saveUrl,tPic.type);
			}
			tList.clear();
		} else if (message.contentType == ContentType.TEXT || message.contentType == ContentType.OTHER) {
			ChatDAO.updateChatSessionMessage(sessionID, msgID, msg);
		} else if (message.contentType == ContentType.APP) { // 收到应用消息
			// The whole app payload is kept as JSON in temp1, while row content already holds the
			// Title.
			msg.temp1 = JSONParser.toJSONString(message.content);
			ChatDAO.updateChatSessionMessage(sessionID, msgID, msg);
			Map<String,Object> msgContent = (Map<String,Object>)message.content ;
			// The app is looked up by AppCode; when none matches, only the row is stored and no
			// push is sent.
			String appCode = (String)msgContent.get("AppCode");
			App app = AppModule.getInstance().getAppByCode(appCode) ; 
			if(app != null){
				// When the app is found, a missing "Params" counts as empty. Each value is turned
				// into text with String.valueOf, so 3 becomes "3" and null becomes "null".
				Map<String,Object> args = (Map<String,Object>)msgContent.get("Params");
				if(args == null){
					args = new HashMap<String,Object>();
				}
				
				// 这里要转成String的Map
				Map<String,String> callArgs = new HashMap<String, String>(args.size());
				for(String k : args.keySet()){
					String v = String.valueOf(args.get(k)) ;
					callArgs.put(k,v);
				}
				Was.getInstance().sendPushCommand2App(app.getAppId(), callArgs);
			}
		} else if (message.contentType == ContentType.AUDIO) {
			// Voice arrives as Base64 and is stored in the app's private files folder as
			// '<sessionID>_<millis>.amr', after getWorldReadpermission has created the file. Any
			// failure returns before the unread count, notification and session summary, leaving
			// the row with empty content.
			String content = (String) message.content;
			try {
				byte[] code = Base64.decode(content);
				String voiceName = System.currentTimeMillis() + ".amr";
				getWorldReadpermission(sessionID, voiceName);
				String realPath = getVoiceRealPath(sessionID, voiceName);
				FileUtil.saveFileContent(realPath, code);
				msg.content = realPath;
				
				//设置音频时长
				msg.temp1 = SoundPlayer.getInstance().duration(realPath);
				// Only temp1, the duration from SoundPlayer, is written here; the file path
				// reaches the row through the content update at the end of this method.
				ChatDAO.updateChatSessionMessageTemp1(sessionID, msgID, msg.temp1);
				
			} catch (Exception e) {
				Log.error(TAG, "保存语音消息失败", e);
				return;
			}
		} else if (message.contentType == ContentType.CARD) {
			// Card icon: the path lies in a per-session cardIcon folder, and downloadCardIcon
			// fetches it on its own thread, writing temp1 when done; a missing or empty picUrl
			// skips the download.
			Map<String,Object> msgContent = (Map<String,Object>)message.content;
			Object cardIconURLObj = msgContent.get("picUrl");
			String savePath = getCardIconPath(sessionID, msgID);
			downloadCardIcon(sessionID,msgID,savePath,cardIconURLObj);
		}
		
		if(UserModule.getInstance().getCurrUser() == null )
			return ;

		// The unread count is read and raised by one here, then written by updateSessionInfo
		// further down.
		int count = ChatDAO.getSessionUnreadCount(sessionID);
		count++;
		
		// Person-to-person sessions always notify; group and public-service sessions follow their
		// own stored switch, which also decides whether an icon is built.
		boolean notifyFlag = true ;
		if(pType == PTYPE_GROUP){
			notifyFlag = GroupModule.getInstance().getGroupNotifyFlag(pid);
		}
		if(pType == PTYPE_PUBLIC){
			notifyFlag = SettingModule.getInstance().getPublicServMsgHint(pid);
		}
		
		String notificationTitle = "";
		String notificationMsg = "";
		Bitmap notificationIcon= null ;
		
		String sessionMessage = "";
		// Person-to-person text: a text message shows 'name:text'; pictures, voice and cards show
		// a bracketed placeholder. Any other type leaves both strings empty.
		if(pType == PTYPE_P2P){
			ContactorInfo c = ContactorDeptModule.getInstance().getContactorDetail(pid);
			if(c==null){
				notificationTitle = pid;
			}else{
				notificationTitle = c.name;
			}
			
			if(notifyFlag){
				notificationIcon = ContactorDeptModule.getInstance().getContactorIcon(pid);
			}
			
			if (message.contentType == ContentType.TEXT) {
				notificationMsg = notificationTitle + ":" + msg.content;
				sessionMessage = msg.content;
			} else if (message.contentType == ContentType.PIC_URL
					|| message.contentType == ContentType.BASE64PIC) {
				notificationMsg = notificationTitle + ":" + "[图片]";
				sessionMessage = "[图片]";
			} else if (message.contentType == ContentType.AUDIO) {
				notificationMsg = notificationTitle + ":[语音]";
				sessionMessage = "[语音]";
			}else if(message.contentType == ContentType.CARD){
				notificationMsg = notificationTitle + ":" + "[卡片消息]";
				sessionMessage = "[卡片消息]";
			}
		}else if(pType == PTYPE_PUBLIC){
			PublicSrv s = PublicServerModule.getInstance().getPublicSrv(pid);
			if(s==null){
				notificationTitle = pid;
			}else{
				notificationTitle = s.name;
			}
			
			if(notifyFlag){
				notificationIcon = ContactorDeptModule.getInstance().getPublicIconCache(pid);
			}
			
			if (message.contentType == ContentType.TEXT) {
				notificationMsg = "[" + notificationTitle + "]:"
						+ msg.content;
				sessionMessage = (String)message.content;
			} else if (message.contentType == ContentType.PIC_URL
					|| message.contentType == ContentType.BASE64PIC) {
				notificationMsg = "[" + notificationTitle + "]:" + "[图片]";
				sessionMessage = "[图片]";
			} else if (message.contentType == ContentType.AUDIO) {
				notificationMsg = "[" + notificationTitle + "]:[语音]";
				sessionMessage = "[语音]";
			} else if (message.contentType == ContentType.TEXT_PIC) {
				notificationMsg = "[" + notificationTitle + "]:"+ textPicMsgTitle;
				sessionMessage = textPicMsgTitle;
			} else if(message.contentType == ContentType.APP){
				// App message text: an empty Summary or Content counts as missing, and '<br>' in
				// Content becomes a newline. The result is 'Summary:Title,Content', e.g. Summary
				// 'S', Title 'T', Content 'a<br>b' gives 'S:T,a' followed by a newline and 'b';
				// with neither Summary nor Content it is just 'T', and a null Title gives 'null'.
				Map<String,Object> msgContent = (Map<String,Object>)message.content;
				String title = (String)msgContent.get("Title");
				String content = (String)msgContent.get("Content");
				String summary = (String)msgContent.get("Summary");
				
				if(summary!=null && summary.equals("")){
					summary = null;
				}
				
				if(content!=null && content.equals("")){
					content = null ;
				}
				
				if(content!=null){
					content = content.replaceAll("<br>", "\n");
				}
				
				notificationMsg = summary==null?"":(summary + ":") ;
				notificationMsg += title;
				notificationMsg +=  (content==null?"":("," + content) );
				sessionMessage = notificationMsg;
			}
		}else if(pType == PTYPE_GROUP){
			// 找到消息发送者
			ContactorInfo c = ContactorDeptModule.getInstance().getContactorDetail(msg.senderID);
			String sendPerson ;
			if (c == null) {
				sendPerson = msg.senderID;
			} else {
				sendPerson = c.name;
			}
			
			// 找到消息体群组
			ChatGroup g = GroupModule.getInstance().getGroupById(pid);
			String groupName = pid;
			String[] memberIds = null ;
			if(g !=null){
				// Builds the fallback group name from member names: the loop stops once i passes
				// 10, so at most 11 names are read, with a comma after each of the first ten that
				// is not the last member. memberIds gets the same first 11 IDs; entries past that
				// stay null.
				StringBuffer memberNameStr = new StringBuffer();
				memberIds = new String[g.members.size()];
				for(int i=0;i<g.members.size();i++){	//作为群成员名字列表，群成员也获取不能超过10个
					if(i>10)
						break;
					ChatGroupMember member = g.members.get(i);
					memberNameStr.append(member.userName);
					memberIds[i] = member.userId;
					if(i!=g.members.size()-1 && i<10)
						memberNameStr.append(",");
				}
				
				// A stored group name wins; an empty or missing one falls back to the member list.
				if(g.groupName!=null && !g.groupName.equals("")){
					groupName = g.groupName;
				} else {
					groupName = memberNameStr.toString();
				}
			}
			notificationTitle = groupName;
			
			// Composite group icon: a 64 dp square with a translucent grey fill, on which member
			// avatars are laid out by member count. For example, if 64 dp is 128 px, padding is 4
			// px; with two to four members each avatar is 128/2-8 = 56 px, and from five on it is
			// 128/3-8 = 34 px, placed at x = 4, 46 or 88 in a grid of thirds.
			if(notifyFlag && g!=null){
				int iconSize = AndroidUtil.dip2px(context, 64);
				notificationIcon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(notificationIcon);
				canvas.drawColor(Color.parseColor("#AA888888"));
				int bm_person_pos_array[][] = new int[memberIds.length][2];
				int padding = AndroidUtil.dip2px(context, 2);
				int personBitmapSize = 0;
				
				// One member gets a single avatar of three quarters of the size at the top-left
				// padding; two sit side by side in the middle band; three form one on top and two
				// below; four form a 2 by 2 grid.
				if(memberIds.length == 1){
					bm_person_pos_array[0][0] = padding;
					bm_person_pos_array[0][1] = padding;
					personBitmapSize = iconSize*3/4;
				} else if(memberIds.length == 2){
					personBitmapSize = iconSize/2-padding*2;
					bm_person_pos_array[0][0] = padding;
					bm_person_pos_array[0][1] = iconSize/4+padding;
					
					bm_person_pos_array[1][0] = padding*3+personBitmapSize;
					bm_person_pos_array[1][1] = bm_person_pos_array[0][1];
				} else if(memberIds.length == 3){
					personBitmapSize = iconSize/2-padding*2;
					bm_person_pos_array[0][0] = iconSize/4+padding;
					bm_person_pos_array[0][1] = padding;
					
					bm_person_pos_array[1][0] = padding;
					bm_person_pos_array[1][1] = iconSize/2+padding;
					
					bm_person_pos_array[2][0] = iconSize/2+padding;
					bm_person_pos_array[2][1] = bm_person_pos_array[1][1];
				} else if(memberIds.length == 4){
					personBitmapSize = iconSize/2-padding*2;
					bm_person_pos_array[0][0] = padding;
					bm_person_pos_array[0][1] = padding;
					
					bm_person_pos_array[1][0] = iconSize/2+padding;
					bm_person_pos_array[1][1] = bm_person_pos_array[0][1];
					
					bm_person_pos_array[2][0] = padding;
					bm_person_pos_array[2][1] = iconSize/2+padding;
					
					bm_person_pos_array[3][0] = iconSize/2+padding;
					bm_person_pos_array[3][1] = bm_person_pos_array[2][1];
				} else if(memberIds.length == 5){
					personBitmapSize = iconSize/3-padding*2;
					bm_person_pos_array[0][0] = iconSize/6+padding;
					bm_person_pos_array[0][1] = iconSize/6+padding;
					
					bm_person_pos_array[1][0] = iconSize/6+padding+iconSize/3;
					bm_person_pos_array[1][1] = bm_person_pos_array[0][1];
					
					bm_person_pos_array[2][0] = padding;
					bm_person_pos_array[2][1] = iconSize/6+padding+iconSize/3;
					
					bm_person_pos_array[3][0] = iconSize/3+padding;
					bm_person_pos_array[3][1] = bm_person_pos_array[2][1];
					
					bm_person_pos_array[4][0] = iconSize/3+iconSize/3+padding;
					bm_person_pos_array[4][1] = bm_person_pos_array[2][1];
				} else if(memberIds.length == 6){
					personBitmapSize = iconSize/3-padding*2;
					bm_person_pos_array[0][0] = padding;
					bm_person_pos_array[0][1] = iconSize/6+padding;
					
					bm_person_pos_array[1][0] = iconSize/3+padding;
					bm_person_pos_array[1][1] = bm_person_pos_array[0][1];
					
					bm_person_pos_array[2][0] = iconSize/3+padding+iconSize/3;
					bm_person_pos_array[2][1] = bm_person_pos_array[0][1];
					
					bm_person_pos_array[3][0] = padding;
					bm_person_pos_array[3][1] = iconSize/6+padding+iconSize/3;
					
					bm_person_pos_array[4][0] = iconSize/3+padding;
					bm_person_pos_array[4][1] = bm_person_pos_array[3][1];
					
					bm_person_pos_array[5][0] = iconSize/3+iconSize/3+padding;
					bm_person_pos_array[5][1] = bm_person_pos_array[3][1];
				} else if(memberIds.length == 7){
					personBitmapSize = iconSize/3-padding*2;
					bm_person_pos_array[0][0] = iconSize/3+padding;
					bm_person_pos_array[0][1] = padding;
					
					bm_person_pos_array[1][0] = padding;
					bm_person_pos_array[1][1] = iconSize/3+padding;
					
					bm_person_pos_array[2][0] = iconSize/3+padding;
					bm_person_pos_array[2][1] = bm_person_pos_array[1][1];
					
					bm_person_pos_array[3][0] = iconSize/3+padding+iconSize/3;
					bm_person_pos_array[3][1] = bm_person_pos_array[1][1];
					
					bm_person_pos_array[4][0] = padding;
					bm_person_pos_array[4][1] = iconSize/3+padding+iconSize/3;
					
					bm_person_pos_array[5][0] = iconSize/3+padding;
					bm_person_pos_array[5][1] = bm_person_pos_array[4][1];
					
					bm_person_pos_array[6][0] = iconSize/3+iconSize/3+padding;
					bm_person_pos_array[6][1] = bm_person_pos_array[4][1];
				} else if(memberIds.length == 8){
					personBitmapSize = iconSize/3-padding*2;
					bm_person_pos_array[0][0] = iconSize/6+padding;
					bm_person_pos_array[0][1] = padding;
					
					bm_person_pos_array[1][0] = iconSize/3+iconSize/6+padding;
					bm_person_pos_array[1][1] = padding;
					
					bm_person_pos_array[2][0] = padding;
					bm_person_pos_array[2][1] = iconSize/3+padding;
					
					bm_person_pos_array[3][0] = iconSize/3+padding;
					bm_person_pos_array[3][1] = bm_person_pos_array[2][1];
					
					bm_person_pos_array[4][0] = iconSize/3+padding+iconSize/3;
					bm_person_pos_array[4][1] = bm_person_pos_array[2][1];
					
					bm_person_pos_array[5][0] = padding;
					bm_person_pos_array[5][1] = iconSize/3+padding+iconSize/3;
					
					bm_person_pos_array[6][0] = iconSize/3+padding;
					bm_person_pos_array[6][1] = bm_person_pos_array[5][1];
					
					bm_person_pos_array[7][0] = iconSize/3+iconSize/3+padding;
					bm_person_pos_array[7][1] = bm_person_pos_array[5][1];
				} else if(memberIds.length > 8){
					personBitmapSize = iconSize/3-padding*2;
					bm_person_pos_array[0][0] = padding;
					bm_person_pos_array[0][1] = padding;
					
					bm_person_pos_array[1][0] = iconSize/3+padding;
					bm_person_pos_array[1][1] = padding;
					
					bm_person_pos_array[2][0] = iconSize/3+iconSize/3+padding;
					bm_person_pos_array[2][1] = padding;
					
					bm_person_pos_array[3][0] = padding;
					bm_person_pos_array[3][1] = iconSize/3+padding;
					
					bm_person_pos_array[4][0] = iconSize/3+padding;
					bm_person_pos_array[4][1] = bm_person_pos_array[3][1];
					
					bm_person_pos_array[5][0] = iconSize/3+padding+iconSize/3;
					bm_person_pos_array[5][1] = bm_person_pos_array[3][1];
					
					bm_person_pos_array[6][0] = padding;
					bm_person_pos_array[6][1] = iconSize/3+padding+iconSize/3;
					
					bm_person_pos_array[7][0] = iconSize/3+padding;
					bm_person_pos_array[7][1] = bm_person_pos_array[6][1];
					
					bm_person_pos_array[8][0] = iconSize/3+iconSize/3+padding;
					bm_person_pos_array[8][1] = bm_person_pos_array[6][1];
				}
				
				// Draws one avatar per member ID up to the first ten, scaled into its cell by
				// destRect.
				for(int i=0;i<memberIds.length;i++){
					if(i>=10)
						break;
					Bitmap bm = ContactorDeptModule.getInstance().getContactorIcon(memberIds[i]);
					Rect destRect = new Rect(bm_person_pos_array[i][0],
							bm_person_pos_array[i][1],
							bm_person_pos_array[i][0]+personBitmapSize,
							bm_person_pos_array[i][1]+personBitmapSize);
					canvas.drawBitmap(bm, null, destRect, null);
				}
			}
			
			// In groups both the notification and the summary carry the sender, as 'name:text' or
			// 'name:[placeholder]'; a hint (OTHER) shows its own text without a name.
			if (message.contentType == ContentType.TEXT) {
				notificationMsg = sendPerson + ":"
						+ msg.content;
				sessionMessage = notificationMsg;
			} else if (message.contentType == ContentType.PIC_URL
					|| message.contentType == ContentType.BASE64PIC) {
				notificationMsg = sendPerson + ":" + "[图片]";
				sessionMessage = notificationMsg;
			} else if (message.contentType == ContentType.AUDIO) {
				notificationMsg = sendPerson + ":[语音]";
				sessionMessage = notificationMsg;
			} else if(message.contentType == ContentType.OTHER){
				notificationMsg = msg.content;
				sessionMessage = notificationMsg;
			}
		}
		
		// 记录本次处理的消息ID,待处理完成后统一通知刷新
		ArrayList<Integer> msgIdList = pendingMsgIdMap.get(sessionID);
		if(msgIdList==null){
			msgIdList = new ArrayList<Integer>();
			pendingMsgIdMap.put(sessionID, msgIdList);
		}
		// IDs gather per session until notifyMessageProcessComplete broadcasts and clears them.
		msgIdList.add(msgID);
		
		// The notification is keyed by sessionID and posted only when the switch allows it; the
		// stored data is updated either way.
		if(notifyFlag){
			NotificationModule.getInstance().postNotification(sessionID,notificationTitle, notificationMsg,notificationIcon);
		}
		
		// The session row gets the summary text, the raised unread count and RECEIVED status; its
		// last time is the server time, formatted year-to-second with dashes and colons.
		ChatDAO.updateSessionInfo(message.senderID, pType,
				msg.content_type, sessionMessage, count, CHAT_MSG_STATUS_RECEIVED);
		ChatDAO.updateSessionLastTime(sessionID, sdf_D.format(serverTime));
		// Writes the final content, such as the voice file path or the first mixed item's text,
		// after the summary update. A picture by URL is left to its download thread, which may
		// already have written the saved file's path.
		if (message.contentType != ContentType.PIC_URL)
			ChatDAO.updateChatSessionMessageContent(sessionID, msgID, msg.content);
	}
	
	/**
	 * Messages accepted by dealSessionMsg since the last flush; notifyMessageProcessComplete only
	 * broadcasts when it is above zero, and resets it to 0.
	 */
	private int msgCountDuringMessageGet = 0 ;
	/**
	 * Guards uploadingTaskMap in sendChatMsg, sendFailedChatMsg, deleteChatSessions and destory.
	 */
	private Object mLock = new Object() ;
	
	/**
	 * pendingMsgIdMap maps sessionID to the IDs awaiting broadcast. tempMsgOriMap maps
	 * "<sessionID>_<msgID>" to a rotation in degrees.
	 */
	private Map<String,ArrayList<Integer>> pendingMsgIdMap = new HashMap<String, ArrayList<Integer>>();
	private Map<String,Integer> tempMsgOriMap = new HashMap<String, Integer>() ;
	
	/**
	 * 在收到一批消息之后调用,通知刷新数据
	 */
	public void notifyMessageProcessComplete(){
		if(msgCountDuringMessageGet>0){
			Set<String> sessionIDs = pendingMsgIdMap.keySet();
			for(String key : sessionIDs){
				ArrayList<Integer> msgIdList = pendingMsgIdMap.get(key);
				if(msgIdList!=null){
					if(msgIdList.size()<=20){
						for(Integer msgID : msgIdList){
							BroadcastSender.getInstance().sendSessionContentChangeBC(key, msgID);
						}
					}else{
						com.lorretec.eweixin.broadcast.BroadcastSender.getInstance().sendSessionDataBigChangeBC(key);
					}
				}
				BroadcastSender.getInstance().sendSessionChangeBC(key);
			}
			pendingMsgIdMap.clear();
		}
		msgCountDuringMessageGet = 0 ;
	}
	
	/**
	 * 获取指定位置的对话消息列表
	 * @param sessionID - 对话ID
	 * @param startMsgID - 开始ID
	 * @param count - 数量
	 * @return
	 */
	public List<ChatSessionMessage> getChatMsg(String sessionID,int startMsgID,int count){
		Log.info(TAG, "getChatMsg sessionID >> " + sessionID + " startMsgID >> " + startMsgID + " count >> " + count);
		return ChatDAO.getChatMsg(sessionID, startMsgID, count);
	}
	
	/**
	 * 根据消息ID直接获取到消息内容
	 * @param sessionID
	 * @param msgID
	 * @return
	 */
	public ChatSessionMessage getChatMsgByMsgID(String sessionID, int msgID){
		Log.info(TAG, "getChatMsgByMsgID sessionID >> " + sessionID + " msgID >> " + msgID);
		return ChatDAO.getChatMsgByMsgID(sessionID, msgID);
	}

	/**
	 * 获取指定会话的下一个未播放语音消息
	 * @param sessionID - 指定会话
	 * @param startMsgId - 开始索引
	 * @return
	 */
	public ChatSessionMessage getNextUnreadVoiceMsg(String sessionID,int startMsgId){
		Log.info(TAG, "getUnreadVoiceMsgs sessionID >> " + sessionID + " startMsgId >> " + startMsgId);
		return ChatDAO.getNextUnreadVoiceMsg(sessionID, startMsgId);
	}
	
	/**
	 * 更改指定消息的阅读状态
	 * @param sessionID
	 * @param msgID
	 * @param readStatus
	 */
	public void updateMsgReadStatus(String sessionID,int msgID,int readStatus){
		Log.info(TAG, "updateMsgReadStatus sessionID >> " + sessionID 
				+ " msgID >> " + msgID + " readStatus >> " + readStatus);
		ChatDAO.updateChatSessionReadStatus(sessionID, msgID, readStatus);
	}
	
	/**
	 * 设置会话未读数量
	 * @param sessionID
	 * @param count
	 */
	public void setSessionUnreadCount(String sessionID, int count){
		// The broadcast follows the update so session lists can show the new count at once.
		Log.info(TAG, "setSessionUnreadCount sessionID >> " + sessionID + " count >> " + count);
		ChatDAO.updateSessionUnreadCount(sessionID, count);
		// 通知刷新数据
		BroadcastSender.getInstance().sendSessionChangeBC(sessionID);
	}
	
	/**
	 * 发送插件类消息
	 * @param pluginCode
	 * @param content
	 * @param unread
	 * @param sendTime
	 */
	public void sendFeaturePluginMsg(String pluginCode,String content, int unread, long sendTime){
		String pid = pluginCode ;
		int ptype = 4 ;
		
		String sessionID = getSessionID(pid, ptype);
		
		boolean isSessionExist = ChatDAO.isSessionExist(pid, ptype);
		
		if(!isSessionExist){
			ChatSession chatSession = new ChatSession();
			chatSession.sessionID = sessionID;
			chatSession.pid = pid;
			chatSession.ptype = ptype;
			chatSession.last_time = sdf_D.format(sendTime);
			chatSession.last_content_type = 1;
			chatSession.last_content = content ;
			chatSession.last_status = CHAT_MSG_STATUS_NOT_SEND ;
			chatSession.unread = unread ;
			ChatDAO.addChatSession(chatSession);
		}else{
			ChatDAO.updateSessionInfo(pid, ptype, 1,
					content, unread, ChatModule.CHAT_MSG_STATUS_NOT_SEND);
			ChatDAO.updateSessionLastTime(sessionID, sdf_D.format(sendTime));
		}
		
		BroadcastSender.getInstance().sendSessionChangeBC(sessionID);
	}
	
	/**
	 * 发起会话
	 * @param pid
	 * @param ptype
	 */
	public ChatSession startChatSessions(String pid,int ptype){
		Log.info(TAG, "startChatSessions pid >> " + pid + " ptype >> " +ptype);
		String sessionID = getSessionID(pid, ptype);
		boolean isExist = ChatDAO.isSessionExist(pid, ptype);
		if (!isExist) {
			ChatSession chatSession = new ChatSession();
			chatSession.sessionID = sessionID;
			chatSession.pid = pid;
			chatSession.ptype = ptype;
			chatSession.last_time = sdf_D.format(System
					.currentTimeMillis());
			chatSession.last_content_type = 1;
			chatSession.last_content = "";
			chatSession.last_status = CHAT_MSG_STATUS_NOT_SEND;
			chatSession.unread = 0;
			ChatDAO.addChatSession(chatSession);
			
			ChatDAO.addChatSessionMessageTable(sessionID);	// 新建对应的聊天信息表
			
			if(ptype == PTYPE_PUBLIC){
				ChatDAO.addChatSessionMessageHybridTable(sessionID);
			}
			
			// 通知界面刷新
			BroadcastSender.getInstance().sendSessionChangeBC(sessionID);
		}
		return ChatDAO.getChatSession(pid,ptype);
	}
	
	/**
	 * 根据session的ID查询
	 * @param sessionID
	 * @return
	 */
	public ChatSession getChatSession(String sessionID){
		return ChatDAO.getChatSession(sessionID);
	}
	
	public void updateSessionPriority(String sessionId){
		ChatDAO.updateSessionPriority(sessionId);
	}
	
	public void cancelSessionPriority(String sessionId){
		ChatDAO.cancelSessionPriority(sessionId);
	}
	
	/**
	 * 删除单个会话信息
	 * @param pid
	 * @param ptype
	 */
	public void deleteChatSession(String pid, int ptype){
		ChatSession session = ChatDAO.getChatSession(pid, ptype);
		if(session!=null){
			deleteChatSessions(session.sessionID, ptype);
		}
	}
	
	/**
	 * 删除会话信息
	 * @param sessionID
	 */
	public void deleteChatSessions(String sessionID, int ptype){
		Log.info(TAG,"deleteChatSessions sessionID >> " + sessionID);
		synchronized(mLock){
			// 首先结束掉所有当前的要对话要做的上传任务,即使是一个空的也没关系
			List<UserIconTask> sessionUploadingTasks = uploadingTaskMap.get(sessionID);
			if(sessionUploadingTasks!=null){
				for(UserIconTask task : sessionUploadingTasks){
					task.stopCurrentTask();
				}
			}
		}
		
		// 结束该会话对应的下载任务
		ChatDAO.deleteAllNeedDownloadMsgImage(sessionID);
		downloadThread.stopCurrentTask();
		
		ChatDAO.deleteChatSession(sessionID);// 删除对话
		ChatDAO.deleteChatSessionMessageTable(sessionID); //删除对应聊天信息表
		
		// 删除整个会话的图片目录
		String savePath = Constants.ROOTDIR + "chat/"
						+ UserManager.getInstance().getCurrUserID() + "/"
						+ sessionID;
		FileUtil.deleteDir(savePath);
		
		if(ptype == PTYPE_PUBLIC){
			ChatDAO.deleteAllNeedDownloadTextPic(sessionID);	// 结束其对应的文本图片下载任务
			textPicDownloadThread.stopCurrentTask();
			
			ChatDAO.deleteChatSessionMessageHybridTable(sessionID);
		}else if(ptype == PTYPE_GROUP){
			// 按群状态决定是否把群本身的本地数据也删除
			if(GroupModule.getInstance().getGroupState(sessionID)==ChatGroup.GROUP_STATE_NOT_IN_GROUP){
				GroupModule.getInstance().deleteLocalGroupData(sessionID);
			}
		}
		
		BroadcastSender.getInstance().sendSessionChangeBC(sessionID);
	}
	
	/**
	 * 发送聊天消息
	 * @param pid
	 * @param ptype
	 * @param content_type
	 * @param content
	 * @param msgID
	 * @return - rCode :  [本次发送结果, 本次发送的消息ID(为了知道当前哪个消息是成功还是失败)]
	 * 
	 * 					-998 : 僵尸消息
	 */
	public int[] sendChatMsg(String pid,int ptype,int content_type,Object content,int msgID){
		Log.info(TAG, "sendChatMsg pid >> " + pid + " ptype >> " + ptype
				 + " contentType >> " + content_type);
		int[] rCode = new int[2];	

		int typeToPublicSrv = -1;		// 发往公众服务号和群组使用的变量
		String contentToPublicSrv = "";	// 发往公众服务号和群组使用的变量
		String sessionID = getSessionID(pid, ptype);	// 先不顾错误同步获取sessionID
		// 获取会话对象		
		ChatSession chatSession = ChatDAO.getChatSession(pid, ptype);
		
		if (chatSession == null) {
			Log.error(TAG, "Session Not Exist sessionID >> " + pid + "_" + ptype);
			rCode = null;
			
		} else {
			ChatSessionMessage msg = new ChatSessionMessage();
			msg.msg_type = ChatSessionMessage.MSG_TYPE_SEND;
			if(ptype == PTYPE_GROUP){
				msg.senderID = UserManager.getInstance().getCurrUserID();
			}else{
				msg.senderID = pid;
			}
			msg.status = CHAT_MSG_STATUS_NOT_SEND; // 未发送成功
			msg.local_time = System.currentTimeMillis();
			// server_time stays -9999 until a successful send writes the server's time.
			msg.server_time = -9999;
			msg.ver = "0";
			msg.content = content_type == 1 ? (String) content : "";
			msg.content_type = content_type;
			msg.temp1 = "";
			
			// The previous message is taken to be msgID - 1 for the divider check.
			int lastMsgID = msgID - 1;
			String last_content = "";
			String content_to_server = "";
			String sessionMessage = "";
			if (content_type == 1) { // 发文本
				contentToPublicSrv = (String)content;
				typeToPublicSrv = 1;
				last_content = (String)content;
				content_to_server = (String) content;
				sessionMessage = last_content ;
			} else if (content_type == 3) { // 发图片
				sessionMessage = "[图片]" ;
				
				String paramPath = (String)content ;
				
				// This first pass reads only the width and height, without loading pixels.
				BitmapFactory.Options options = new BitmapFactory.Options(); 
				options.inJustDecodeBounds = true;  
				BitmapFactory.decodeFile(paramPath,options);  
				int height = options.outHeight;  
				int width = options.outWidth;
				// 宽或高超过1000就缩放
				int WRAP_SIZE = 1000 ;
				int rotate = 0 ;
				if(tempMsgOriMap.get(sessionID + "_" + msgID)!=null){
					rotate = tempMsgOriMap.get(sessionID + "_" + msgID); 
				}
				byte[] bitmapBytes = null;
				if(height > WRAP_SIZE || width > WRAP_SIZE){
					bitmapBytes = getScaledBitmap(paramPath,WRAP_SIZE,rotate);
				}else{
					Bitmap bitmap = BitmapFactory.decodeFile(paramPath);
					if(rotate!=0){
						bitmap = fixBitmapRotate(bitmap , rotate);
					}
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Re-encoded as JPEG at quality 100, so the stored and uploaded file is a JPEG
					// whatever the source format was.
					bitmap.compress(CompressFormat.JPEG, 100, bos);
					bitmapBytes = bos.toByteArray();
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}finally{
						if(bitmap!=null){
							bitmap.recycle();
						}
					}
				}
				// Reached when getScaledBitmap returns null, meaning the file could not be decoded
				// or encoded.
				if(bitmapBytes==null){
					Log.error(TAG, "BitmapBytes is Null , Decode Must Be Failed ..");
					rCode[0] = 0 ;
					rCode[1] = -9999;
					return rCode ;
				}
				
				// 首先文件本身要保存到本地存储中,需要走上传的路子
				String parentPath = Constants.ROOTDIR + "chat/"
						+ UserManager.getInstance().getCurrUserID() + "/"
						+ chatSession.sessionID + "/"
						;
				FileUtil.checkAndCreateDirs(parentPath);
				
				String path = parentPath + msgID + ".jpg";
				try {
					FileUtil.saveFileContent(path, bitmapBytes);
				} catch (Exception e1) {
					Log.error(TAG, "",e1);
					// A null return here leaves the row as it was, still NOT_SEND.
					return null ;
				}
				last_content = path; 
				
				// The server path has the form /img/<yyyyMMdd>/<userID>/<millis>.jpg. It is kept
				// in temp1 until the message is sent. A non-empty temp1 is what makes
				// sendFailedChatMsg upload the picture again.
				String server_url = "/img/" + sdf_M.format(System.currentTimeMillis()) + "/" + UserModule.getInstance().getCurrUserID() + "/"
										+ System.currentTimeMillis() + ".jpg";
				Log.debug(TAG, "server_url >> " + server_url);
				msg.temp1 = server_url;
				content_to_server = server_url;
				contentToPublicSrv = content_to_server;
				typeToPublicSrv = 2;
				
				// 更新适当的消息内容
				ChatDAO.updateChatSessionMessageTemp1(sessionID, msgID, server_url);
				ChatDAO.updateChatSessionMessageContent(sessionID, msgID, last_content);
				
				// Upload task for the local file at path and the server location server_url, with
				// its size taken from the saved file. It is registered in uploadingTaskMap under
				// mLock so destory and deleteChatSessions can stop it, then run with doTask on
				// this thread.
				FileTaskInfo info = new FileTaskInfo();
				info.setTaskId(PreDefineApp.getMessageJSSEAppID() + "_"
						+ server_url);
				info.setAppId(PreDefineApp.getMessageJSSEAppID());
				info.setUrl(server_url);
				info.setSave_path(path);
				info.setTaskType(1);
				info.setResourceId("");
				
				info.setSize((int)(new File(path).length()));
				
				info.setFinish_part(0);
				info.setAdd_time(System.currentTimeMillis());
				info.setServer_endflag(0);
				
				UserIconTask picTask = new UserIconTask(info);
				// 放在本地
				synchronized(mLock){
					List<UserIconTask> taskList = uploadingTaskMap.get(sessionID);
					if(taskList==null){
						taskList = new ArrayList<UserIconTask>();
						uploadingTaskMap.put(sessionID, taskList);
					}
					taskList.add(picTask);
				}
				
				int retCode = picTask.doTask();
					
				// 移除放在本地的任务,无论结果如何
				synchronized(mLock){
					List<UserIconTask> taskList = uploadingTaskMap.get(sessionID);
					if(taskList!=null){
						taskList.remove(picTask);
						if(taskList.size()==0){
							uploadingTaskMap.remove(sessionID);
						}
					}
				}
				
				// 依然执行同步流程,异步流程会影响执行步骤
				if(UserModule.getInstance().getCurrUser() == null){
					Log.error(TAG, "current user is null , return ");
					rCode[0] = ZOMBIE_MSG ;
					rCode[1] = msgID ;
					return rCode ;
				}
				
				boolean tbExist = ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionID);
				// -9999 is handled as a forced stop, as the log says, and the rows are left alone.
				// Any other non-zero result marks the row and session failed and still returns
				// ZOMBIE_MSG, not the upload code.
				if(retCode == -9999){
					Log.info(TAG, "Force Stop Uploading Task >> " + path);
					rCode[0] = ZOMBIE_MSG ;
					rCode[1] = msgID ;
					return rCode ;
				}else if (retCode != 0) {
					if(tbExist){
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID,
								CHAT_MSG_STATUS_SEND_FAILED);
						
							ChatDAO.updateSessionInfo(pid, ptype, content_type,sessionMessage, 0,
									CHAT_MSG_STATUS_SEND_FAILED);
							ChatDAO.updateSessionLastTime(sessionID,
									sdf_D.format(System.currentTimeMillis()));
							// 认为返回了一个未发送成功的消息,所以要刷新界面
							BroadcastSender.getInstance().sendSessionChangeBC(sessionID);
							BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
					}
					
					rCode[0] = ZOMBIE_MSG ;
					rCode[1] = msgID ;
					return rCode ;
				}else{
					// 上传成功后要接下来进行文本提交; 库中的temp1留到发送成功(整行更新)时才清空, 发送失败时重发仍有服务器路径
					if(tbExist){
						msg.temp1 = "" ;
					}else{
						Log.error(TAG, "Table chat_msg_" + sessionID + " not exist ,Drop the message");
						rCode[0] = ZOMBIE_MSG ;
						rCode[1] = msgID ;
						return rCode ;
					}
				}
			} else if (content_type == 6) { // 发语音
				last_content = (String) content;
				ChatSessionMessage tempMsg = ChatDAO.getChatSessionMessageByID(sessionID, msgID);
				
				msg.temp1 = tempMsg.temp1;
				try {
					content_to_server = Base64.encodeFromFile((String) content);
					typeToPublicSrv = 6;
					contentToPublicSrv = content_to_server;
					sessionMessage = "[语音]" ;
				} catch (Exception e) {
					rCode[0] = -9999;
					rCode[1] = msgID ;
					return rCode;
				}
			}
			
			long server_time = 0;
			
			// Person-to-person: the request carries content_type unchanged (1, 3 or 6), with the
			// server path standing for a picture.
			if (ptype == PTYPE_P2P) {
				P2PChatReq req = new P2PChatReq();
				req.setContentType(content_type);
				req.setTo(pid);
				req.setContent(content_to_server);
				
				P2PChatRsp rsp = (P2PChatRsp)MessageStack.getInstance().send(req);
				if(UserModule.getInstance().getCurrUser() == null){
					rCode[0] = ZOMBIE_MSG ;
					rCode[1] = msgID ;
					return rCode ;
				}
				
				boolean tbExist = ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionID);
				// Success: the whole row is rewritten from msg (content, status, server time,
				// divider), then the session summary with unread 0, the last time and the status,
				// followed by two broadcasts; the rotation entry is removed once the picture has
				// gone.
				if (rsp.errorCode == 0) {
					if(tbExist){
						msg.content = last_content;
						msg.status = CHAT_MSG_STATUS_SEND_SUCCESS;
						try {
							Date date = sdf_S.parse(rsp.serverLastTime);
							server_time = date.getTime();
						} catch (Exception e) {
							Log.error(TAG, "",e);
						}
						msg.server_time = server_time;
						
						// 由于msg中的值可以更换后整体更新,所以要在整体更新之前计算出 dividerTime的
						if(msgID==1){
							// 第一条消息,必然展示时间
							msg.dividerTime = server_time;
						}else{
							if(UserModule.getInstance().getCurrUser() == null){
								rCode[0] = ZOMBIE_MSG ;
								rCode[1] = msgID ;
								return rCode ;
							}
							// Same rule as computeDividerTime: a gap above DIVIDER_SPAN from row
							// msgID - 1 sets the divider, otherwise dividerTime keeps the value
							// msg was created with.
							ChatSessionMessage lastMsg = ChatDAO.getChatMsgByMsgID(sessionID, lastMsgID);
							if (server_time - lastMsg.server_time > DIVIDER_SPAN) {
								msg.dividerTime = server_time;
							}
						}
						
						ChatDAO.updateChatSessionMessage(sessionID, msgID, msg);
						
						ChatDAO.updateSessionInfo(pid, ptype, content_type,sessionMessage, 0,
								CHAT_MSG_STATUS_SEND_SUCCESS);
						ChatDAO.updateSessionLastTime(sessionID, sdf_D.format(server_time));
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID, CHAT_MSG_STATUS_SEND_SUCCESS);
						
						BroadcastSender.getInstance().sendSessionChangeBC(sessionID); // 消息发送结果显示仅仅是做一个变色显示,所以只需要更新状态信息即可
						BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
						
						tempMsgOriMap.remove(sessionID + "_" + msgID);
					}else{
						Log.error(TAG, "Table chat_msg_" + sessionID + " not exist ,Drop the message");
						rCode[0] = ZOMBIE_MSG ;
						rCode[1] = msgID ;
						return rCode ;
					}
				} else {
					// Failure: only the status and the session summary change, with the current
					// local time as last time; the row keeps its content and stored temp1 for a
					// retry.
					if(tbExist){
						Log.error(TAG, "Send Message To Server Failed , ErrorCode >> " + rsp.errorCode);
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID, CHAT_MSG_STATUS_SEND_FAILED);
						ChatDAO.updateSessionInfo(pid, ptype, content_type,sessionMessage, 0,
								CHAT_MSG_STATUS_SEND_FAILED);
						ChatDAO.updateSessionLastTime(sessionID, sdf_D.format(System.currentTimeMillis()));
						
						BroadcastSender.getInstance().sendSessionChangeBC(sessionID); // 消息发送结果显示仅仅是做一个变色显示,所以只需要更新状态信息即可
						BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
					}else{
						Log.error(TAG, "Table chat_msg_" + sessionID + " not exist ,Drop the message");
						rCode[0] = ZOMBIE_MSG ;
						rCode[1] = msgID ;
						return rCode ;
					}
				}
				// rCode[0] is the server's own error code, 0 on success.
				rCode[0] = rsp.errorCode;
				rCode[1] = msgID ;	//返回本次消息ID
			} else if (ptype == PTYPE_PUBLIC) { // 发往公众服务号
				Log.info(TAG, "sendPublicSrvCmd sid >> " + pid + " cmdStr >> ");
				SendPublicMsgReq req = new SendPublicMsgReq();
				req.setParam("serviceID", pid);
				req.setParam("userToken", UserModule.getInstance().getCurrUser()
						.getUserToken());
				req.setParam("type",typeToPublicSrv);
				req.setParam("content", contentToPublicSrv, true);
				
				SendPublicMsgRsp rsp = (SendPublicMsgRsp)MessageStack.getInstance().send(req);

				if(UserModule.getInstance().getCurrUser() == null){
					rCode[0] = ZOMBIE_MSG ;
					rCode[1] = msgID ;
					return rCode ;
				}
				boolean tbExist = ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionID);
				if (rsp.errorCode == 0) {
					if(tbExist){
						msg.content = last_content;
						msg.status = CHAT_MSG_STATUS_SEND_SUCCESS;
						try {
							Date date = sdf_S.parse(rsp.sendMsgTime);
							server_time = date.getTime();
						} catch (Exception e) {
							Log.error(TAG, "",e);
						}
						msg.server_time = server_time;
						// 由于msg中的值可以更换后整体更新,所以要在整体更新之前计算出 dividerTime的
						
						if(msgID==1){
							// 第一条消息,必然展示时间
							msg.dividerTime = server_time;
						}else{
							if(UserModule.getInstance().getCurrUser() == null){
								rCode[0] = ZOMBIE_MSG ;
								rCode[1] = msgID ;
								return rCode ;
							}
							
							ChatSessionMessage lastMsg = ChatDAO.getChatMsgByMsgID(sessionID, lastMsgID);
							if (server_time - lastMsg.server_time > DIVIDER_SPAN) {
								msg.dividerTime = server_time;
							}
						}

						// Logout can happen during the divider lookup, so it is checked again just
						// before the full-row write.
						if(UserModule.getInstance().getCurrUser() == null){
							rCode[0] = ZOMBIE_MSG ;
							rCode[1] = msgID ;
							return rCode ;
						}
						ChatDAO.updateChatSessionMessage(sessionID, msgID, msg);
						ChatDAO.updateSessionInfo(pid, ptype, content_type,sessionMessage, 0,
								CHAT_MSG_STATUS_SEND_SUCCESS);
						ChatDAO.updateSessionLastTime(sessionID, sdf_D.format(server_time));
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID, CHAT_MSG_STATUS_SEND_SUCCESS);
						
						BroadcastSender.getInstance().sendSessionChangeBC(sessionID); // 消息发送结果显示仅仅是做一个变色显示,所以只需要更新状态信息即可
						BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
						
						tempMsgOriMap.remove(sessionID + "_" + msgID);
					}else{
						Log.error(TAG, "Table chat_msg_" + sessionID + " not exist ,Drop the message");
						rCode[0] = ZOMBIE_MSG ;
						rCode[1] = msgID ;
						return rCode ;
					}
				} else {
					if(tbExist){
						Log.error(TAG, "Send Message To PublicSrv Failed , ErrorCode >> "
								+ rsp.errorCode);
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID,
								CHAT_MSG_STATUS_SEND_FAILED);
						ChatDAO.updateSessionInfo(pid, ptype, content_type,sessionMessage, 0,
								CHAT_MSG_STATUS_SEND_FAILED);
						ChatDAO.updateSessionLastTime(sessionID, sdf_D.format(System.currentTimeMillis()));
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID, CHAT_MSG_STATUS_SEND_FAILED);
						BroadcastSender.getInstance().sendSessionChangeBC(sessionID); // 消息发送结果显示仅仅是做一个变色显示,所以只需要更新状态信息即可
						BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
					}else{
						Log.error(TAG, "Table chat_msg_" + sessionID + " not exist ,Drop the message");
						rCode[0] = ZOMBIE_MSG ;
						rCode[1] = msgID ;
						return rCode ;
					}
				}
				rCode[0] = rsp.errorCode;
				rCode[1] = msgID ;
			}else if (ptype == PTYPE_GROUP) {
				Log.info(TAG, "sendGroupMessage groupID >> " + pid + " cmdStr >> ");
				SendGroupMessageReq req = new SendGroupMessageReq();
				req.setParam("groupID", pid);
				req.setParam("type", typeToPublicSrv);
				req.setParam("content", contentToPublicSrv, true);
				SendGroupMessageRsp rsp = (SendGroupMessageRsp)MessageStack.getInstance().send(req);

				if(UserModule.getInstance().getCurrUser() == null){
					rCode[0] = ZOMBIE_MSG ;
					rCode[1] = msgID ;
					return rCode ;
				}
				
				boolean tbExist = ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionID);
				if (rsp.errorCode == 0) {
					if(tbExist){ 
						msg.content = last_content;
						msg.status = CHAT_MSG_STATUS_SEND_SUCCESS;
						try {
							Date date = sdf_S.parse(rsp.sendMsgTime);
							server_time = date.getTime();
						} catch (Exception e) {
							Log.error(TAG, "",e);
						}
						msg.server_time = server_time;
						
						if(msgID==1){
							// 第一条消息,必然展示时间
							msg.dividerTime = server_time;
						}else{
							if(UserModule.getInstance().getCurrUser() == null){
								rCode[0] = ZOMBIE_MSG ;
								rCode[1] = msgID ;
								return rCode ;
							}
							
							ChatSessionMessage lastMsg = ChatDAO.getChatMsgByMsgID(sessionID, lastMsgID);
							if (server_time - lastMsg.server_time > DIVIDER_SPAN) {
								msg.dividerTime = server_time;
							}
						}

						if(UserModule.getInstance().getCurrUser() == null){
							rCode[0] = ZOMBIE_MSG ;
							rCode[1] = msgID ;
							return rCode ;
						}
						
						ChatDAO.updateChatSessionMessage(sessionID, msgID, msg);
						// After success the group summary is prefixed with the user's own name, or
						// the ID when it is not in the directory, matching how incoming group
						// messages are summarized; the failure path below keeps the bare text.
						String currUserID = UserManager.getInstance().getCurrUserID();
						ContactorInfo c = ContactorDeptModule.getInstance().getContactorDetail(currUserID);
						if(c==null){
							sessionMessage = currUserID + ":" + sessionMessage;
						}else{
							sessionMessage = c.name + ":" + sessionMessage;
						}
						ChatDAO.updateSessionInfo(pid, ptype, content_type,sessionMessage, 0,
								CHAT_MSG_STATUS_SEND_SUCCESS);
						ChatDAO.updateSessionLastTime(sessionID, sdf_D.format(server_time));
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID, CHAT_MSG_STATUS_SEND_SUCCESS);
						
						BroadcastSender.getInstance().sendSessionChangeBC(sessionID); // 消息发送结果显示仅仅是做一个变色显示,所以只需要更新状态信息即可
						BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
						
						tempMsgOriMap.remove(sessionID + "_" + msgID);
					}else{
						Log.error(TAG, "Table chat_msg_" + sessionID + " not exist ,Drop the message");
						rCode[0] = ZOMBIE_MSG ;
						rCode[1] = msgID ;
						return rCode ;
					}
				} else {
					if(tbExist){
						Log.error(TAG, "Send Message To Group Failed , ErrorCode >> "
								+ rsp.errorCode);
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID,
								CHAT_MSG_STATUS_SEND_FAILED);
						ChatDAO.updateSessionInfo(pid, ptype, content_type,sessionMessage, 0,
								CHAT_MSG_STATUS_SEND_FAILED);
						ChatDAO.updateSessionLastTime(sessionID, sdf_D.format(System.currentTimeMillis()));
						BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
						BroadcastSender.getInstance().sendSessionChangeBC(sessionID); // 消息发送结果显示仅仅是做一个变色显示,所以只需要更新状态信息即可
					}else{
						Log.error(TAG, "Table chat_msg_" + sessionID + " not exist ,Drop the message");
						rCode[0] = ZOMBIE_MSG ;
						rCode[1] = msgID ;
						return rCode ;
					}
				}
				rCode[0] = rsp.errorCode;
				rCode[1] = msgID ;
			}
		}
		return rCode;
	}

	/**
	 * 重新发送发送失败的消息
	 * @param pid
	 * @param ptype
	 * @param msgID
	 * @return
	 */
	public int sendFailedChatMsg(String pid, int ptype, int msgID){
		int rCode = 0 ;
		String sessionID = getSessionID(pid, ptype);
		Log.info(TAG, "sendFailedChatMsg sessionID >> " + sessionID 
				+ " msgID >> " + msgID) ;
		
		ChatSessionMessage csm = ChatDAO.getChatSessionMessageByID(sessionID, msgID);
		// 首先把状态变成未发送
		ChatDAO.updateChatSessionMessageStatus(sessionID, msgID, ChatModule.CHAT_MSG_STATUS_NOT_SEND);
		BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
		
		if(csm==null || csm.status!=ChatModule.CHAT_MSG_STATUS_SEND_FAILED){
			rCode = -999 ;
		}else{
			String content = "";
			if(csm.content_type == 1){
				content = csm.content ;
			}else{
				content = csm.temp1 ;
			}
			
			// 重新把消息发送出去
			String to_server_content = "";
			String sessionMsg = "" ;
			if (csm.content_type == 1) { // 发文本
				to_server_content = csm.content;
				sessionMsg = csm.content;
			} else if(csm.content_type == 6){
				try {
					to_server_content = Base64.encodeFromFile(csm.content);
					sessionMsg = "[语音]";
				} catch (Exception e) {
					Log.error(TAG, "重发语音消息失败 ", e);
					rCode = -999;
					return rCode;
				}
			}else{
				to_server_content = csm.temp1;
				sessionMsg = "[图片]" ;
			}
			
			// Type sent to public services and groups: 1 for text, 6 for voice, 2 for everything
			// else.
			int to_publicSrv_type;
			if(csm.content_type == 1){
				to_publicSrv_type = 1;
			}else{
				to_publicSrv_type = csm.content_type == 6 ? 6 : 2;
			}
			
			// 随后要是遇到图片的话,需要先等待上传完图片。
			// 检测服务器路径是否为空
			if(csm.content_type!=6 && csm.temp1!=null&&!csm.temp1.equals("")) {
				FileTaskInfo info = new FileTaskInfo();
				info.setTaskId(PreDefineApp.getMessageJSSEAppID() + "_"
						+ csm.temp1);
				info.setAppId(PreDefineApp.getMessageJSSEAppID());
				info.setUrl(csm.temp1);
				info.setSave_path(csm.content);
				info.setTaskType(1);
				info.setResourceId("");
				info.setSize((int)new File(csm.content).length());
				info.setFinish_part(0);
				info.setAdd_time(System.currentTimeMillis());
				info.setServer_endflag(0);
				UserIconTask picTask = new UserIconTask(info);
				// 放在本地
				synchronized(mLock){
					List<UserIconTask> taskList = uploadingTaskMap.get(sessionID);
					if(taskList==null){
						taskList = new ArrayList<UserIconTask>();
						uploadingTaskMap.put(sessionID, taskList);
					}
					taskList.add(picTask);
				}
				int retCode = picTask.doTask();
				
				// 移除放在本地的任务,无论结果如何
				synchronized(mLock){
					List<UserIconTask> taskList = uploadingTaskMap.get(sessionID);
					if(taskList!=null){
						taskList.remove(picTask);
						if(taskList.size()==0){
							uploadingTaskMap.remove(sessionID);
						}
					}
				}
				
				// 依然执行同步流程 
				boolean tbExist = ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionID);
				// Same outcomes as the upload in sendChatMsg: a forced stop returns ZOMBIE_MSG
				// with the rows untouched, and other failures mark the row failed again.
				if(retCode == -9999){
					Log.info(TAG, "Force Stop Uploading Task >> " + info.getSave_path());
					rCode = ZOMBIE_MSG ;
					return rCode ;
				}
				if (retCode !=0 ) {
					if(tbExist){
						//依旧失败情况下相关消息状态不变
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID,
								CHAT_MSG_STATUS_SEND_FAILED);
						BroadcastSender.getInstance().sendSessionChangeBC(sessionID);
						BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
					}
					rCode = ZOMBIE_MSG ;
					return rCode ;
				}else{
					if(!tbExist){
						rCode = ZOMBIE_MSG ;
						return rCode ;
					}
				}
			}
			
			long server_time = 0;
			// Person-to-person resend: on success the status, the server time and the session's
			// last status and text are updated, and temp1 is cleared for non-voice rows so a later
			// retry does not upload again. The divider and the session's last time are not
			// recomputed here.
			if (ptype == PTYPE_P2P) {
				P2PChatReq req = new P2PChatReq();
				req.setContentType(csm.content_type);
				req.setTo(pid);
				req.setContent(to_server_content);
				
				P2PChatRsp rsp = (P2PChatRsp)MessageStack.getInstance().send(req);
				boolean tbExist = ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionID);
				if (rsp.errorCode == 0) {
					if(tbExist){
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID,
								CHAT_MSG_STATUS_SEND_SUCCESS);
						try {
							Date date = sdf_S.parse(rsp.serverLastTime);
							server_time = date.getTime();
						} catch (Exception e) {
							Log.error(TAG, "",e);
						}
						ChatDAO.updateChatSessionMessageServerTime(sessionID, msgID, server_time);
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID,
								CHAT_MSG_STATUS_SEND_SUCCESS);
						
						ChatDAO.updateSessionLastMessageStatus(sessionID, CHAT_MSG_STATUS_SEND_SUCCESS);
						ChatDAO.updateSessionLastMessageContent(sessionID,sessionMsg, csm.content_type);
						if(csm.content_type!=6)
							ChatDAO.updateChatSessionMessageTemp1(sessionID, msgID, "");
						
						BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
						BroadcastSender.getInstance().sendSessionChangeBC(sessionID);// 消息发送结果显示仅仅是做一个变色显示,所以只需要更新状态信息即可
					}else{
						Log.error(TAG, "Table chat_msg_" + sessionID + " not exist ,Drop the message");
						rCode = ZOMBIE_MSG ;
						return rCode ;
					}
				} else {  
					Log.error(TAG, "Send Failed ChatMsg Fucking Failed Again! ErrorCode >> "
							+ rsp.errorCode);
					ChatDAO.updateChatSessionMessageStatus(sessionID, msgID,
							CHAT_MSG_STATUS_SEND_FAILED);
					BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
					rCode = rsp.errorCode;
				}
			} else if (ptype == PTYPE_PUBLIC) { // 发往公众服务号
				Log.info(TAG, "sendPublicSrvCmd sid >> " + pid + " cmdStr >> ");
				SendPublicMsgReq req = new SendPublicMsgReq();
				req.setParam("serviceID", pid);
				req.setParam("userToken", UserModule.getInstance().getCurrUser()
						.getUserToken());
				req.setParam("type",to_publicSrv_type);
				req.setParam("content", to_server_content, true);
				
				SendPublicMsgRsp rsp = (SendPublicMsgRsp)MessageStack.getInstance().send(req);
				boolean tbExist = ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionID);
				if (rsp.errorCode == 0) {
					if(tbExist){
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID,
								CHAT_MSG_STATUS_SEND_SUCCESS);
						try {
							Date date = sdf_S.parse(rsp.sendMsgTime);
							server_time = date.getTime();
						} catch (Exception e) {
							Log.error(TAG, "",e);
						}
						ChatDAO.updateChatSessionMessageServerTime(sessionID, msgID, server_time);
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID,
								CHAT_MSG_STATUS_SEND_SUCCESS);
						ChatDAO.updateSessionLastMessageContent(sessionID,sessionMsg,csm.content_type);
						ChatDAO.updateSessionLastMessageStatus(sessionID, CHAT_MSG_STATUS_SEND_SUCCESS);
						if(csm.content_type!=6)
							ChatDAO.updateChatSessionMessageTemp1(sessionID, msgID, "");
						
						BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
						BroadcastSender.getInstance().sendSessionChangeBC(sessionID);// 消息发送结果显示仅仅是做一个变色显示,所以只需要更新状态信息即可
					}else{
						Log.error(TAG, "Table chat_msg_" + sessionID + " not exist ,Drop the message");
						rCode = ZOMBIE_MSG ;
						return rCode ;
					}
				} else {
					if(tbExist){
						Log.error(TAG, "Send Failed Message To PublicSrv Fucking Failed Again! ErrorCode >> "
								+ rsp.errorCode);
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID,
								CHAT_MSG_STATUS_SEND_FAILED);
						BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
						rCode = rsp.errorCode;
					}else{
						rCode = ZOMBIE_MSG ;
						return rCode ;
					}
				}
			}else if (ptype == PTYPE_GROUP) { // 把消息发到群消息
				Log.info(TAG, "send Group message groupId >> " + pid);
				SendGroupMessageReq req = new SendGroupMessageReq();
				req.setParam("groupID", pid);
				req.setParam("type", to_publicSrv_type);
				req.setParam("content", to_server_content, true);
				SendGroupMessageRsp rsp = (SendGroupMessageRsp)MessageStack.getInstance().send(req);
				
				boolean tbExist = ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionID);
				if (rsp.errorCode == 0) {
					if(tbExist){
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID,
								CHAT_MSG_STATUS_SEND_SUCCESS);
						try {
							Date date = sdf_S.parse(rsp.sendMsgTime);
							server_time = date.getTime();
						} catch (Exception e) {
							Log.error(TAG, "",e);
						}
						ChatDAO.updateChatSessionMessageServerTime(sessionID, msgID, server_time);
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID,
								CHAT_MSG_STATUS_SEND_SUCCESS);
						ChatDAO.updateSessionLastMessageStatus(sessionID, CHAT_MSG_STATUS_SEND_SUCCESS);
						ChatDAO.updateSessionLastMessageContent(sessionID,sessionMsg,csm.content_type);
						if(csm.content_type!=6)
							ChatDAO.updateChatSessionMessageTemp1(sessionID, msgID, "");
						
						BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
						BroadcastSender.getInstance().sendSessionChangeBC(sessionID);// 消息发送结果显示仅仅是做一个变色显示,所以只需要更新状态信息即可
					}else{
						Log.error(TAG, "Table chat_msg_" + sessionID + " not exist ,Drop the message");
						rCode = ZOMBIE_MSG ;
						return rCode ;
					}
				} else {
					if(tbExist){
						Log.error(TAG, "Send Failed Message To Group Fucking Failed Again! ErrorCode >> "
								+ rsp.errorCode);
						ChatDAO.updateChatSessionMessageStatus(sessionID, msgID,
								CHAT_MSG_STATUS_SEND_FAILED);
						BroadcastSender.getInstance().sendSessionContentChangeBC(sessionID, msgID);
						rCode = rsp.errorCode;
					}else{
						rCode = ZOMBIE_MSG ;
						return rCode ;
					}
				}
			}
		}
		return rCode ;
	}
	
	/**
	 *  加载名片的图标
	 * @param sessionId
	 * @param msgId
	 * @param savePath
	 * @param urlObj
	 */
	public void downloadCardIcon(final String sessionId,final int msgId,final String savePath,Object urlObj){
		if(urlObj==null){
			return ;
		}
		final String url = (String)urlObj;
		
		if(url.equals("")){
			return ;
		}
		
		new Thread(){
			public void run() {
				// 这里仅仅是需要在相应位置放置一个 一定尺寸的图片而已
				int crossResourceSize = 200 ;
				if(!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("www")){
					// 非完整地址,通过文件任务下载
					FileTaskInfo info = new FileTaskInfo();
					info.setTaskId(PreDefineApp.getMessageJSSEAppID() + "_" + url);
					info.setAppId(PreDefineApp.getMessageJSSEAppID());
					info.setUrl(url);
					info.setSave_path(savePath);
					info.setTaskType(0);
					info.setResourceId("");
					info.setSize(0);
					info.setFinish_part(0);
					info.setAdd_time(System.currentTimeMillis());
					UserIconTask task = new UserIconTask(info);
					int retCode = task.doTask();
					if(retCode == -9999){
						Log.error(TAG, "Force Stop Task >> " + info.getSave_path());
						return ;
					}
					if(UserModule.getInstance().getCurrUser() == null )
						return ;
					boolean tbExist = ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionId);
					if(retCode == 0){
						File file = new File(savePath);
						FileOutputStream fos = null ;
						try{
							// The scaled bytes are computed before the file is reopened, because
							// opening the FileOutputStream truncates the file being read.
							byte[] bytes = ChatModule.getInstance().getScaledBitmap(savePath, crossResourceSize, 0);
							fos = new FileOutputStream(file);
							fos.write(bytes);
							fos.flush();
						}catch(Exception e){
							Log.error(TAG, "",e);
						}finally{
							try{
								if(fos!=null)
									fos.close();
							}catch(Exception e){
							}
						}
						if(tbExist){
							ChatDAO.updateChatSessionMessageTemp1(sessionId, msgId, savePath);
						}
						BroadcastSender.getInstance().sendMessageImageCompleteBC(sessionId, msgId);
					}
				}else{
					InputStream is = null ;
					try{
						is = HttpUtil.getHttpContentStream(url);
					}catch(Exception e){
						Log.error(TAG,"",e);
						return ;
					}
					
					FileOutputStream fos = null ;
					// 把下载的文件保存在本地存储目录当中
					try{
						fos = new FileOutputStream(new File(savePath));
						byte[] buffer = new byte[1024*8];
						int len = -1 ;
						while((len = is.read(buffer))!=-1){
							fos.write(buffer, 0, len);
						}
						fos.flush();
						
						// 保存完图片之后需要记录一下temp1 使下次进入对话的时候能够立刻从缓存中获取图片
						if(UserModule.getInstance().getCurrUser() == null )
							return ;
						boolean tbExist = ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionId);
						if(tbExist){
							ChatDAO.updateChatSessionMessageTemp1(sessionId, msgId, savePath); // 仅仅更新temp1的值
						}
						BroadcastSender.getInstance().sendMessageImageCompleteBC(sessionId, msgId);
					}catch(Exception e){
						Log.error(TAG,"",e);
					}finally{
						try {
							if(is!=null)
								is.close();
							if(fos!=null)
								fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					// 下载完成后缩放到一定尺寸
					File file = new File(savePath);
					FileOutputStream foss = null ;
					try{
						byte[] bytes = ChatModule.getInstance().getScaledBitmap(savePath, crossResourceSize, 0);
						foss = new FileOutputStream(file);
						foss.write(bytes);
						foss.flush();
					}catch(Exception e){
						Log.error(TAG, "",e);
					}finally{
						try{
							if(foss!=null)
								foss.close();
						}catch(Exception e){
						}
					}
				}
			};
		}.start();
		
	}

	/**
	 * 加载消息中的图片
	 * @param sessionID
	 * @param msgID
	 * @param picUrl
	 * @param saveUrl
	 */
	public void downloadMsgPic(String sessionID,int msgID,String picUrl,String saveUrl){
		Log.info(TAG, "downloadMsgPic sessionID >> "
						+ sessionID + " msgID >> " + msgID + " picUrl >> "
						+ picUrl + " saveUrl >> " + saveUrl);

		NeedDownloadMsgImage msgImage = new NeedDownloadMsgImage();
		msgImage.session_id = sessionID;
		msgImage.msgID = msgID;
		msgImage.download_url = picUrl;
		msgImage.savePath = saveUrl;
		msgImage.update_time = sdf_S.format(System.currentTimeMillis());

		if (UserModule.getInstance().getCurrUser() != null) {
			ChatDAO.addNeedDownloadMsgImage(msgImage);
			downloadThread.addTask(); // 通知开始下载
		}
	}
	
	/**
	 * Same pattern for mixed-content pictures: type 1 marks the first item's picture and 2 the
	 * others, and a null or empty URL is skipped.
	 */
	public void downloadTextPic(String sessionID,int msgID,String hybridID,String picUrl,String saveUrl,int type){
		Log.info(TAG, "downloadTextPic sessionID >> "
				+ sessionID + " msgID >> " + msgID + " hybridID >> " + hybridID + " picUrl >> "
				+ picUrl + " saveUrl >> " + saveUrl);
		
		// picUrl可能为空,此时不下载
		if(picUrl==null||picUrl.equals("")){
			return ;
		}
		
		NeedDownloadTextPic textPic = new NeedDownloadTextPic();
		textPic.sessionID = sessionID;
		textPic.msgID = msgID;
		textPic.hybridID = hybridID;
		textPic.downloadUrl = picUrl;
		textPic.savePath = saveUrl;
		textPic.type = type;
		
		if (UserModule.getInstance().getCurrUser() != null) {	// 保护一下,否则数据可能是消失掉的
			ChatDAO.addNeedDownloadTextPic(textPic);
			textPicDownloadThread.addTask(); // 通知开始下载
		}
	}
	
	
	/**
	 * 获取与指定会话关联的混排消息列表
	 * @param sessionID
	 * @param msgID
	 * @return
	 */
	public List<HybridChatSessionMessage> getHybridChatSessionMessages(String sessionID,int msgID){
		return ChatDAO.getHybridChatSessionMessages(sessionID, msgID);
	}
	
	/**
	 * Runs ChatDAO.fixChatSessionMessageStatus once per session: the first call stores true for
	 * the session, and later calls do nothing until destory clears fixFlagMap.
	 */
	public void fixChatSessionMessageStatus(String sessionID){
		if(fixFlagMap.get(sessionID)==null){
			fixFlagMap.put(sessionID, false);
		}
		
		if(fixFlagMap.get(sessionID)==false){
			ChatDAO.fixChatSessionMessageStatus(sessionID);
			this.fixFlagMap.put(sessionID, true);
		}
	}
	
	/**
	 * 获取sessionID
	 * @param pid
	 * @param ptype
	 * @return
	 */
	public String getSessionID(String pid,int ptype){
		return pid ;
	}
	
	/**
	 * True only when id resolves to a folder strictly inside <ROOTDIR>chat/<userID>. Canonical
	 * paths make '..' count: 'abc' passes, '../abc' resolves beside the base and fails, and ''
	 * resolves to the base itself, whose path lacks the trailing separator, so it fails too. Null
	 * or an IOException gives false.
	 */
	private boolean isInsideChatDir(String id){
		if(id == null){
			return false;
		}
		try{
			File base = new File(Constants.ROOTDIR + "chat/"
					+ UserManager.getInstance().getCurrUserID()).getCanonicalFile();
			File dir = new File(base, id).getCanonicalFile();
			return dir.getPath().startsWith(base.getPath() + File.separator);
		}catch(IOException e){
			return false;
		}
	}
	
	/**
	 * 计算消息展示的时间(跨越5分钟的消息之间设置间隔)
	 * @param sessionID
	 * @param msgID
	 * @param serverTime
	 */
	private long computeDividerTime(String sessionID , int msgID ,long serverTime){
		Log.debug(TAG,"computeDividerTime sessionID >> " + sessionID + " msgID >> " + msgID + " serverTime >> " + serverTime);
		long dividerTime = -1 ;
		int lastMsgId = msgID - 1 ;
		if(lastMsgId<=0){
			Log.info(TAG, "这是第一条消息,要展示时间");
			dividerTime = serverTime ;
		}else{
			if(UserModule.getInstance().getCurrUser() == null )
				return -1 ;
			boolean tbExist = ChatDAO.checkTableExistInUserDB("chat_msg_" +sessionID);
			if(tbExist){
				// 不是第一条消息,取出上一条消息比较一次
				ChatSessionMessage lastMsg = ChatDAO.getChatMsgByMsgID(sessionID, lastMsgId);
				long lastMsgServerTime = lastMsg.server_time ;
				Log.info(TAG, "上一条消息 msgId >> " + lastMsg + " lastMsgServerTime >> " + lastMsgServerTime);
				if(serverTime - lastMsgServerTime >  DIVIDER_SPAN){
					dividerTime = serverTime ;
				}
			}else{
				dividerTime = -1;
			}
		}
		return dividerTime ;
	}
	
	/**
	 * 根据pid获取所有下载的路径
	 * @param pid
	 * @return
	 */
	public ArrayList<String> getSessionPicPaths(String pid){
		ArrayList<String> list = new ArrayList<String>();
		final String parentPath = Constants.ROOTDIR + "chat/"
				+ UserManager.getInstance().getCurrUserID() + "/"
				+ pid + "/";
		File file = new File(parentPath);
		String[] files =  file.list();
		if(files!=null){
			ArrayList<Integer> temList = new ArrayList<Integer>();
			
			for(String pStr : files){
				try{
					String s = pStr.substring(0, pStr.indexOf("."));
					temList.add(Integer.parseInt(s));
				}catch(Exception e){}
			}
			// 其实不用排序也行,只要列出图片能对起来就行
			Collections.sort(temList, new Comparator<Integer>(){
				@Override
				public int compare(Integer s1, Integer s2) {
					// Orders by number, which is msgID order for pictures saved by this module.
					return s1>s2?1:-1;
				}
			});
			
			for(Integer i : temList){
				list.add(parentPath + i + ".jpg");
			}
			
			return list ;
		}
		return list ;
	}
	
	/**
	 * Finds a message's picture in a list from getSessionPicPaths by building the same
	 * <ROOTDIR>chat/<userID>/<cid>/<msgID>.jpg string and comparing it exactly; -1 when it is
	 * absent.
	 */
	public int getMsgIDIndexFromPicPath(ArrayList<String> picList,String cid,String msgID){
		int index = -1 ;
		// 首先根据cid和msgID拼一个路径,然后对字符串队列当中循环对比即可
		String parentPath = Constants.ROOTDIR + "chat/"
				+ UserManager.getInstance().getCurrUserID() + "/"
				+ cid + "/";
		String realPath = parentPath + msgID + ".jpg";
		for(int i=0;i<picList.size();i++){
			String path = picList.get(i);
			if(realPath.equals(path)){
				index = i ;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Returns a rotated copy and recycles src, so callers must use only the returned bitmap
	 * afterwards.
	 */
	private Bitmap fixBitmapRotate(Bitmap src , int rotate){
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);
		Bitmap rotateBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
		src.recycle();
		return rotateBitmap ;
	}
	
	/**
	 * 获取缩放后的Bitmap字节码
	 * @param srcPath
	 * @param wrap_size
	 * @param rotate
	 * @return
	 */
	public byte[] getScaledBitmap(String srcPath,int wrap_size ,int rotate){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;  
		BitmapFactory.decodeFile(srcPath, options);  
		int height = options.outHeight;  
		int width = options.outWidth ;  
		
		int outWidth=0 ;
		int outHeight=0 ;
		
		if(width>height){
			if(width>wrap_size){
				outWidth = wrap_size ;
				outHeight = wrap_size * height / width ;
			}else{
				outWidth = width ;
				outHeight = height ;
			}
		}else if(height>width){
			if(height>wrap_size){
				outHeight = wrap_size ;
				outWidth = wrap_size * width / height ;
			}else{
				outWidth = width ;
				outHeight = height ;
			}
		}else{
			outWidth = wrap_size ;
			outHeight = wrap_size ;
		}
		
		Log.info(TAG, "srcWidth >> " + width);
		Log.info(TAG, "srcHeight >> " + height);
		Log.info(TAG, "outWidth >> " + outWidth);
		Log.info(TAG, "outHeight >>" + outHeight);
		
		// Decodes at reduced resolution first to save memory: for 3000 by 2000 into 1000 by 666
		// both ratios round to 3, so inSampleSize is 3, and createScaledBitmap then sets the exact
		// size. The smaller ratio is taken so the decoded image is not much smaller than the
		// target on either side.
		int inSampleSize = 1 ;
		if (height > outHeight || width > outWidth) {
			final int heightRatio = Math.round((float) height/ (float) outHeight);
			final int widthRatio = Math.round((float) width/ (float) outWidth);
			if (heightRatio < widthRatio) {
				inSampleSize = heightRatio;
			} else {
				inSampleSize = widthRatio;
			}
		}
		Log.info(TAG, "use inSampleSize >> " + inSampleSize);
		
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = inSampleSize;
		decodeOptions.inJustDecodeBounds = false;
		
		Bitmap bitmap_compressed = BitmapFactory.decodeFile(srcPath, decodeOptions);
		
		if(bitmap_compressed==null)
			return null ;
		System.out.println("srcPath  -" + srcPath);
		Bitmap scaleBitmap = null ;
		Bitmap rotateBitmap = null ;
		
		ByteArrayOutputStream bos = null ;
		byte[] retBytes = null ;
		
		try {
			bos = new ByteArrayOutputStream();
			// 执行有效缩放
			scaleBitmap = Bitmap.createScaledBitmap(bitmap_compressed, outWidth, outHeight, true);
			if(rotate!=0){
				rotateBitmap = fixBitmapRotate(scaleBitmap , rotate);
			}else{
				rotateBitmap = scaleBitmap ;
			}
			rotateBitmap.compress(CompressFormat.JPEG, 100, bos);
			retBytes = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(bos!=null)
					bos.close();
				if(bitmap_compressed!=null)
					bitmap_compressed.recycle();
				if(scaleBitmap!=null)
					scaleBitmap.recycle();
				if(rotateBitmap!=null)
					rotateBitmap.recycle();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return retBytes ;
	}
	
	/**
	 * Icon path for a card message, <ROOTDIR>chat/<userID>/<sessionID>/cardIcon/<msgID>.jpg; the
	 * folder is created as a side effect of the call.
	 */
	public String getCardIconPath(String sessionID, int msgID) {
		String parentPath = Constants.ROOTDIR + "chat/"
				+ UserManager.getInstance().getCurrUserID() + "/" + sessionID
				+ "/cardIcon/";
		FileUtil.checkAndCreateDirs(parentPath);
		return parentPath + msgID + ".jpg";
	}
	
	/**
	 * 获取语音文件实际保存路径,保存在APP空间当中
	 * @param sessionId
	 * @param fileName
	 * @return
	 */
	public String getVoiceRealPath(String sessionId , String fileName) {
		return context.getFilesDir().getAbsolutePath() + "/" + sessionId + "_" + fileName;
	}

	/**
	 * Opens the same file name in the private files folder with MODE_PRIVATE and closes it at
	 * once, which creates it empty or truncates it. It returns false only when the open throws
	 * FileNotFoundException.
	 */
	public boolean getWorldReadpermission(String sessionId, String fileName) {
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(sessionId + "_" + fileName,
					Context.MODE_PRIVATE);
			if (fos == null)
				return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	/**
	 * 获取所有未读消息的个数
	 * @return
	 */
	public int getAllUnreadMsgCount(){
		return ChatDAO.getAllUnreadMsgCount();
	}
	
	/**
	 * 根据图片的EXIF信息记录需要旋转的角度,例如0，90，180，270
	 * @param sessionID
	 * @param msgID
	 * @param path
	 */
	public void setPicOritation(String sessionID,int msgID,String path){
		int rotate = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch(orientation){
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90 ;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180 ;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				default:
					break;
			}
		}catch (Exception e) {
		}
		tempMsgOriMap.put(sessionID+"_"+msgID, rotate);
	}

	/**
	 * 获取草稿内容
	 * @param sessionID
	 */
	public String getDraft(String sessionID) {
		return ChatDAO.getDraft(sessionID);
	}

	/**
	 * 保存聊天消息草稿
	 * @param sessionID
	 * @param pType
	 * @param content
	 */
	public void saveDraft(String sessionID , int pType , String content) {
		// The broadcast after saving lets session lists show the new draft.
		ChatDAO.saveDraft(sessionID, content);
		BroadcastSender.getInstance().sendSessionChangeBC(sessionID);
	}
	
	/**
	 * Holds one mixed-content picture download collected in dealSessionMsg's loop, so the
	 * downloads can be queued after every row is written.
	 */
	class TempTextPic{
		public String sessionID;	
		public int msgID;
		public String hybridId;
		public String picURL;
		public String saveUrl;
		public int type = 1;	//第一张表示会话首页的大图，其他位2
		
		public TempTextPic(String sessionID,int msgID,String hybridId,String picURl,String saveUrl,int type){
			this.sessionID = sessionID;
			this.msgID = msgID;
			this.hybridId = hybridId;
			this.picURL = picURl;
			this.saveUrl = saveUrl;
			this.type = type;
		}
	}
	
}

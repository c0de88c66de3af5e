/*
 * Keeps the current user's public services in step with the server. Available and followed
 * services are fetched through MessageStack, compared with the IDs held by PublicServerDAO using
 * findExtra and compareStr, and the local tables get the missing IDs added and the extra IDs
 * deleted. New or changed services are queued for a detail refresh on UpdatePublicSrvThread, and
 * icons are queued on DownloadPublicSrvIconThread; init starts both threads and must run before
 * anything that calls addTask. getPublicSevDetailFromServer stores one service's details and
 * rebuilds its menu rows. Follow, unfollow and a successful followed-list sync send change
 * broadcasts through BroadcastSender.
 */
package com.lorretec.eweixin.portal.publicserver;

import android.content.Context;

import com.lorretec.common.log.FileUtil;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.messageStack.MessageStack;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.publicserver.msg.FollowPublicSrvReq;
import com.lorretec.eweixin.portal.publicserver.msg.FollowPublicSrvRsp;
import com.lorretec.eweixin.portal.publicserver.msg.SendPublicMsgReq;
import com.lorretec.eweixin.portal.publicserver.msg.SendPublicMsgRsp;
import com.lorretec.eweixin.portal.publicserver.msg.SyncCanPublicServerReq;
import com.lorretec.eweixin.portal.publicserver.msg.SyncCanPublicServerRsp;
import com.lorretec.eweixin.portal.publicserver.msg.SyncMyPublicServerReq;
import com.lorretec.eweixin.portal.publicserver.msg.SyncMyPublicServerRsp;
import com.lorretec.eweixin.portal.publicserver.msg.UnFollowPublicSrvReq;
import com.lorretec.eweixin.portal.publicserver.msg.UnFollowPublicSrvRsp;
import com.lorretec.eweixin.portal.publicserver.msg.UpdatePublicSrvReq;
import com.lorretec.eweixin.portal.publicserver.msg.UpdatePublicSrvRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公众号管理类
 * 
 */
public class PublicServerModule {
	public static final String TAG = "PublicServerModule";
	
	/**
	 * Single shared instance, created lazily by getInstance and never replaced afterwards.
	 */
	private static PublicServerModule instance;
	
	/**
	 * 公众号详细信息同步线程
	 */
	private UpdatePublicSrvThread updatePublicSrvThread;
	/**
	 * Both worker threads stay null until init runs, which is why destory checks each one before
	 * closing it.
	 */
	private DownloadPublicSrvIconThread downloadPublicSrvIconThread;
	
	private Context context;
	
	private PublicServerModule(){};
	
	/**
	 * Synchronized so that two threads calling this for the first time cannot each create their
	 * own instance.
	 */
	public static synchronized PublicServerModule getInstance(){
		if(instance ==null ){
			instance = new PublicServerModule();
		}
		return instance;
	}
	
	/**
	 * Creates and starts both worker threads and keeps the context. updatePubicServInfo and
	 * downloadPublicSrvIcon call addTask on these threads, so init must run before either of them
	 * is used.
	 */
	public void init(Context context){
		this.context  = context;
		updatePublicSrvThread = new UpdatePublicSrvThread(context);
		updatePublicSrvThread.start();
		
		downloadPublicSrvIconThread = new DownloadPublicSrvIconThread(context);
		downloadPublicSrvIconThread.start();
	}
	
	/**
	 * Closes whichever threads exist. The null checks let this run safely even if init was never
	 * called.
	 */
	public void destory(){
		if(updatePublicSrvThread != null){
			updatePublicSrvThread.closeThread();
		}
		if(downloadPublicSrvIconThread != null){
			downloadPublicSrvIconThread.closeThread();
		}
	}
	
	/**
	 * 同步可用公众号
	 * */
	public void syncCanPublicServ(){
		// Stays true until a response with errorCode 0 arrives. After that the local tables have
		// been reconciled and the loop exits.
		boolean hasError = true;
		
		// Retries every 3 seconds until the server answers with 0. The loop ends early when no
		// user is logged in, a check that runs on each pass, or when the thread is interrupted.
		while(hasError){
			Log.info(TAG, "syncCanPublicServ");
			if(UserManager.getInstance().getCurrUser() ==null){
				break;
			}
			
			SyncCanPublicServerReq req = new SyncCanPublicServerReq();
			SyncCanPublicServerRsp rsp = (SyncCanPublicServerRsp) MessageStack.getInstance().send(req);
			if(rsp.errorCode ==0){
				Object[] resultList = rsp.result;
				ArrayList<String> server_cans_list = new ArrayList<String>();
				for(Object o:resultList){
					@SuppressWarnings("unchecked")
					Map<String,Object> map = (Map<String, Object>) o;
					String sid = (String) map.get("serviceID");
					String name = (String) map.get("serviceName");
					String lastUpdate = (String) map.get("lastUpdate");
					// Each service the server returns is handled one of two ways. An unknown ID
					// gets a minimal record (id, name, lastUpdate) and then a detail refresh. A
					// known ID is refreshed only when its stored s_update_time differs from the
					// server's lastUpdate; for example, stored "A" and server "B" queues a
					// refresh, while equal strings do nothing.
					boolean exist  = PublicServerDAO.isPublicSrvExist(sid);
					if(exist){
						PublicSrv publicSrv = PublicServerDAO.getPublicSrv(sid);
						if(!publicSrv.s_update_time.equals(lastUpdate)){
							updatePubicServInfo(sid);
						}
					}else{
						PublicServerDAO.addPublicSrvSimple(sid, name, lastUpdate);
						updatePubicServInfo(sid);
					}
					server_cans_list.add(sid);
				}
				// Reconciles the server's IDs with the local list of available services. For
				// server {a,b} and local {b,c}, a is added and c is deleted.
				String[] server_cans = server_cans_list.toArray(new String[server_cans_list.size()]);
				String[] local_cans = PublicServerDAO.getAllCanPublicSrvID();
				HashMap<String, ArrayList<String>> retValueMap = findExtra(server_cans, local_cans);
				ArrayList<String> needAdds  = retValueMap.get("needAdds");
				for(String s:needAdds){
					PublicServerDAO.addCanPublicSrv(s,0);
				}
				ArrayList<String> needDeletes   = retValueMap.get("needDeletes");
				for(String s:needDeletes){
					PublicServerDAO.deleteCanPublicSrv(s);
				}
				hasError = false;
			}else{
				Log.error(TAG, "同步可用公众号失败 errorCode >> "+rsp.errorCode);
				// Any non-zero code waits 3000 ms and tries again. An interrupt during the wait
				// restores the thread's interrupt flag and ends the loop without syncing.
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
	}
	
	/**
	 * 同步可用公众号 单次
	 * */
	public int syncCanPublicServOnce(){
		
		// -999 is returned when no user is logged in. Otherwise the result is the server's
		// errorCode, 0 on success. There is only one attempt and no retry.
		int errCode = -999;
		if(UserManager.getInstance().getCurrUser() ==null){
			Log.error(TAG, "当前无用户");
		}else{
			SyncCanPublicServerReq req = new SyncCanPublicServerReq();
			SyncCanPublicServerRsp rsp = (SyncCanPublicServerRsp) MessageStack.getInstance().send(req);
			// Reconciles exactly as syncCanPublicServ does, without its retry loop.
			if(rsp.errorCode ==0){
				Object[] resultList = rsp.result;
				ArrayList<String> server_cans_list = new ArrayList<String>();
				for(Object o:resultList){
					@SuppressWarnings("unchecked")
					Map<String,Object> map = (Map<String, Object>) o;
					String sid = (String) map.get("serviceID");
					String name = (String) map.get("serviceName");
					String lastUpdate = (String) map.get("lastUpdate");
					boolean exist  = PublicServerDAO.isPublicSrvExist(sid);
					if(exist){
						PublicSrv publicSrv = PublicServerDAO.getPublicSrv(sid);
						if(!publicSrv.s_update_time.equals(lastUpdate)){
							updatePubicServInfo(sid);
						}
					}else{
						PublicServerDAO.addPublicSrvSimple(sid, name, lastUpdate);
						updatePubicServInfo(sid);
					}
					server_cans_list.add(sid);
				}
				String[] server_cans = server_cans_list.toArray(new String[server_cans_list.size()]);
				String[] local_cans = PublicServerDAO.getAllCanPublicSrvID();
				HashMap<String, ArrayList<String>> retValueMap = findExtra(server_cans, local_cans);
				ArrayList<String> needAdds  = retValueMap.get("needAdds");
				for(String s:needAdds){
					PublicServerDAO.addCanPublicSrv(s,0);
				}
				ArrayList<String> needDeletes   = retValueMap.get("needDeletes");
				for(String s:needDeletes){
					PublicServerDAO.deleteCanPublicSrv(s);
				}
			}
			// Set on both success and failure, so callers receive the server's code as it came.
			errCode = rsp.errorCode;
		}
		return errCode;
	}
	
	/**
	 * 同步已关注公众号
	 * */
	public void syncMyPublicServ(){
		boolean hasError = true;
		// Ends in one of four ways: no current user, success, errorCode -207 (logged as "no
		// change"), or an interrupt during the retry wait.
		while(hasError){
			Log.info(TAG, "syncMyPublicServ");
			if(UserManager.getInstance().getCurrUser() ==null){
				break;
			}
			
			SyncMyPublicServerReq req = new SyncMyPublicServerReq();
			// Sends the version that the last successful sync saved from serverTimeStamp through
			// updateMyPublicSrvVer.
			req.setParam("pubRelLastUpdate", PublicServerDAO.getMyPublicSrvVer());
			SyncMyPublicServerRsp rsp = (SyncMyPublicServerRsp) MessageStack.getInstance().send(req);
			if(rsp.errorCode ==0){
				String serverTimeStamp = rsp.serverTimeStamp;
				Object[] resultList = rsp.result;
				ArrayList<String> server_my_list = new ArrayList<String>();
				for(Object o:resultList){
					@SuppressWarnings("unchecked")
					Map<String,Object> map = (Map<String, Object>) o;
					String sid = (String) map.get("serviceID");
					String name = (String) map.get("serviceName");
					String lastUpdate = (String) map.get("lastUpdate");
					boolean exist  = PublicServerDAO.isPublicSrvExist(sid);
					if(exist){
						PublicSrv publicSrv = PublicServerDAO.getPublicSrv(sid);
						if(!publicSrv.s_update_time.equals(lastUpdate)){
							updatePubicServInfo(sid);
						}
					}else{
						PublicServerDAO.addPublicSrvSimple(sid, name, lastUpdate);
						updatePubicServInfo(sid);
					}
					server_my_list.add(sid);
				}
				String[] server_mys = server_my_list.toArray(new String[server_my_list.size()]);
				String[] local_mys = PublicServerDAO.getAllMyPublicSrvID();
				HashMap<String, ArrayList<String>> retValueMap = findExtra(server_mys, local_mys);
				ArrayList<String> needAdds = retValueMap.get("needAdds");
				for(String s:needAdds){
					// IDs added by sync are stored with 1L, while followPublicSrv stores a locally
					// followed ID with 0L.
					PublicServerDAO.addMyPublicSrv(s,1L);
				}
				ArrayList<String> needDeletes = retValueMap.get("needDeletes");
				for(String s:needDeletes){
					// Dropping a followed service also removes its chat sessions of type PTYPE_PUBLIC, as in
					// unfollowPublicSrv.
					PublicServerDAO.deleteMyPublicSrv(s);
					ChatModule.getInstance().deleteChatSessions(s,ChatModule.PTYPE_PUBLIC);
				}
				
				// Re-reads the followed IDs after the adds and deletes so that only the current
				// set is passed to updateCanPublicNewIconById.
				local_mys = PublicServerDAO.getAllMyPublicSrvID();
				for(String s:local_mys){
					PublicServerDAO.updateCanPublicNewIconById(s);
				}
				
				// The new version is saved only after the local tables are updated. If an earlier
				// step throws, the old version stays and the next sync sends it again.
				PublicServerDAO.updateMyPublicSrvVer(serverTimeStamp);
				
				// Both lists may have changed, because entries in the available list are updated
				// per followed ID above, so both broadcasts are sent.
				BroadcastSender.getInstance().sendCanPublicSrvChangeBC();
				BroadcastSender.getInstance().sendMyPublicSrvChangeBC();
				hasError =false;
			}else if(rsp.errorCode == -207){
				
				Log.error(TAG, "已关注的公众号无变化.. errorCode >> "+rsp.errorCode);
				break;
			}else{
				// Any other code waits 3 seconds and retries. An interrupt restores the flag and
				// gives up.
				Log.error(TAG, "同步已关注的公众号失败 errorCode >> "+rsp.errorCode+" 3秒后重新尝试");
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
	}
	
	/**
	 * 更新公众号信息
	 * @param sid 
	 * */
	public void updatePubicServInfo(String sid){
		// Stores a NeedPublicSrv row with an empty update_time and then wakes
		// updatePublicSrvThread through addTask. Requires init to have run first.
		Log.info(TAG, "updatePubicServInfo sid >> "+sid);
		NeedPublicSrv needPublicSrv  = new NeedPublicSrv();
		needPublicSrv.sid = sid;
		needPublicSrv.update_time = "";
		PublicServerDAO.addNeedPublicSrv(needPublicSrv);
		updatePublicSrvThread.addTask();
	}
	
	
	/**
	 * 下载公众号图标
	 * @param sid
	 * @param picUrl
	 * @param update_time
	 * */
	public void downloadPublicSrvIcon(String sid,String picUrl,String update_time){
		// Stores the request as a NeedDownloadPublicSrvIcon row and then wakes
		// downloadPublicSrvIconThread. Requires init to have run first.
		Log.info(TAG, "downloadPublicSrvIcon sid >> "+sid+" picUrl >> "+picUrl);
		NeedDownloadPublicSrvIcon icon  = new NeedDownloadPublicSrvIcon();
		icon.sid = sid;
		icon.download_url = picUrl;
		icon.update_time  = update_time;
		PublicServerDAO.addNeedDownloadPublicSrvIcon(icon);
		downloadPublicSrvIconThread.addTask();
	}
	
	/**
	 * 关注公众号
	 * @param sid 公众号id
	 * @return 0 成功, 非 0 失败错误码
	 * */
	public int followPublicSrv(String sid){
		Log.info(TAG, "followPublicSrv sid >> "+sid);
		// A logged-in user is required, because the user token is read from getCurrUser() with no
		// null check.
		FollowPublicSrvReq req = new FollowPublicSrvReq();
		req.setParam("serviceID", sid);
		req.setParam("userToken", UserModule.getInstance().getCurrUser().getUserToken());
		FollowPublicSrvRsp rsp =(FollowPublicSrvRsp) MessageStack.getInstance().send(req);
		int retValue = 0;
		// The local followed row is added and the broadcast sent only after the server accepts. On
		// failure nothing local changes and the server's code is returned.
		if(rsp.errorCode == 0){
			PublicServerDAO.addMyPublicSrv(sid, 0L);
			
			BroadcastSender.getInstance().sendMyPublicSrvChangeBC();
		}else{
			Log.error(TAG, "FollowPublicSrv Failed errorCode is >> "+rsp.errorCode+" errorMsg >> "+rsp.errMsg);
			retValue = rsp.errorCode;
		}
		return retValue;
	}
	
	/**
	 * 取消关注公众号
	 * @param sid 公众号ID
	 * @return 0 成功, 非 0 失败错误码
	 * */
	public int unfollowPublicSrv(String sid){
		Log.info(TAG, "unfollowPublicSrv sid >> "+sid);
		// Like followPublicSrv, this needs a logged-in user for the token and returns 0 on success
		// or the server's errorCode.
		UnFollowPublicSrvReq req = new UnFollowPublicSrvReq();
		req.setParam("serviceID", sid);
		req.setParam("userToken", UserModule.getInstance().getCurrUser().getUserToken());
		UnFollowPublicSrvRsp rsp = (UnFollowPublicSrvRsp) MessageStack.getInstance().send(req);
		int retValue = 0;
		if(rsp.errorCode ==0){
			// Local removal happens only after server success. The service's PTYPE_PUBLIC chat session
			// is removed along with it.
			PublicServerDAO.deleteMyPublicSrv(sid);
			ChatModule.getInstance().deleteChatSession(sid, ChatModule.PTYPE_PUBLIC);
			BroadcastSender.getInstance().sendMyPublicSrvChangeBC();
		}else{
			Log.error(TAG, "unfollowPublicSrv Failed errorCode is >> "+rsp.errorCode+" errorMsg >> "+rsp.errMsg);
			retValue = rsp.errorCode;
		}
		return retValue;
	}
	
	/**
	 * 获取公众号详细信息
	 * @return
	 * */
	public PublicSrv getPublicSrv(String sid){
		Log.info(TAG, "getPublicSrv sid >> "+sid);
		return PublicServerDAO.getPublicSrv(sid); 
	}
	
	public PublicSrv getPublicSrvByName(String name){
		Log.info(TAG, "getPublicSrvByName name >> "+name);
		return PublicServerDAO.getPublicSrvByName(name);
	}
	
	/**
	 * 发送公众号命令
	 * @param sid
	 * @return 0 成功
	 * */
	public int sendPublicSrvCmd(String sid,String cmdStr,int type){
		// Only type 3 is sent to the server. Any other type is logged and returns -999 without any
		// request.
		Log.info(TAG, "sendPublicSrvCmd sid >> "+sid+" cmdStr >> "+cmdStr);
		
		int errCode = -999;
		// -999 is also the value returned when the type is rejected here.
		if(type != 3){
			Log.error(TAG, "对不起，这里只能支持cmd命令，其他type由 Chat模块处理 ~");
		}else{
			SendPublicMsgReq req = new SendPublicMsgReq();
			req.setParam("serviceID", sid);
			
			String token  = UserModule.getInstance().getCurrUser().getUserToken();
			
			req.setParam("userToken", token);
			req.setParam("type",Integer.valueOf(type));
			req.setParam("content", cmdStr);
			SendPublicMsgRsp rsp = (SendPublicMsgRsp) MessageStack.getInstance().send(req);
			if(rsp.errorCode == 0){
				errCode = 0;
			}else{
				Log.error(TAG, "sendPublicSrvCmd Failed errorCode is >> "+rsp.errorCode+" errorMsg >> "+rsp.errMsg);
				errCode = rsp.errorCode;
			}
		}
		return errCode;
	}
	
	/**
	 * 从服务端获取公众号详细信息
	 * @param sid  公众号ID
	 * **/
	public int getPublicSevDetailFromServer(String sid){
		
		// On errorCode 0 the service record is replaced, its icon is queued, and its menu rows are
		// deleted and rebuilt from the response. Any other code leaves all local data unchanged.
		UpdatePublicSrvReq req = new UpdatePublicSrvReq();
		req.setParam("serviceID", sid);

		UpdatePublicSrvRsp rsp = (UpdatePublicSrvRsp) MessageStack.getInstance().send(req);
		
		int errCode = -999;
		if (rsp.errorCode == 0) {
			Map<String, Object> publicSrvData = rsp.publicSrvData;
			String iconUrl = (String) publicSrvData.get("icon");
			String description = (String) publicSrvData.get("description");
			String last_update = (String) publicSrvData.get("lastupdate");
			String priorityStr =(String) publicSrvData.get("priority");
			// priority and forcedRelation are parsed before the try block. A missing or
			// non-numeric value throws NumberFormatException out of this method instead of being
			// logged below.
			int priority = Integer.parseInt(priorityStr);
			String name = (String) publicSrvData.get("serviceName");
			String forcedFlagStr = (String) publicSrvData.get("forcedRelation");
			int forcedFlagInt = Integer.parseInt(forcedFlagStr);
			// Only forcedRelation "1" sets isForce; every other number leaves it false.
			boolean forcedFlag = false;
			try {
				if (forcedFlagInt == 1) {
					forcedFlag = true;
				}
				String relatedAppID = (String) publicSrvData.get("relatedAppID");
				
				Log.debug(TAG, "Server Back Data :: ");
				Log.debug(TAG, "iconUrl >> " + iconUrl);
				Log.debug(TAG, " description >> " + description);
				Log.debug(TAG, " lastupdate >>" + last_update);
				Log.debug(TAG, " Priority >> " + priority);
				Log.debug(TAG, " name >> " + name);
				Log.debug(TAG, " forcedFlag >> " + forcedFlag);
				Log.debug(TAG, " relatedAppID >> " + relatedAppID);
				
				PublicSrv publicSrv = new PublicSrv();
				publicSrv.sid = sid;
				publicSrv.descs = description;
				// The icon path is fixed before any download: APPDATADIR/publicSrvIcon/<sid>.png.
				// Building it also makes sure that directory exists.
				publicSrv.iconPath = this.getIconPath(sid);
				publicSrv.s_update_time = last_update;
				publicSrv.priority = priority;
				publicSrv.name = name;
				publicSrv.isForce = forcedFlag;
				publicSrv.appId = relatedAppID;
				
				PublicServerDAO.addPublicSrv(publicSrv);
				// 下载图片icon

				if(iconUrl!=null && !iconUrl.equals("")){
					// Queued only for a non-empty URL. last_update is passed with it as the icon's
					// update_time.
					PublicServerModule.getInstance().downloadPublicSrvIcon(sid, iconUrl,last_update);	
				}
				
				// Old menu rows are removed before any new ones are written. A response with a
				// missing or empty menu therefore leaves the service with no menu rows.
				PublicServerDAO.deletePublicSrvMenu(publicSrv.sid);
				
				Object[] menu = (Object[]) publicSrvData.get("menu");
				if(menu!=null   && menu.length !=0){
					// More than three top-level entries are rejected. Nothing is written and the
					// method returns rsp.errorCode, which is 0 on this path.
					if(menu.length >3){
						Log.error(TAG, " 菜单数大于3！");
						return rsp.errorCode;
						
					}else{
						// Levels encode position in the menu. Top-level entry i gets 10*(i+1), and
						// child j of that entry gets the parent's level + j + 1. For example, the
						// second top entry with three children gives a parent at 20 and children
						// at 21, 22 and 23.
						int mutil = 10;
						for (int i = 0; i < menu.length; i++) {
							@SuppressWarnings("unchecked")
							Map<String, Object> menuMap = (Map<String, Object>) menu[i];

							Object[] subButtons = (Object[]) menuMap.get("sub_button");
							
							
							String type = (String) menuMap.get("type");
							String showText = (String) menuMap.get("name");
							String value  = (String) menuMap.get("key");
							// value comes from "key" unless type is exactly "view", in which case
							// it comes from "url".
							if(type!=null && type.equals("view")){
								value = (String) menuMap.get("url");
							}
							
							
							PublicSrvMenu publicSrvMenu = new PublicSrvMenu();
							// 有子
							if (subButtons != null && subButtons.length != 0) {
								publicSrvMenu.sid = publicSrv.sid;
								// A parent row still stores its own showText and value, taken from
								// its map before the children are read.
								publicSrvMenu.type = PublicSrvMenu.MENU_TYPE_PARENT;
								publicSrvMenu.level = mutil;
								publicSrvMenu.showText = showText;
								publicSrvMenu.value = value;
								Log.info(TAG, "=========================");
								Log.info(TAG, "parent menu :: ");
								Log.info(TAG, "sid >> "+publicSrvMenu.sid);
								Log.info(TAG, "leve >> "+mutil);
								Log.info(TAG, "showText >> "+showText);
								Log.info(TAG, "value >> "+value);
								Log.info(TAG, "type >> parent");
								Log.info(TAG, "=========================");
								PublicServerDAO.addPublicSrvMenu(publicSrvMenu);

								for (int j = 0; j < subButtons.length; j++) {
									@SuppressWarnings("unchecked")
									Map<String, Object> childMenuMap = (Map<String, Object>) subButtons[j];
									
									
									PublicSrvMenu childMenu = new PublicSrvMenu();
									
									// Reuses the parent's type, showText and value variables. The
									// parent row has already been written, so this does not change
									// it.
									type = (String) childMenuMap.get("type");
									showText = (String) childMenuMap.get("name");
									value  = (String) childMenuMap.get("key");
									if(type!=null && type.equals("view")){
										value = (String) childMenuMap.get("url");
									}
									
									childMenu.sid = publicSrv.sid;

									// A child's type is MENU_TYPE_URL for "view" and MENU_TYPE_COMMOND for anything else.
									// Parents with children use MENU_TYPE_PARENT.
									if("view".equalsIgnoreCase(type)){
										childMenu.type= PublicSrvMenu.MENU_TYPE_URL;
									}else{
										childMenu.type= PublicSrvMenu.MENU_TYPE_COMMOND;
									}
															
									// Children are numbered from 1, so the first child of the
									// entry at level 10 gets level 11.
									childMenu.level = mutil + (j + 1);
									
									childMenu.showText = showText;
									childMenu.value = value;
									
									Log.info(TAG, "=========================");
									Log.info(TAG, "child menu :: ");
									Log.info(TAG, "sid >> "+childMenu.sid);
									Log.info(TAG, "leve >> "+(mutil+(j + 1)));
									Log.info(TAG, "showText >> "+showText);
									Log.info(TAG, "value >> "+value);
									Log.info(TAG, "type >> "+type);
									Log.info(TAG, "=========================");
									
									PublicServerDAO.addPublicSrvMenu(childMenu);
								}
							} else {
								// 无子
								publicSrvMenu.level = mutil;
								// An entry without children gets a single row at the top-level
								// number, typed as a URL or a command in the same way as children.
								publicSrvMenu.sid = publicSrv.sid;
								
								if("view".equalsIgnoreCase(type)){
									publicSrvMenu.type= PublicSrvMenu.MENU_TYPE_URL;
								}else{
									publicSrvMenu.type= PublicSrvMenu.MENU_TYPE_COMMOND;
								}
								
								
								
								publicSrvMenu.showText = showText;
								publicSrvMenu.value = value;
								
								PublicServerDAO.addPublicSrvMenu(publicSrvMenu);
							}
							// Advances to the next top-level number: 10, 20, 30.
							mutil +=10;
						}
					}
				}
			} catch (Exception e) {
				// Any exception thrown inside the try, such as a ClassCastException on an
				// unexpected menu shape, is only logged. Rows already written stay in place and
				// errorCode 0 is still returned.
				Log.error(TAG, "解析公众号菜单失败 :", e);
			}
			errCode = rsp.errorCode;
		} else {
			// The server's non-zero code is returned and no local data is touched.
			errCode = rsp.errorCode;;
		}
		return errCode;
	}
	
	/**
	 * 获取所有可用公众号
	 * @return
	 * */
	public List<PublicSrv> getAllCanPublicSrvs(){
		Log.info(TAG, "getAllCanPublicSrvs()");
		return PublicServerDAO.getAllCanPublicSrvs();
	}
	
	/**
	 * 获取所有已关注公众号
	 * @return
	 * */
	public List<PublicSrv> getAllMyPublicSrvs(){
		Log.info(TAG, "getAllMyPublicSrvs()");
		return PublicServerDAO.getAllMyPublicSrvs();
	}
	
	/**
	 * 清除可用公众号的new标示
	 * */
	public void clearCanPublicNewIcon(){
		Log.info(TAG, "clearCanPublicNewIcon");
		PublicServerDAO.clearCanPublicNewIcon();
	}
	
	/**
	 * 判断某SID是否为已关注的公众号
	 * @param sid
	 * @return
	 * */
	public boolean isMyPublicSrv(String sid){
		Log.info(TAG, "isMyPublicSrv sid >> "+sid);
		return PublicServerDAO.isMyPublicSrvExist(sid);
	}
	
	/**
	 * 获取可用公众号的新公众号数量
	 * @return
	 * */
	public int getCanPublicSrvNewCount(){
		Log.info(TAG, "getCanPublicSrvNewCount");
		return PublicServerDAO.getCanPublicSrvNewCount();
	}
	

	/**
	 * 获取公众号菜单
	 * 
	 * **/
	public List<PublicSrvMenu> getPublicSrvMenus(String sid){
		Log.info(TAG, "getPublicSrvMenus sid >> "+sid);
		return PublicServerDAO.getPublicSrvMenus(sid);
	}
	
	/**
	 * 获取两个数组的差异部分
	 * */
	private HashMap<String,ArrayList<String>> findExtra(String[] s1,String[] s2){
		// Logs both lists and returns two lists under the keys "needAdds" and "needDeletes".
		// needAdds holds the entries of s1 that are absent from s2, and needDeletes the reverse.
		// Callers pass the server IDs as s1 and the local IDs as s2.
		HashMap<String,ArrayList<String>> retValueMap  = null;
		for(String s:s2){
			Log.info(TAG, "local publicSrv "+s);
		}
		for(String s:s1){
			Log.info(TAG, "server publicSrv "+s);
		}
		retValueMap  = new HashMap<String, ArrayList<String>>();
		ArrayList<String> needAdds  = compareStr(s1, s2);
		ArrayList<String> needDeletes  = compareStr(s2, s1);
		retValueMap.put("needAdds", needAdds);
		retValueMap.put("needDeletes", needDeletes);
		return retValueMap;
	}
	/**
	 * 计算两个String 数组的差别
	 * */
	private ArrayList<String> compareStr(String[] s1,String[] s2){
		// Returns s1 with every element that also appears in s2 removed. It copies s1, collects
		// one match for each s1 element that equals some s2 element, and then removes each
		// collected match once. For s1 {a,b,c} and s2 {b}, the result is {a,c}. An empty s2
		// returns all of s1.
		ArrayList<String> list = new ArrayList<String>();
		for(String s:s1){
			list.add(s);
		}
		ArrayList<String> temList = new ArrayList<String>();
		for (String s1Object : s1) {
			for (String s2Object : s2) {
				if (s1Object.equals(s2Object))
					temList.add(s2Object);
			}
		}

		for (String temObject : temList) {
			list.remove(temObject);
		}
		return list;
	}
	
	
	private String getIconPath(String sid){
		// Creates the directory on every call if it is missing, so the returned path always has an
		// existing parent.
		String parentPath = Constants.APPDATADIR + "publicSrvIcon/";
		FileUtil.checkAndCreateDirs(parentPath);
		
		Log.info(TAG, "getIconPath >>" + parentPath+sid+".png");
		return parentPath+sid+".png";
	}
}

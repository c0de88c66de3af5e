/*
 * Keeps per-user notification settings (overall alert, sound, vibration and per-public-service
 * alerts) in Android SharedPreferences files and matches them with the server through
 * MessageStack. The singleton must get a Context through init before any preference getter or
 * setter runs, because every preference read and write goes through that Context. syncAllSettings
 * pulls the server's list on a background thread and writes it locally, sending group settings to
 * GroupDAO instead. The hint setters send a SetMsgHintReq first and change local storage only when
 * errorCode is 0, returning 0 or the server's code.
 */
package com.lorretec.eweixin.portal.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.portal.messageStack.MessageStack;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.eweixin.portal.email.msg.GetMsgHintReq;
import com.lorretec.eweixin.portal.email.msg.GetMsgHintRsp;
import com.lorretec.eweixin.portal.email.msg.SetMsgHintReq;
import com.lorretec.eweixin.portal.email.msg.SetMsgHintRsp;
import com.lorretec.eweixin.portal.group.GroupDAO;

import java.util.Map;

/**
 * 设置模块
 */
public class SettingModule {
	public static final String TAG = "SettingModule";
	
	//与新消息、声音、震动有关的设置
	public static final String SHAREDPREFE_NAME = "chat_msg_setting";
	
	private Context context;
	
	/**
	 * Created on the first getInstance call and reused afterwards, so init only needs to run once
	 * per process.
	 */
	private static SettingModule instance;
	
	private SettingModule(){}
	
	public static SettingModule getInstance(){
		if( instance == null ){
			instance = new SettingModule();
		}
		return instance;
	}
	
	/**
	 * Required before any getter or setter: getSharedPreferences and saveSharedPreferences call
	 * context directly and throw NullPointerException while it is null.
	 */
	public void init(Context ctx){
		this.context = ctx;
	}
	
	public void destroy(){
		
	}
    
	/**
     * 同步所有的设置
     */
	public void syncAllSettings(){
		// The request runs on a new thread and the method returns at once; results reach callers
		// only through the saved preferences and GroupDAO.
		Thread t = new Thread(){
			@Override
			public void run() {
				GetMsgHintReq req = new GetMsgHintReq();
				GetMsgHintRsp rsp = (GetMsgHintRsp)MessageStack.getInstance().send(req);
				//处理请求信息
				if( rsp.errorCode == 0 ){
					if( rsp.hintSettingList != null && rsp.hintSettingList.size() > 0 ){
						for( Map<String, Object> item : rsp.hintSettingList ){
							String type = (String)item.get("type");
							String key = (String)item.get("key");
							// Flags arrive as Integers where only 1 means on, so alert 1 saves
							// true and alert 0 or 2 saves false.
							Integer alert = (Integer)item.get("alert");
							Integer alert_sound = (Integer)item.get("alert_sound");
							Integer alert_shake = (Integer)item.get("alert_shake");
							
							Log.info(TAG, "========================");
							Log.info(TAG, "type >> " + type);
							Log.info(TAG, "key >> " + key);
							Log.info(TAG, "alert >> " + alert);
							Log.info(TAG, "alert_sound >> " + alert_sound);
							Log.info(TAG, "alert_shake >> " + alert_shake);
							// Items with a null type, or a type other than ALL, GROUPCHAT or
							// PUBSRV, are skipped silently.
							if( type != null ){
								if( type.equals("ALL") ){//总设置
									// Sound and vibration are written only inside this branch, so
									// an ALL item without alert leaves all three saved flags as
									// they were.
									if( alert != null ){
										//总开关
										saveSharedPreferences( SHAREDPREFE_NAME+"_"+UserModule.getInstance().getCurrUserID() , "mainFlag" , alert == 1);
										//声音
										if( alert_sound != null ) saveSharedPreferences( SHAREDPREFE_NAME+"_"+UserModule.getInstance().getCurrUserID() , "soundFlag" , (alert_sound == 1));
										//震动
										if( alert_shake != null ) saveSharedPreferences( SHAREDPREFE_NAME+"_"+UserModule.getInstance().getCurrUserID() , "vibrateFlag" , (alert_shake == 1));
									}
								}else if( type.equals("GROUPCHAT") ){//群组
									if( alert != null && key != null ){
										GroupDAO.updateGroupNewMsgHint(key, alert == 1);
									}else{
										Log.error(TAG, "群组设置的alert==null || key ==null");
									}
								}else if( type.equals("PUBSRV") ){//公众号
									if( alert != null && key != null ){
										// The file name adds the service key: user u1 and key p9
										// give chat_msg_setting_u1_p9, the same name
										// getPublicServMsgHint reads.
										saveSharedPreferences( SHAREDPREFE_NAME+"_"+UserModule.getInstance().getCurrUserID()+"_"+key , "publicServHintFlag" , alert == 1);
									}else{
										Log.error(TAG, "公众号的alert==null || key ==null");
									}
								}
							}
							
						}
					}
				}else{
					Log.error(TAG, "获取全部设置失败 retCode >> " + rsp.errorCode);
				}
				
			}
		};
		t.start();
	}
	
	/**
	 * 设置群组的消息提醒
	 */
	public int setGroupChatMsgHint(String groupId , boolean hint){
		// Returns 0 on success or the server's errorCode; the group's local hint changes only
		// after the server accepts it.
		int resultflag = 0;
    	SetMsgHintReq req = new SetMsgHintReq();
    	req.setType(SetMsgHintReq.Type.GROUPCHAT);
    	req.setIsOn(hint);
    	req.setKey(groupId);
    	SetMsgHintRsp rsp = (SetMsgHintRsp)MessageStack.getInstance().send(req);
    	Log.info(TAG, "SetMsgHintRsp,errorCode:" + rsp.errorCode);
    	if( rsp.errorCode == 0 ){
    		GroupDAO.updateGroupNewMsgHint( groupId, hint );
    	}else{
    		resultflag = rsp.errorCode;
    		Log.error(TAG, "修改设置失败 retCode >> " + rsp.errorCode);
    	}
    	return resultflag;
	}
	
	/**
	 * 获取公众号消息提醒
	 */
	public boolean getPublicServMsgHint(String publicServId){
		// With nothing saved yet for this service the hint reads as on.
		return getSharedPreferences( SHAREDPREFE_NAME+"_"+UserModule.getInstance().getCurrUserID()+"_"+publicServId , "publicServHintFlag" , true);
	}
	
	/**
	 * 设置公众号消息通知
	 */
	public int setPublicServMsgHint(String publicServId , boolean hint){
		int resultflag = 0;
		SetMsgHintReq req = new SetMsgHintReq();
    	req.setType(SetMsgHintReq.Type.PUBSRV);
    	req.setIsOn(hint);
    	req.setKey(publicServId);
    	SetMsgHintRsp rsp = (SetMsgHintRsp)MessageStack.getInstance().send(req);
    	Log.info(TAG, "SetMsgHintRsp,errorCode:" + rsp.errorCode);
    	if( rsp.errorCode == 0 ){
    		saveSharedPreferences( SHAREDPREFE_NAME+"_"+UserModule.getInstance().getCurrUserID()+"_"+publicServId , "publicServHintFlag" , hint);
    	}else{
    		resultflag = rsp.errorCode;
    		Log.error(TAG, "修改设置失败 retCode >> " + rsp.errorCode);
    	}
    	return resultflag;
	}
	
	/**
	 * 查询当前用户是否接收新消息提醒
	 */
    public boolean getNewMsgHint(){
    	// Defaults to true, as do the sound and vibration flags, until a sync or setter saves a
    	// value.
    	return getSharedPreferences( SHAREDPREFE_NAME+"_"+UserModule.getInstance().getCurrUserID() , "mainFlag" , true);
    }
    
    /**
     * 设置是否接收新消息提醒
     */
    public int setNewMsgHint(boolean hint){
    	//情况比较特别，这里是总开关，声音和震动受它影响，关闭了，声音和震动也强制是要关闭的
    	return changeAllMsgSettingToServer( hint , hint , hint );
    }
    
    /**
	 * 查询当前用户播放声音提醒
	 */
    public boolean getPlaySoundHint(){
    	return getSharedPreferences( SHAREDPREFE_NAME+"_"+UserModule.getInstance().getCurrUserID() , "soundFlag" , true);
    }
    
    /**
     * 设置播放声音
     */
    public int setPlaySoundHint(boolean hint){
    	//将小的类型的设置同步到后台，现在修改声音，总开关应该是要开启的，所以震动是要获取的
    	return changeAllMsgSettingToServer( true , hint , getVibrateHint() );
    }
    
    /**
     * 查询当前用户播放震动提醒
     */
    public boolean getVibrateHint(){
    	return getSharedPreferences( SHAREDPREFE_NAME+"_"+UserModule.getInstance().getCurrUserID() , "vibrateFlag" , true);
    }
    
    /**
     * 设置播放震动
     */
    public int setVibrateHint(boolean hint){
    	//将小的类型的设置同步到后台，现在修改震动，总开关应该是要开启的，所以声音是要获取的
    	return changeAllMsgSettingToServer( true , getPlaySoundHint() , hint);
    }
	
	/**
	 * 获取指定配置文件中的具体值
	 */
    private boolean getSharedPreferences(String name , String key , boolean defaultValue){
		// Opens (or creates) the named private preferences file; a missing key yields
		// defaultValue.
		SharedPreferences config = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return config.getBoolean(key, defaultValue);
	}
    
    /**
	 * 保存设置
	 */
	private void saveSharedPreferences(String name , String key , boolean value){
		SharedPreferences config = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously, so a getter called right after sees the new value, as the
		// logging in changeAllMsgSettingToServer relies on.
		editor.commit();
	}
	
	/**
	 * 是否需要用户超时
	 */
	public boolean getNeedUserTimeout(){
		// Unlike the notification flags, this one defaults to false and is stored only locally,
		// with no server request.
		return getSharedPreferences( SHAREDPREFE_NAME+"_"+UserModule.getInstance().getCurrUserID() , "NeedUserTimeout" , false);
	}
	
	public void setNeedUserTimeout(boolean value){
		saveSharedPreferences( SHAREDPREFE_NAME+"_"+UserModule.getInstance().getCurrUserID() , "NeedUserTimeout" , value);
	}
	
    /**
     * 将所有的状况设置都提交到服务端
     */
    public int changeAllMsgSettingToServer(boolean allFlag , boolean soundFlag , boolean vibFlag){
    	Log.error(TAG, "changeAllMsgSettingToServer allFlag  >> " + allFlag +" soundFlag >> " +soundFlag +" vibFlag >> " + vibFlag);
    	int resultflag = 0;
    	SetMsgHintReq req = new SetMsgHintReq();
    	req.setType(SetMsgHintReq.Type.ALL);
    	// Booleans become 1 or 0: (true, false, true) sends 1, 0, 1.
    	req.setHintNumber( allFlag ? 1 : 0 , soundFlag ? 1 : 0 , vibFlag ? 1 : 0);
    	req.setKey("");
    	SetMsgHintRsp rsp = (SetMsgHintRsp)MessageStack.getInstance().send(req);
    	Log.info(TAG, "SetMsgHintRsp,errorCode:" + rsp.errorCode);
    	// All three local flags change only on success; on failure they keep their old values and
    	// the server's code is returned.
    	if( rsp.errorCode == 0 ){
    		saveSharedPreferences( SHAREDPREFE_NAME+"_"+UserModule.getInstance().getCurrUserID() , "mainFlag" , allFlag);
    		// Reads each flag back right after saving it so the log shows what was actually
    		// stored.
    		Log.error(TAG, "mainFlag >> " + getNewMsgHint());
    		saveSharedPreferences( SHAREDPREFE_NAME+"_"+UserModule.getInstance().getCurrUserID() , "soundFlag" , soundFlag);
    		Log.error(TAG, "soundFlag >> " + getPlaySoundHint());
    		saveSharedPreferences( SHAREDPREFE_NAME+"_"+UserModule.getInstance().getCurrUserID() , "vibrateFlag" , vibFlag);
    		Log.error(TAG, "vibrateFlag >> " + getVibrateHint());
    	}else{
    		resultflag = rsp.errorCode;
    	}
    	return resultflag;
    }
	
}

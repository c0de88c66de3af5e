package com.lorretec.evterel.engine.stats;

import com.lorretec.evterel.engine.modal.user.UserManager;

/**
 * 描述用户在使用APP过程中的某操作
 * 
 *
 */
public class ActionStats {
	/**
	 * Constant names are written verbatim into stats lines, so renaming one changes the recorded
	 * output.
	 */
	public enum SceneType{
		UNKNOW, //未知
		P2P,	//P2P即时通讯
		GRP,	//群即时通讯
		PUB,	//公告
		DESK,	//Eeasymi桌面
		PORT,	//弹出式信息
		MAIL,	//通讯录
		MASS,	//群发通知
		SCAN,	//扫描功能
		SETUP,	//设置功能
		CONTACT	//联系人
	}
	
	public enum SceneAction{
		UNKNOW, //未知
		ENTER,
		LINK,	//链接
		MENU,
		LOGIN,	//登录
		AUTOLOGIN, //自动登录
		LOGOUT,	//登出
		DEL,	//删
		CLEAR,	//清空
		PWD,	//改密
		UPGRADE,//升级
		SEARCH,	//搜索
		CALL,	//拨打电话
		SMS,	//发短信
		MAIL,	//发邮件
		CHAT,	//发消息、语音消息、CG
		VIEW,	//查看
		PHONECONTACT //手机联系人
	}
	
	public String userId = "";
	public String time = "";
	public SceneType scene = SceneType.UNKNOW; //场景
	public SceneAction action = SceneAction.UNKNOW; //动作
	public String obj = "";	//操作对象
	public String content = ""; //内容
	
	public ActionStats(SceneType scene, SceneAction action, String obj, String content) {
		this.userId = UserManager.getInstance().getCurrUserID();//user id
		// Epoch milliseconds as text.
		this.time = System.currentTimeMillis()+"";
		this.scene = scene;
		this.action = action;
		this.obj = obj;
		this.content = content;
	}
	
	public ActionStats(String userId, String time, SceneType scene,
			SceneAction action, String obj, String content) {
		super();
		this.userId = userId;
		this.time = time;
		this.scene = scene;
		this.action = action;
		this.obj = obj;
		this.content = content;
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append(userId);
		sb.append(",");
		// The time of the action (epoch milliseconds), as yyyyMMddHHmmss.
		synchronized (StatsManager.timeFormat) {
			sb.append(StatsManager.timeFormat.format(Long.parseLong(time)));
		}
		sb.append(",");
		sb.append(scene.name());
		sb.append(",");
		// Scene names keep their case, while action names are lowercased, for example CHAT becomes
		// "chat".
		sb.append(action.name().toLowerCase());
		sb.append(",");
		// An empty obj or content is written as "null". Neither field may be null here.
		sb.append(obj.equals("") ? "null" : obj);
		sb.append(",");
		sb.append(content.equals("") ? "null" : content);
		
		sb.append("\n");
		
		return sb.toString();
	}
}

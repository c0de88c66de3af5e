/*
 * Collects one pending message notification per chat session, then posts them together to the
 * system NotificationManager when a batch of messages ends. postNotification fills
 * savedNotificationMap, and notifyMessageGetEnd flushes it oldest first, skipping the open chat
 * while the app is in front. Entries shown while the app is in the background are tracked in
 * showedNotificationMap, which is capped at five. Entries shown while it is in front are cancelled
 * after a delay. init must run first, and taps or swipes on a notification return through
 * InnerReceiver; the public methods synchronize on the singleton to guard both maps.
 */
package com.lorretec.eweixin.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.broadcast.BroadcastSender;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.setting.SettingModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationModule {
	private final static String TAG = "NotificationModule";
 
	private final static String ACTION_TOUCH = "EWeixin.JDJT.SESSION_NOTI_TOUCH";
	private final static String ACTION_REMOVE = "EWeixin.JDJT.SESSION_NOTI_REMOVE";
	
	private final static String EXTRA_SESSIONID = "SESSIONID";
	
	private final static String NOTIFICATION_TAG = "SESSION";
	private final static int MAX_NOTIFICATION = 5;
	
	
	private Context context;
	private NotificationManager NM;
	/**
	 * Keyed by session ID, so a later post for the same session before the flush replaces the
	 * earlier one; only the newest message per session is shown.
	 */
	private Map<String,NotificationData> savedNotificationMap = new HashMap<String,NotificationData>();//缓存通知数据
	/**
	 * Only notifications shown with showInCenter true are recorded here.
	 */
	private Map<String,NotificationData> showedNotificationMap = new HashMap<String,NotificationData>();//在屏幕上显示的通知,最多显示5个
	
	private InnerReceiver innerReceiver; 
	
	private static NotificationModule instance = new NotificationModule();
	
	private NotificationModule() {
		
	}

	public static NotificationModule getInstance() {
		return instance;
	}
	
	public void init(Context context) {
		// Runs once, because context stays set; a second call is ignored until release nulls
		// context again. cancelAll and the clears drop anything left from a previous run.
		if(this.context == null) {
			this.context = context.getApplicationContext();
			NM = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			NM.cancelAll();
			savedNotificationMap.clear();
			showedNotificationMap.clear();
			//注册接受通知的广播
			innerReceiver = new InnerReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_TOUCH);
			filter.addAction(ACTION_REMOVE);
			AndroidUtil.registerInnerReceiver(this.context, innerReceiver, filter);
		}
	}
	
	public void release() {
		context.unregisterReceiver(innerReceiver);
		innerReceiver = null;
		context = null;
		NM = null;
	}
	
	/**
	 * 发送消息提醒
	 * @param title
	 * @param msg
	 */
	public synchronized void postNotification(String sessionID, String title, String msg, Bitmap icon) {
		Log.d(TAG, "notifyMessageGetEnd("+sessionID+")");
		// The new-message setting is read when posting, so a message that arrives while hints are
		// off is dropped rather than queued.
		boolean newMsgHint = SettingModule.getInstance().getNewMsgHint();
		if(newMsgHint) {
			NotificationData n = new NotificationData();
			n.lastUpdate = System.currentTimeMillis();
			n.title = title;
			n.msg = msg;
			n.icon = icon;
			n.iconRes = 0;
			n.sessionID = sessionID;
			savedNotificationMap.put(sessionID,n);
		}
	} 
	
	public synchronized void postNotification(String sessionID, String title, String msg, int iconRes) {
		Log.d(TAG, "notifyMessageGetEnd("+sessionID+")");
		boolean newMsgHint = SettingModule.getInstance().getNewMsgHint();
		if(newMsgHint) {
			NotificationData n = new NotificationData();
			n.lastUpdate = System.currentTimeMillis();
			n.title = title;
			n.msg = msg;
			n.icon = null;
			n.iconRes = iconRes;
			n.sessionID = sessionID;
			savedNotificationMap.put(sessionID,n);
		}
	} 
	
	public synchronized void clearAllNotification() {
		Log.e(TAG, "clearAllNotification()");
		__clearAllNotification();
	}
	
	private void __clearAllNotification() {
		if(NM != null) {
			NM.cancelAll();
		}
		
		showedNotificationMap.clear();
	}

	/**
	 * 通知一组消息处理完成，此时应该发出通知或提示
	 */
	public synchronized void notifyMessageGetEnd() {
		Log.d(TAG, "notifyMessageGetEnd()");
		// Before init or after release NM is null, so this returns without clearing the pending
		// map and the entries wait for a later flush.
		if(NM == null || savedNotificationMap.size() == 0) {
			return;
		}
		
		// The setting is read again here, since it may have been switched off after the messages
		// were queued.
		boolean newMsgHint = SettingModule.getInstance().getNewMsgHint();
		if(!newMsgHint) {
			savedNotificationMap.clear();
			return;
		}
		
		boolean playSound = SettingModule.getInstance().getPlaySoundHint();
		boolean vibrate = SettingModule.getInstance().getVibrateHint();
		
		boolean isFront = ActivityManager.getInstance().isForeGround();
		//判断当前正在和谁聊天
		String currSessionID = ChatModule.getInstance().getCurrSessionID();
		Log.i(TAG,"isFront:"+isFront+",currSessionID:"+currSessionID);
		
		List<NotificationData> savedNotificationList = new ArrayList<NotificationData>();
		savedNotificationList.addAll(savedNotificationMap.values());
		// Sorted by ascending lastUpdate, so the oldest pending session is reached first.
		Collections.sort(savedNotificationList);//按照时间进行排序
		
		int shown = 0;
		for(int i=0;i<savedNotificationList.size();i++) {
			NotificationData n = savedNotificationList.get(i);
			
			if(isFront && n.sessionID.equals(currSessionID)) {
				continue;
			}
			
			// Post-increment: only the first shown entry gets sound and vibration. Example: A at
			// t=100 and B at t=200, with chat A open in front. A is skipped, so B is first and
			// plays the sound.
			if(shown++ == 0) {
				//在屏幕上显示一条通知，优先选择最老未读的
				showNotification(n,playSound,vibrate,!isFront);
			}else {
				showNotification(n,false,false,!isFront);
			}

		}
		
		// Cleared even for skipped entries, so the open chat's message is never shown later.
		savedNotificationMap.clear();
	}
	
	private void showNotification(NotificationData data, boolean playSound, boolean vibrate,boolean showInCenter) {
		Notification n = buildNotification(data,playSound,vibrate,showInCenter);
		// The id is the session ID's hash under the tag SESSION, so posting the same session again
		// replaces its notification instead of adding one.
		int id = data.sessionID.hashCode();
		NM.notify(NOTIFICATION_TAG,id,n);
		if(showInCenter) {
			//加入队列记录中
			showedNotificationMap.put(data.sessionID, data);
			
			Log.e(TAG,"showedNotificationMap:"+showedNotificationMap);
			//判断是否超出指定数量
			if(showedNotificationMap.size() > MAX_NOTIFICATION) {
				//找到最旧的通知记录
				String delSessionID = null;
				// Linear scan for the smallest lastUpdate, seeded by the first value. After a put
				// that takes the map from five to six entries, removing one brings it back to
				// five. Re-showing a tracked session replaces its entry and does not grow the map.
				long oldestUpdate = 0;
				for(NotificationData d : showedNotificationMap.values()) {
					if(delSessionID == null) {
						delSessionID = d.sessionID;
						oldestUpdate = d.lastUpdate;
					}else {
						if(d.lastUpdate < oldestUpdate) {
							delSessionID = d.sessionID;
							oldestUpdate = d.lastUpdate;
						}
					}
				}
				Log.e(TAG,"delSessionID:"+delSessionID);
				NotificationData delData = showedNotificationMap.remove(delSessionID);
				// Cancels with the same tag and hash id used in notify.
				NM.cancel(NOTIFICATION_TAG,delData.sessionID.hashCode());

			}
		}else {
			// Cancelled 1400 ms later on the main thread, so the monitor is not held meanwhile.
			final NotificationManager nm = NM;
			final int cancelId = id;
			// This path runs when the app is in front: the notification still sounds or vibrates,
			// but it is not tracked. The local nm copy keeps the Runnable working even if release
			// nulls NM first.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					nm.cancel(NOTIFICATION_TAG,cancelId);
				}
			}, 1400);
		}
	}
	
	private Notification buildNotification(NotificationData data, boolean playSound, boolean vibrate, boolean showInCenter) {
		Log.e(TAG,"playSound:"+playSound+",vibrate:"+vibrate);
		
		Notification.Builder builder = new Notification.Builder(context)
        .setContentTitle(data.title)
        .setContentText(data.msg)
		.setAutoCancel(true)
		.setWhen(data.lastUpdate)
		.setTicker(data.msg);
		
		if(playSound) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		
		if(vibrate) {
			// Durations in milliseconds: wait 100, vibrate 10, wait 100, vibrate 500.
			long[] pattern = {100,10,100,500}; // OFF / ON / OFF / ON…
			builder.setVibrate(pattern);
		}
		
		Notification n = builder.getNotification();
		// The status-bar icon is always the app icon; the per-session picture only goes into the
		// custom layout below.
		n.icon = R.drawable.icon;
		
		RemoteViews contentView = new RemoteViews(context.getPackageName(),R.layout.notification_item); 
		// Icon precedence is the session bitmap, then iconRes, then the app icon. A bitmap that
		// was already recycled also falls back to the app icon.
		if(data.icon != null) {
			if(data.icon.isRecycled())//头像可能已被回收，改用默认图标
				contentView.setImageViewResource(R.id.notification_icon, R.drawable.icon);
			else
				contentView.setImageViewBitmap(R.id.notification_icon, data.icon);
		}else if(data.iconRes != 0) {
			contentView.setImageViewResource(R.id.notification_icon, data.iconRes);
		}else {
			contentView.setImageViewResource(R.id.notification_icon, R.drawable.icon);
		}
		
		contentView.setTextViewText(R.id.notification_title, data.title);
		String msgContent = data.msg;
		// Example: with 3 unread in the session the line reads "[3] hello"; with 0 or 1 unread
		// there is no prefix.
		int unSessionReadCount = ChatModule.getInstance().getSessionUnreadCount(data.sessionID);
		if(unSessionReadCount > 1) {
			msgContent = "["+unSessionReadCount+"] " + msgContent;
		}
		
		contentView.setTextViewText(R.id.notification_msg, msgContent);

		n.contentView = contentView;
			if(1 != 0) {
			Intent intentTouch = new Intent(ACTION_TOUCH);
			intentTouch.putExtra(EXTRA_SESSIONID,data.sessionID);
			// The session hash as request code gives each session its own PendingIntent. The touch
			// and remove intents share that code, but their actions differ, so they do not match
			// each other.
			n.contentIntent = PendingIntent.getBroadcast(context, data.sessionID.hashCode(), intentTouch, 0);
			
			Intent intentRemove = new Intent(ACTION_REMOVE);
			intentRemove.putExtra(EXTRA_SESSIONID,data.sessionID);
			n.deleteIntent = PendingIntent.getBroadcast(context, data.sessionID.hashCode(), intentRemove, 0);
		}
		return n;
	}
	
	/**
	 * 通知删除了message记录
	 */
	public synchronized void notifyDelete(String sessionID) {
		// Only forgets the record; the system has already removed the notification when it was
		// swiped away.
		showedNotificationMap.remove(sessionID);
	}
	
	/**
	 * 通过用户点击通知，需要对特定聊天进行切换
	 */
	public synchronized void notifyTouchByUser(String sessionID) {
		// Starts the login activity as a launcher entry. FLAG_ACTIVITY_NEW_TASK is needed because
		// it starts from the application context. The session ID is then broadcast so the chat can
		// be switched to it.
		Intent launchIntent = new Intent();
		launchIntent.setAction(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setComponent(new ComponentName("com.lorretec.eweixin", "com.lorretec.eweixin.portalUI.login.LoginActivity")); 
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.getApplicationContext().startActivity(launchIntent);
		BroadcastSender.getInstance().sendSessionNotifyTouchBC(sessionID);
	}
	
	/**
	 * Ordered by lastUpdate in ascending order, so Collections.sort puts the oldest first.
	 */
	private static final class NotificationData implements Comparable<NotificationData> {
		public long lastUpdate;
		public String title;
		public String msg;
		public Bitmap icon;
		public int iconRes;
		public String sessionID;
		@Override
		public int compareTo(NotificationData another) {
			return (int)(this.lastUpdate - another.lastUpdate);
		}
		
		@Override
		public String toString() {
			// Kept short for the showedNotificationMap log line, for example "abc@1700".
			return sessionID+"@"+lastUpdate;
		}
		
	}
	
	/**
	 * 内部的广播接收类
	 *
	 */
	private class InnerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG,"BroadcastReceiver.onReceive("+intent.getAction()+")");
			String action = intent.getAction();
			String sessionID = intent.getStringExtra(EXTRA_SESSIONID);
			Log.i(TAG,"sessionID:"+sessionID);
			// ACTION_TOUCH opens the app on that session; ACTION_REMOVE drops the tracking entry.
			if(action.equals(ACTION_TOUCH)) {
				notifyTouchByUser(sessionID);
			}else if(action.equals(ACTION_REMOVE)) {
				notifyDelete(sessionID);
			}
		}
		
	}
}

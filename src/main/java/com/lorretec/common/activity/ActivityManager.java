/*
 * A process-wide singleton that tracks the app's activities and whether the app is in the
 * foreground. Activities register themselves: managed ones are pushed onto a stack, at most one
 * single-instance activity is held, and the last resumed one becomes current. This lets
 * startActivity, finishAll, backToRoot and backToSecond act on the whole set. Activity events
 * travel as package-scoped broadcasts that carry a random per-process token. The receiver
 * registered in init drops any broadcast without that token, then updates foreground state or
 * passes the user-action time or no-timeout view to TimerDetectedModule.
 */
package com.lorretec.common.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityManager {
	private Context context;
	private static ActivityManager instance=new ActivityManager();
	private InnerBroadcastReceiver innerBroadcastReceiver;

	private List<ForeGroundObserver> foreGroundObserverList=new ArrayList<ForeGroundObserver>();
	private boolean isForeGround=false;
	private static String ACTION_ACTIVITY_EVENT="action_activity_event";
	private static String EXTEA_ACTIVITY_EVENT="extra_activity_event";

	private static String EXTEA_ACTIVITY_EVENT_VIEWNAME="extra_activity_event_view_name";
	private static String EXTEA_ACTIVITY_EVENT_TOKEN="extra_activity_event_token";
	/**
	 * Generated once when the class loads, so only intents built by sendActivityEventBC in this
	 * process carry it; it is two random longs in hex, up to 32 characters, since toHexString
	 * drops leading zeros.
	 */
	private static final String EVENT_TOKEN=newEventToken();

	/**
	 * The top is the most recently created managed activity that is still alive; removal on
	 * destroy can take an entry from any position.
	 */
	private Stack<ManagedActivity> managedActivityList=new Stack<ManagedActivity>();
	private BaseActivity currActivity;
	private SingleInstanceActivity singleInstanceActivity;

	private ActivityManager(){
	}

	private static String newEventToken(){
		SecureRandom random=new SecureRandom();
		return Long.toHexString(random.nextLong())+Long.toHexString(random.nextLong());
	}

	public enum ActivityEvent{
		PAUSE,
		RESUME,
		TOUCH,

		ENTER_NOT_TIMEOUT_VIEW,
		EXIT_NOT_TIMEOUT_VIEW
	}

	public interface ForeGroundObserver{
		public void notifyForeGround(boolean isForeGround);
	}

	private class InnerBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Also rejects intents that have no token at all, since equals(null) is false.
			if(!EVENT_TOKEN.equals(intent.getStringExtra(EXTEA_ACTIVITY_EVENT_TOKEN))){
				return;
			}
			ActivityEvent e=(ActivityEvent) intent.getSerializableExtra(EXTEA_ACTIVITY_EVENT);
			// Null when the intent has no event extra.
			if(e==null){
				return;
			}
			Log.error("EvteRel.ActivityManager", "ActivityManager onReceive:"+e.name() );
			if(e==ActivityEvent.PAUSE){
				setIsForeGround(false);
			}else if(e==ActivityEvent.RESUME){
				setIsForeGround(true);
			}else if(e==ActivityEvent.TOUCH){
				TimerDetectedModule.getInstance().updateUserTime(System.currentTimeMillis());
			}
			else if(e==ActivityEvent.ENTER_NOT_TIMEOUT_VIEW){

        // Null if the sender used the two-argument sendActivityEventBC, which adds no view name.
        String viewName    =intent.getStringExtra(EXTEA_ACTIVITY_EVENT_VIEWNAME);
        TimerDetectedModule.getInstance().enterNotTimeoutView(viewName);
			}
      else if(e==ActivityEvent.EXIT_NOT_TIMEOUT_VIEW)
      {
        String viewName    =intent.getStringExtra(EXTEA_ACTIVITY_EVENT_VIEWNAME);
        TimerDetectedModule.getInstance().exitNotTimeoutView(viewName);
      }
		}
	}

	public static ActivityManager getInstance(){
		return instance;
	}

	public void init(Context context){
		// Keeps the application context so the receiver outlives any single activity.
		this.context=context.getApplicationContext();
		this.innerBroadcastReceiver=new InnerBroadcastReceiver();
		IntentFilter filter=new IntentFilter(ACTION_ACTIVITY_EVENT);
		AndroidUtil.registerInnerReceiver(this.context, innerBroadcastReceiver, filter);
	}

	public void release(){
		// Requires init to have run first, because context and the receiver are set only there.
		context.unregisterReceiver(innerBroadcastReceiver);
	}

	public static void sendActivityEventBC(Activity act,ActivityEvent evt){
		Intent intent=new Intent(ACTION_ACTIVITY_EVENT);
		// Limits delivery to this app's own package.
		intent.setPackage(act.getPackageName());
		intent.putExtra(EXTEA_ACTIVITY_EVENT_TOKEN, EVENT_TOKEN);
		intent.putExtra(EXTEA_ACTIVITY_EVENT, evt);
		act.sendBroadcast(intent);
	}
	public static void sendActivityEventBC(Activity act,ActivityEvent evt,String viewName){
		Intent intent=new Intent(ACTION_ACTIVITY_EVENT);
		intent.setPackage(act.getPackageName());
		intent.putExtra(EXTEA_ACTIVITY_EVENT_TOKEN, EVENT_TOKEN);
		intent.putExtra(EXTEA_ACTIVITY_EVENT, evt);
		intent.putExtra(EXTEA_ACTIVITY_EVENT_VIEWNAME, viewName);
		act.sendBroadcast(intent);
	}

	/**
	 * Observers are told of every foreground change, including repeats of the same value.
	 */
	public void addForeGroundObserver(ForeGroundObserver o){
		this.foreGroundObserverList.add(o);
	}

	public void removeForeGroundObserver(ForeGroundObserver o){
		this.foreGroundObserverList.remove(o);
	}


	void addManagedActivity(ManagedActivity act){
		managedActivityList.push(act);
	}

	void removeManagedActivity(ManagedActivity act){
		managedActivityList.remove(act);
	}

	/**
	 * Null clears the slot on destroy; setting a second non-null activity while one is held
	 * throws.
	 */
	void setSingleInstanceActivity(SingleInstanceActivity act){
		if(singleInstanceActivity!=null&& act!=null){
			throw new RuntimeException("Can't put more than one SingleInstanceActivity in your application!");
		}
		this.singleInstanceActivity=act;
	}

	void setCurrActivity(BaseActivity act){
		this.currActivity=act;
	}

	void setIsForeGround(boolean isForeGround){
		this.isForeGround=isForeGround;

		// Notifies from a copy so an observer can add or remove observers inside its callback
		// without breaking the iteration.
		List<ForeGroundObserver> tmpList=new ArrayList<ForeGroundObserver>();

		for(ForeGroundObserver o:foreGroundObserverList){
			tmpList.add(o);
		}

		for(ForeGroundObserver o:tmpList){
			o.notifyForeGround(isForeGround)  ;
		}
	}

	public boolean isForeGround() {
		return isForeGround;
	}

	public Activity getCurrActivity() {
		return currActivity;
	}

	/**
	 * Requires a resumed current activity. When the current activity is the single-instance one,
	 * its task goes to the back and the launch runs from the top managed activity, so the stack
	 * must not be empty.
	 */
	public void startActivity(Intent intent){
		// type 2: the current activity is a SingleInstanceActivity
		if(currActivity.type==2){
			this.currActivity.moveTaskToBack(true);
			ManagedActivity act=managedActivityList.peek();
			act.startActivity(intent);
		}else{
			this.currActivity.startActivity(intent);
		}
	}

	/**
	 * Pops every entry, so the stack is already empty when each activity's onDestroy later tries
	 * to remove itself.
	 */
	public void finishAll(){
		this.currActivity=null;
		if(singleInstanceActivity!=null){
			singleInstanceActivity.finish();
		}
		while(!managedActivityList.isEmpty()){
			ManagedActivity act=managedActivityList.pop();
			act.finish();
		}
	}

	/**
	 * Leaves only the bottom entry: a stack A,B,C,D finishes D, C and B and keeps A.
	 */
	public void backToRoot(){
		if(singleInstanceActivity!=null){
			singleInstanceActivity.finish();
		}
		while(managedActivityList.size()>1){
			ManagedActivity act=managedActivityList.pop();
			act.finish();
		}
	}
	/**
	 * The bottom of the stack; throws NoSuchElementException when the stack is empty.
	 */
	public Activity getRootActivity(){
		return managedActivityList.firstElement();
	}

	/**
	 * Keeps the bottom two entries: A,B,C,D finishes D and C and leaves A,B.
	 */
	public void backToSecond(){
		if(singleInstanceActivity!=null){
			singleInstanceActivity.finish();
		}
		while(managedActivityList.size()>2){
			ManagedActivity act=managedActivityList.pop();
			act.finish();
		}
	}

}

/*
 * Sets up each process of the app at start-up, choosing what to initialise from the name of the
 * running process. Processes whose name contains ":app" start the engine service, load config, set
 * per-process log naming and start the web runtime engine; all but the ":appservice" one then bind
 * to that service through AidlManager. The process with no ":" in its name loads config, logging,
 * extra log tags and the database, then starts the same service. The static atMainProcess records
 * which branch ran.
 */
package com.lorretec.evterel;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;

import com.lorretec.common.config.Config;
import com.lorretec.common.db.AssetDBVersionManager;
import com.lorretec.common.db.DBHelper;
import com.lorretec.common.log.Log;
import com.lorretec.common.log.LogManager;
import com.lorretec.common.res.Res;
import com.lorretec.evterel.aidl.AidlManager;
import com.lorretec.evterel.engine.EngineService;
import com.lorretec.evterel.was.webruntime.WasEngine;

import java.util.HashMap;

public class EvteRelApplication extends Application {
  
  /**
   * Set in onCreate: true only in the process whose name has no colon, false in every other
   * branch.
   */
  public static boolean atMainProcess = false;
  
  private static final String TAG = "System" ;
  
  /**
   * Volatile so that a value written through setEngineRead on one thread is seen by isEngineRead
   * on another.
   */
  private volatile boolean isEngineRead = false;
  
  /**
   * Scans the running processes for the entry whose pid matches this one; returns null when no
   * entry matches.
   */
  public String getCurProcessName(Context context) {
    int pid = android.os.Process.myPid();
    ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
        if (appProcess.pid == pid) {
            return appProcess.processName;
        }
    }
    return null;
  }

  
  public EvteRelApplication(){
    
  }
  
  
  private static void doEnableStrictMode() {
          StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                  .permitAll()
                  .build();
          StrictMode.setThreadPolicy(policy);
  }

  /**
   * Applies a permit-all thread policy now and, on Jelly Bean and later, posts it again at the
   * front of the current thread's message queue so it is set once more before other queued
   * messages run.
   */
  private static void enableStrictMode() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
          doEnableStrictMode();
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          new Handler().postAtFrontOfQueue(new Runnable() {
              public void run() {
                  doEnableStrictMode();
              }
          });
      }
  }
  
  @Override
  public void onCreate() {
    Log.info(TAG, "EvteRelApplication.onCreate(),init base things...");
    enableStrictMode();    
    Context context = this.getApplicationContext();
    Constants.init(context);
    Res.getInstance().init(context);
    
    String processName = getCurProcessName(context);
    Log.error(TAG, "process name:" + processName);
    try {
      // A name ending in ":appservice" also contains ":app", so the service process takes this
      // branch too and is told apart by isCreateAppService.
      if (processName.contains(":app")) {
        atMainProcess = false;
        this.startService(new Intent(this,EngineService.class));
        
        boolean isCreateAppService = processName.contains(":appservice");
        
        Config.getInstance().init(context, "config/config.xml");
        
        HashMap<String, String> nameParams = new HashMap<String, String>();
        if(isCreateAppService)
          nameParams.put("i", "service");
        else{
          // The log name parameter is the last character of the process name, e.g. "pkg:app2"
          // gives "2".
          nameParams.put("i", processName.substring(processName.length()-1));
        }
        LogManager.getInstance().setNameParams(nameParams);
        LogManager.getInstance().init(context, "config/log_was.xml");
        CustomException.getInstance().init();
        
        // The engine is initialised before onInitAppProcess runs and before it is handed to
        // AidlManager as the bind callback.
        WasEngine.getInstance().init(context);
        onInitAppProcess();
        
        if (!isCreateAppService)
          AidlManager.getInstance().init(context, WasEngine.getInstance());
      } else if (!processName.contains(":")) { 
        atMainProcess = true;
        Config.getInstance().init(context, "config/config.xml");
        LogManager.getInstance().init(context, "config/log.xml");
        LogManager.getInstance().setAddtionalTag(getAdditionalLogTags(context));
        DBHelper.getInstance().init(context, new AssetDBVersionManager(context));
        CustomException.getInstance().init();
        this.startService(new Intent(this,EngineService.class));
      }else{
          atMainProcess = false;
      }
    } catch (Exception e) {
      Log.error(TAG, "EvteRelApplication.init failed!!!", e);
    }
    Log.info(TAG, "EvteRelApplication.onCreate(),init end.");
    
  }
  private String[] getAdditionalLogTags(Context context){
    String[] tags = null;
    try{
    // Reads a comma-separated list, e.g. "net,db" becomes {"net","db"}; an empty or missing value,
    // or any exception, yields null.
    String ss = context.getSharedPreferences("log_tags", Context.MODE_PRIVATE).getString("tags","");
    if(ss!=null&&!ss.equals(""))
      tags = ss.split(",");
    } catch (Exception e) {
    }
    return tags;
  }
  
  /**
   * Hook that does nothing here; it is called in ":app" processes after the engine is initialised
   * and before binding to the engine service.
   */
  public void onInitAppProcess(){
  }

  public boolean isEngineRead() {
    return isEngineRead;
  }


  public void setEngineRead(boolean isEngineRead) {
    this.isEngineRead = isEngineRead;
  }
  
}

/*
 * A process-wide singleton that listens for five device-management broadcasts. For each one it
 * stops the web runtime for the logged-out user and then opens a blocking notice. init must be
 * called with a context before release, because release unregisters from that stored context. A
 * lock opens LockHintActivity, which can close again after unlock; the other four actions open
 * RestartHintActivity with a message asking the user to quit and restart.
 */
package com.lorretec.eweixin.portalUI.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.was.webruntime.Was;

public class SystemBroadcastReceiver extends BroadcastReceiver
{
    private static final String TAG = "PortalUI.System";
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static SystemBroadcastReceiver instance = new SystemBroadcastReceiver();
    
    private Context mContext;
    
    public static SystemBroadcastReceiver getInstance()
    {
        return instance;
    }
    
    private SystemBroadcastReceiver()
    {
    }
    
    public void init(Context context)
    {
        // Kept for release, which must unregister from the same context it registered with.
        mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("evteRel.deviceLock");
        filter.addAction("evteRel.allUserDataClear");
        filter.addAction("evteRel.deviceReset");
        filter.addAction("evteRel.engineServiceStop");
        filter.addAction("evteRel.deviceRooted");
        AndroidUtil.registerInnerReceiver(mContext, this, filter);
    }
    
    public void release()
    {
        mContext.unregisterReceiver(this);
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action =intent.getAction();

        Log.info(TAG, "SystemBroadcastReceiver.onReceive:"+action);
        // Every branch follows the same order: stop the runtime first, then start the notice
        // activity through ActivityManager.
        if ( action.equals("evteRel.deviceLock"))
        {
            // 调用业务中间件提供的退出方法
            Was.getInstance().stopAfterUserLogout();
            // Lock is the only action sent to LockHintActivity, since it alone can be undone
            // without a restart.
            Intent actIntent = new Intent(context, LockHintActivity.class);
            ActivityManager.getInstance().startActivity(actIntent);
        }
        else if ( action.equals("evteRel.allUserDataClear"))
        {
            // 调用业务中间件提供的退出方法
            Was.getInstance().stopAfterUserLogout();
            Intent actIntent = new Intent(context, RestartHintActivity.class);
            actIntent.putExtra(RestartHintActivity.EXTRA_HINTMSG, "设备上的数据已经被管理员擦除，请退出重新启动。");
            ActivityManager.getInstance().startActivity(actIntent);
            
        }
        else if ( action.equals("evteRel.deviceReset"))
        {
            // 调用业务中间件提供的退出方法
            Was.getInstance().stopAfterUserLogout();
            Intent actIntent = new Intent(context, RestartHintActivity.class);
            actIntent.putExtra(RestartHintActivity.EXTRA_HINTMSG, "您的设备已经被重新初始化，请退出重新启动。");
            ActivityManager.getInstance().startActivity(actIntent);
        }
        else if ( action.equals("evteRel.engineServiceStop"))
        {
            // 调用业务中间件提供的退出方法
            Was.getInstance().stopAfterUserLogout();
            Intent actIntent = new Intent(context, RestartHintActivity.class);
            actIntent.putExtra(RestartHintActivity.EXTRA_HINTMSG, "您的设备上的服务已经被停止，请退出重新启动。");
            ActivityManager.getInstance().startActivity(actIntent);
        }
        else if ( action.equals("evteRel.deviceRooted"))
        {
            // 调用业务中间件提供的退出方法
            Was.getInstance().stopAfterUserLogout();
            Intent actIntent = new Intent(context, RestartHintActivity.class);
            actIntent.putExtra(RestartHintActivity.EXTRA_HINTMSG, "您的设备已经越狱，违反公司使用软件规定，无法使用客户端.");
            ActivityManager.getInstance().startActivity(actIntent);
        }
        
    }
}

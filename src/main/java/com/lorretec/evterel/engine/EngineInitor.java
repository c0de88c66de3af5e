/*
 * Brings the engine up when its service starts and tears part of it down on release. init opens
 * the engine database first. It then sets up the broadcast sender, device utilities and the
 * communicator, device, user, app, message, transfer, location and config managers in a fixed
 * order, and starts the clock. Next it registers the manager singletons with the shared engine
 * interface and makes the device, user and message managers receivers of the communicator's server
 * callbacks. An exception anywhere in that sequence is logged and skips the remaining steps, but
 * the engine-ready broadcast is still attempted in its own try block.
 */
package com.lorretec.evterel.engine;

import android.content.Context;

import com.lorretec.common.db.DBHelper;
import com.lorretec.common.db.DBPathBuilder;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.DeviceUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.DEngineInterface;
import com.lorretec.evterel.engine.modal.app.AppManager;
import com.lorretec.evterel.engine.modal.clientUpdate.ClientVersionManager;
import com.lorretec.evterel.engine.modal.clock.Clock;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.communicator.ServerCallback;
import com.lorretec.evterel.engine.modal.config.ConfigManager;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.evterel.engine.modal.location.LocationManager;
import com.lorretec.evterel.engine.modal.message.MessageManager;
import com.lorretec.evterel.engine.modal.transfer.TransferManager;
import com.lorretec.evterel.engine.modal.user.UserManager;

/**
 * 对引擎进行加载、卸载处理
 */
public class EngineInitor {
    private static final String  TAG       = "System";
    /**
     * Created eagerly at class load; the private constructor below keeps this the only instance.
     */
    private static EngineInitor  instance  = new EngineInitor();
    private EngineInitor(){};
    public static EngineInitor getInstance(){
        return instance;
    }
    /** 
     * 刚启动service时调用
     * @param context
     */
    public void init(Context context){
    	Log.info(TAG, "EngineInitor.init()");
        // A failure in any step skips every later step in this block, so modules listed after a
        // failing one stay uninitialized; a module that needs another must come after it here.
        try{
            //初始化数据库
            DBHelper.getInstance().initDB(Constants.DBNAME_ENGINE, 13, new MyDBPathBuilder());
            //发送广播的类
    		BroadcastSender.getInstance().init(context);
            //设备相关
            DeviceUtil.getInstance().init(context);
            // Set up ahead of the other managers, and the callback wiring further down reads its
            // ServerCallback, so it must be initialized before that step.
            CommunicatorManager.getInstance().init(context);

            DeviceManager.getInstance().init(context);
            //用户相关
            UserManager.getInstance().init(context);
            //应用相关
            AppManager.getInstance().init(context);
            //消息相关
            MessageManager.getInstance().init(context);
            //传输相关
            TransferManager.getInstance().init(context);
            //位置相关
    		LocationManager.getInstance().init(context);
    		//引擎配置
    		ConfigManager.getInstance().init(context);
    		//时钟
    		Clock.getInstance().start();
 
            //设置各个需要对外提供服务的功能模块，到Engine接口类
            DEngineInterface eif = DEngineInterface.getInstance();
            // Hands the same singleton instances to the engine interface, so callers going through
            // it reach the objects initialized above.
            eif.setCommunicatorManager(CommunicatorManager.getInstance());
            eif.setUserManager(UserManager.getInstance());
            eif.setDeviceManager(DeviceManager.getInstance());
            eif.setAppManager(AppManager.getInstance());
            eif.setMessageManager(MessageManager.getInstance());
            eif.setTransferManager(TransferManager.getInstance());
            eif.setClientVersionManager(ClientVersionManager.getInstance());
            eif.setLocationManager(LocationManager.getInstance());
            
            //设置引擎消息回调接口
            ServerCallback serverCB = CommunicatorManager.getInstance().getServerCallback();
            // Server-originated events are routed to these three managers.
            serverCB.setDeviceServerCallback(DeviceManager.getInstance());
            serverCB.setUserServerCallback(UserManager.getInstance());
            serverCB.setMessageServerCallback(MessageManager.getInstance());
            
            Log.info(TAG, "EngineInitor.init() end."); 
        }catch(Exception e){
            Log.error(TAG, "EngineInitor.init failed!!!", e);
        }
        // Kept in a separate try so the ready broadcast is still sent when the initialization
        // block above threw.
        try{
        	//发送广播,引擎启动完毕
            BroadcastSender.getInstance().sendEngineReadyBC();
        }catch(Exception e){
            Log.error(TAG, "EngineInitor sendEngineReadyBC failed!!!", e);
        }
    }

    /**
     * Destroys the user and config managers.
     */
    public void release(Context context){
        UserManager.getInstance().destroy(context);
		ConfigManager.getInstance().destroy();
    }

    public void afterLoginInit(Context context){
    	
    }

    public void afterLogoutRealse(Context context){
    	
    }
    /**
     * Supplies the engine database location; the dbName argument is not used, so the path is
     * always DBDIR followed by "engine.db".
     */
    private static class MyDBPathBuilder implements DBPathBuilder{

        @Override
        public String getDBPath(String dbName) {
            // Creates the directory first so the database file can be opened or created at the
            // returned path.
            FileUtil.checkAndCreateDirs(Constants.DBDIR);
            return Constants.DBDIR + Constants.DBNAME_ENGINE+".db";
        }
        
    }
}

/*
 * Plugs app-specific setup and teardown into the portal's lifecycle hooks. Before portal init it
 * makes sure the shared portalcommon database exists by copying it from assets, then wires the
 * system receiver, broadcast sender, message dispatcher and this object as app desk observer. The
 * other hooks start modules after portal and user init, stop them around release, and run the data
 * syncs each time a refresh ends.
 */
package com.lorretec.eweixin;

import android.content.Context;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.httpserver.HttpServer;
import com.lorretec.evterel.portal.PortalInitor;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.portal.messageStack.MessageStack;
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.broadcast.BroadcastSender;
import com.lorretec.eweixin.notification.NotificationModule;
import com.lorretec.eweixin.portal.app.AppIconModule;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.email.EmailModule;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePluginManager;
import com.lorretec.eweixin.portal.group.GroupModule;
import com.lorretec.eweixin.portal.http.HttpDownloadModule;
import com.lorretec.eweixin.portal.messageStack.EWeixinMessageDispatcher;
import com.lorretec.eweixin.portal.publicserver.PublicServerModule;
import com.lorretec.eweixin.portal.setting.SettingModule;
import com.lorretec.eweixin.portal.user.UserModule;
import com.lorretec.eweixin.portalUI.chat.SoundPlayer;
import com.lorretec.eweixin.portalUI.contactor.ChooseUtil;
import com.lorretec.eweixin.portalUI.system.SystemBroadcastReceiver;
import com.lorretec.eweixin.portalUI.utils.CommonFunction;
import com.lorretec.eweixin.portalUI.was.App0Activity;
import com.lorretec.eweixin.portalUI.was.App1Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EWeixinAdditionInitor implements PortalInitor.AdditionInitor, AppModule.AppDeskObserver {
    private final static String TAG = "System";

    /**
     * 从Asset文件夹复制到sdcard中
     */
    public static void copyAssetFile(Context context, String localfile, String desfile) throws IOException {
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        try {
            myInput = context.getAssets().open(localfile);
            // Truncates and overwrites any existing file; a missing parent directory raises
            // FileNotFoundException, an IOException, here.
            myOutput = new FileOutputStream(desfile);
            // Copies in 5120-byte chunks (1024 * 5); read returns -1 only at the end of the asset.
            byte[] buffer = new byte[1024 * 5];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            // Close failures are swallowed so an exception from the copy itself is the one the
            // caller sees.
            if (myInput != null)
                try {
                    myInput.close();
                } catch (Exception e) {
                }
            if (myOutput != null)
                try {
                    myOutput.close();
                } catch (Exception e) {
                }
        }
    }

    @Override
    public void beforePortalInit(Context context) {
        //初始化公共DB
        String dbPath = new PortalInitor.MyDBPathBuilder(null).getDBPath("portalcommon");
        File dbFile = new File(dbPath);
        // Only copied when absent, so an existing database, with any data it holds, is never
        // replaced by the asset copy.
        if (!dbFile.exists()) {
            //从asset复制过去
            try {
                copyAssetFile(context, "sql/portalcommon/portalcommon.db", dbPath);
            } catch (IOException e) {
                // A failed copy removes the partial file and is logged, and portal init goes on.
                dbFile.delete();
                Log.error(TAG, "", e);
            }
        }

        SystemBroadcastReceiver.getInstance().init(context);

        // The sender keeps the application context rather than the one passed in; its send methods
        // need this init to have run.
        BroadcastSender.getInstance().init(context.getApplicationContext());

        ChooseUtil.getInstance().init(context);

        AppModule.getInstance().setAppDeskObserver(this);

        // Only the dispatcher is set here; MessageStack itself is initialized in onRefreshEnd and
        // released in beforeUserRelease.
        MessageStack.getInstance().setMessageDispatcher(new EWeixinMessageDispatcher());

        CommonFunction.init(context);
    }

    @Override
    public void afterPortalInit(Context context) {
        AppIconModule.getInstance().init(context);
        SettingModule.getInstance().init(context);
        HttpServer.getInstance().init();
        NotificationModule.getInstance().init(context);
    }

    @Override
    public void beforePortalRelease(Context context) {
        // NotificationModule is released here, before portal release, while afterUserRelease only
        // clears its notifications.
        AppIconModule.getInstance().destory();
        ChooseUtil.getInstance().destory();
        NotificationModule.getInstance().release();
    }

    @Override
    public void afterPortalRelease(Context context) {
        SettingModule.getInstance().destroy();
        SoundPlayer.getInstance().release();
        SystemBroadcastReceiver.getInstance().release();
    }

    @Override
    public void beforeUserInit(Context context) {

    }

    @Override
    public void afterUserInit(Context context) {
        // User-level modules start here; most are stopped again in beforeUserRelease or
        // afterUserRelease, and SoundPlayer in afterPortalRelease.
        ContactorDeptModule.getInstance().init(context);
        ChatModule.getInstance().init(context);
        GroupModule.getInstance().init(context);
        PublicServerModule.getInstance().init(context);
        UserModule.getInstance().init(context);
        FeaturePluginManager.getInstance().syncAllFeaturePlugin();
        SoundPlayer.getInstance().init(context);
        HttpDownloadModule.getInstance().init(context);
        FaceModule.init(context);
    }

    @Override
    public void beforeUserRelease(Context context) {
        HttpDownloadModule.getInstance().release();
        ChatModule.getInstance().destory();
        GroupModule.getInstance().destroy();
        PublicServerModule.getInstance().destory();
        EmailModule.getInstance().stop();
        MessageStack.getInstance().release();
        UserModule.getInstance().destroy(context);
    }

    @Override
    public void afterUserRelease(Context context) {
        ContactorDeptModule.getInstance().destory();
        NotificationModule.getInstance().clearAllNotification();
        FaceModule.destory();
    }

    @Override
    public int[] getDBVersion() {
        return new int[]{4, 7};
    }

    @Override
    public void onRefreshEnd(Context context) {
        /*---------------------------------------同步公用服务和常用联系人等 -----------------------------------*/
        Was.getInstance().removeSession();
        PublicServerModule.getInstance().syncCanPublicServ();
        PublicServerModule.getInstance().syncMyPublicServ();
        ContactorDeptModule.getInstance().syncContactors();
        ContactorDeptModule.getInstance().syncFequentContactor();
        GroupModule.getInstance().syncChatGroup();
        // EmailModule is started after each refresh and stopped in beforeUserRelease.
        EmailModule.getInstance().start(context);
        UserModule.getInstance().sendFirstUsageInfo();
        MessageStack.getInstance().init(context.getApplicationContext());
        SettingModule.getInstance().syncAllSettings();
    }

    @Override
    public Class<?>[] getWASActivityClasses() {
        return new Class<?>[]{App0Activity.class, App1Activity.class};
    }


}

package com.lorretec.evterel.engine.modal.communicator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.evterel.Constants;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.portalUI.was.App0Activity;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;
import com.lorretec.eweixin.portalUI.system.RestartHintActivity;

import stubserver.StubServer;

/** The server clears the app data: user data and the apps' data are gone, the installed apps stay. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class ClearAppDataCommandTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void clearAppDataKeepsTheInstalledApps() {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        installAndRun(h);

        assertTrue(server.admin("appclear zhangsan").contains("app data clear delivered"));
        h.waitForScreen(RestartHintActivity.class, 20000);
        assertTrue(h.screen(), h.screen().contains("设备上的数据已经被管理员擦除，请退出重新启动。"));
        assertFalse(new File(com.lorretec.evterel.engine.Constants.DBDIR).exists());
        assertFalse(new File(com.lorretec.evterel.was.Constants.APPDATADIR).exists());
        assertTrue(new File(com.lorretec.evterel.was.Constants.APPDIR + "A1001/index.html").exists());
        assertTrue(new File(Constants.ROOTDIR + "device_cert.der").exists());
    }

    private String dev;

    /** The notes app (A1001) installed from the workspace and run once, so that it has its data. */
    private void installAndRun(AppHost h) {
        dev = DeviceManager.getInstance().getDeviceID();
        WasFlows.workspace(h);
        WasFlows.open(h, "A1001", "记事本");
        h.waitForScreen(App0Activity.class, 20000);
        WasFlows.pageLoaded(h, h.top());
        WasFlows.tap(h, "主页");
        h.waitForScreen(EWeixinMainActivity.class, 10000);
        assertTrue(new File(com.lorretec.evterel.was.Constants.APPDIR + "A1001/index.html").exists());
        assertTrue(list(com.lorretec.evterel.engine.Constants.DBDIR).contains("engine.db"));
    }

    private static String list(String dir) {
        String[] l = new File(dir).list();
        return l == null ? "(none)" : String.join(",", l);
    }
}

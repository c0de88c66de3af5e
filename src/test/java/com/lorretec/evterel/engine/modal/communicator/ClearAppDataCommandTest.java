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
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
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
        WasFlows.installAndRunNotes(h);

        assertTrue(server.admin("appclear zhangsan").contains("app data clear delivered"));
        h.waitForScreen(RestartHintActivity.class, 20000);
        assertTrue(h.screen(), h.screen().contains("设备上的数据已经被管理员擦除，请退出重新启动。"));
        assertFalse(new File(com.lorretec.evterel.engine.Constants.DBDIR).exists());
        assertFalse(new File(com.lorretec.evterel.was.Constants.APPDATADIR).exists());
        assertTrue(new File(com.lorretec.evterel.was.Constants.APPDIR + "A1001/index.html").exists());
        assertTrue(new File(Constants.ROOTDIR + "device_cert.der").exists());
    }
}

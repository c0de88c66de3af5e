package com.lorretec.evterel.engine.modal.communicator;

import static org.junit.Assert.assertEquals;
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
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.system.RestartHintActivity;

import stubserver.StubServer;

/** The server clears the user data: data and apps are gone, the device identity stays. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class ClearUserDataCommandTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void clearUserDataWipesDataAndApps() {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        String dev = DeviceManager.getInstance().getDeviceID();
        WasFlows.installAndRunNotes(h);

        assertTrue(server.admin("clear zhangsan").contains("user data clear delivered"));
        h.waitForScreen(RestartHintActivity.class, 20000);
        assertTrue(h.screen(), h.screen().contains("设备上的数据已经被管理员擦除，请退出重新启动。"));
        assertFalse(new File(com.lorretec.evterel.engine.Constants.DBDIR).exists());
        assertFalse(new File(com.lorretec.evterel.was.Constants.APPDIR).exists());
        assertFalse(new File(com.lorretec.evterel.was.Constants.APPDATADIR).exists());
        assertEquals(0, Was.getInstance().getRunningApps().length);
        // the device keeps its identity
        assertTrue(new File(Constants.ROOTDIR + "device_cert.der").exists());
        assertEquals(dev, DeviceManager.getInstance().getDeviceID());
    }
}

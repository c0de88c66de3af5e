package com.lorretec.evterel.engine.modal.communicator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorretec.evterel.Constants;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface.ConnState;
import com.lorretec.evterel.engine.modal.device.DeviceDAO;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.system.RestartHintActivity;

import stubserver.StubServer;

/** The server wipes the device: data, apps and the device identity are gone. */
@RunWith(RobolectricTestRunner.class)
public class WipeDeviceCommandTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void wipeDeviceForgetsItsIdentityAndData() {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        String dev = DeviceManager.getInstance().getDeviceID();

        assertTrue(server.admin("wipe zhangsan").contains("wipe delivered"));
        h.waitForScreen(RestartHintActivity.class, 20000);
        assertTrue(h.screen(), h.screen().contains("您的设备已经被重新初始化，请退出重新启动。"));
        assertFalse(new File(com.lorretec.evterel.engine.Constants.DBDIR).exists());
        assertFalse(new File(com.lorretec.evterel.was.Constants.APPDIR).exists());
        assertFalse(new File(Constants.ROOTDIR + "device_cert.der").exists());
        assertFalse(new File(Constants.ROOTDIR + "p.dat").exists());
        assertNull(DeviceDAO.getDeviceId());
        assertNull(DeviceManager.getInstance().getDeviceID());
        h.waitFor("link closed", () -> CommunicatorManager.getInstance().getCmdConnectState() == ConnState.UN_CONNECT, 10000);
        assertNull("the server forgot the device", server.device(dev));
    }
}

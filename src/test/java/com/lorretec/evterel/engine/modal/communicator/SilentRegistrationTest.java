package com.lorretec.evterel.engine.modal.communicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorretec.common.config.TestConfig;
import com.lorretec.evterel.engine.interfaceLayer.DeviceManagerInterface.DeviceAuthedFlag;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.login.LoginActivity;

import stubserver.StubServer;

/** authMode 1: the engine registers the device by itself (InvisibleDeviceAuthThread → registerDevice), with no activation code. */
@RunWith(RobolectricTestRunner.class)
public class SilentRegistrationTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void deviceRegistersItselfAndKeepsTryingUntilTheServerAgrees() {
        TestConfig.set("Engine", "authMode", "1");
        server.cfg.setProperty("registerDevice.silent", "false");
        AppHost h = new AppHost();
        h.launch();
        // no activation screen: the login screen waits while the engine registers the device
        h.waitForScreen(LoginActivity.class, 20000);
        h.idleFor(4000);
        assertEquals("the server refused so far", "", server.admin("devices"));
        assertEquals(DeviceAuthedFlag.DEVICE_NOT_AUTHED, DeviceManager.getInstance().isDeviceAuthed());
        assertEquals(LoginActivity.class, h.top().getClass());

        // the engine tries again every 3 s: once the server allows it, the device is registered and its command link comes up
        server.cfg.setProperty("registerDevice.silent", "true");
        h.waitFor("device registered", () -> DeviceManager.getInstance().isDeviceAuthed() == DeviceAuthedFlag.DEVICE_AUTHED, 20000);
        String dev = DeviceManager.getInstance().getDeviceID();
        Map<String, String> d = server.device(dev);
        assertEquals("demo", d.get("corpCode"));
        assertEquals("", d.get("staffNo"));
        assertEquals("the corp the index server named", "demo", DeviceManager.getInstance().getCorpCode());
        h.waitFor("command link of " + dev, () -> server.admin("sessions").contains("cmd, device " + dev + ") callback set"), 20000);

        Flows.login(h, "zhangsan", "123456");
        assertEquals("u1001", server.device(dev).get("loginUser"));
        assertTrue(h.screen(), h.screen().contains("EWeixinMainActivity"));
    }
}

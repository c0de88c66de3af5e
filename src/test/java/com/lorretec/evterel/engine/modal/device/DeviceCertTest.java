package com.lorretec.evterel.engine.modal.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorretec.evterel.Constants;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface.ConnState;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.Network;
import com.lorretec.eweixin.host.TestServer;

import stubserver.StubServer;

/** After each connect of the command link the device checks its certificate and renews it when the server says it will expire. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCertTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void certificateAboutToExpireIsRenewedAfterTheNextConnect() throws Exception {
        AppHost h = new AppHost();
        Network.atBoot(h);
        Flows.start(h, server, "S001", "zhangsan", "123456");
        String dev = DeviceManager.getInstance().getDeviceID();
        File cert = new File(Constants.ROOTDIR + "device_cert.der"), key = new File(Constants.ROOTDIR + "p.dat");
        byte[] oldCert = Files.readAllBytes(cert.toPath()), oldKey = Files.readAllBytes(key.toPath());
        String serial = server.device(dev).get("certSerial");
        assertArrayEquals(Files.readAllBytes(server.store.file("devcerts/" + dev + ".der").toPath()), oldCert);

        // the server's certificate of the device now ends in 10 days (it renews 30 days ahead); nothing happens until a new connect
        assertTrue(server.admin("expire " + dev + " 10").contains("10 days"));
        h.idleFor(1000);
        assertEquals(serial, server.device(dev).get("certSerial"));

        // the network goes and comes back: the link is made again, checkCert says WillExpired, enrollCert gives a new certificate and key
        Network.blip(h);
        h.waitFor("new certificate", () -> !serial.equals(server.device(dev).get("certSerial")), 20000);
        h.waitFor("saved", () -> {
            try { return !java.util.Arrays.equals(oldCert, Files.readAllBytes(cert.toPath())); } catch (java.io.IOException e) { return false; }
        }, 10000);
        assertArrayEquals(Files.readAllBytes(server.store.file("devcerts/" + dev + ".der").toPath()), Files.readAllBytes(cert.toPath()));
        assertNotEquals(new String(oldKey), new String(Files.readAllBytes(key.toPath())));
        long left = Long.parseLong(server.device(dev).get("certNotAfter")) - System.currentTimeMillis();
        assertTrue(left > 300 * 86400000L);

        // the next link signs with the new key, which the server checks against the new certificate
        String newSerial = server.device(dev).get("certSerial");
        Network.blip(h);
        h.waitFor("command link", () -> CommunicatorManager.getInstance().getCmdConnectState() == ConnState.CONNECT
                && server.admin("sessions").contains("cmd, device " + dev + ") callback set"), 20000);
        h.idleFor(1000);
        assertEquals(newSerial, server.device(dev).get("certSerial"));
    }
}

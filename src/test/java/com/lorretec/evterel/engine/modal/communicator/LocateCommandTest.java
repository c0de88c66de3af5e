package com.lorretec.evterel.engine.modal.communicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;

import stubserver.StubServer;

/** The server asks where the device is (the answer goes back by reportLocate), then forces the user offline. */
@RunWith(RobolectricTestRunner.class)
public class LocateCommandTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void locateReportsTheFixOrTheFailureAndOfflineLogsTheUserOut() {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        String dev = DeviceManager.getInstance().getDeviceID();
        ShadowLocationManager gps = shadowOf((LocationManager) h.app.getSystemService(Context.LOCATION_SERVICE));

        // a network fix, reported to the server by reportLocate
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(server.admin("locate zhangsan").contains("locate delivered"));
        Location fix = AppHost.fix(LocationManager.NETWORK_PROVIDER, 116.397, 39.909, 0);
        h.waitFor("location report", () -> {
            gps.simulateLocation(fix);
            return server.store.table("locations").all(null, null).size() == 1;
        }, 20000);
        Map<String, String> r = server.store.table("locations").all(null, null).get(0);
        assertEquals(dev, r.get("deviceID"));
        assertEquals("0", r.get("retCode"));
        assertEquals("116.397", r.get("longitude"));
        assertEquals("39.909", r.get("latitude"));

        // no provider: the failure is reported too
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertTrue(server.admin("locate zhangsan").contains("locate delivered"));
        h.waitFor("failure report", () -> server.store.table("locations").all(null, null).size() == 2, 20000);
        assertEquals("-1", server.store.table("locations").all(null, null).get(1).get("retCode"));

        // forced offline: the user is logged out here as on the server
        assertTrue(server.admin("offline zhangsan").contains("force offline delivered"));
        h.waitFor("no user", () -> UserManager.getInstance().getUserState() == User.UserState.NO_USER, 10000);
        assertNull(UserManager.getInstance().getCurrUser());
        assertNull(DeviceManager.getInstance().getDeviceUserId());
        assertEquals("", server.device(dev).get("loginUser"));
    }
}

package com.lorretec.evterel.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorretec.common.util.DeviceUtil;
import com.lorretec.evterel.engine.modal.clock.Clock;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.device.DeviceAuthActivity;

import stubserver.StubServer;

/** What the engine service does at its start besides the links: its monotonic clock, and the check for a rooted device. */
@RunWith(RobolectricTestRunner.class)
public class EngineServiceStartTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void clockRunsWithElapsedTimeAndAnUnrootedDeviceIsLetThrough() {
        AppHost h = new AppHost();
        List<String> rooted = new ArrayList<>();
        h.app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { rooted.add(i.getAction()); }
        }, new IntentFilter("evteRel.deviceRooted"));
        assertEquals(Long.valueOf(0), Clock.getInstance().now());
        h.launch();
        h.waitForScreen(DeviceAuthActivity.class, 20000);

        // the clock: started with the engine, it runs with the time since boot
        String id = Clock.getInstance().getID();
        assertNotNull(id);
        long t0 = Clock.getInstance().now();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(t0 + 5000, (long) Clock.getInstance().now());
        // a new start is a new clock with another ID
        Clock.getInstance().start();
        assertNotEquals(id, Clock.getInstance().getID());

        // no su binary in the system's places: not rooted, no broadcast, the activation screen stays
        assertFalse(DeviceUtil.checkDeviceIsRoot());
        h.pump();
        assertTrue(rooted.isEmpty());
        assertEquals(DeviceAuthActivity.class, h.top().getClass());
    }
}

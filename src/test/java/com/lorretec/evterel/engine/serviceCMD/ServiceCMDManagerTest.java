package com.lorretec.evterel.engine.serviceCMD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.common.activity.ActivityManager;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.portalUI.login.LoginActivity;

import stubserver.StubServer;

/** Commands packed into EngineService's start intent: a broadcast sent for the caller, the launcher opened. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCMDManagerTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void engineServiceRunsTheCommandsOfItsStartIntent() {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        // the portal's screens are closed (as its exit button does); the engine service runs on
        ActivityManager.getInstance().finishAll();
        h.pump();
        assertNull(h.top());
        List<Intent> got = new ArrayList<>();
        h.app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                got.add(i);
            }
        }, new IntentFilter("test.serviceCmd.PING"));

        // a broadcast (only text extras go along) and the launcher, in that order
        BroadCastCMD ping = new BroadCastCMD();
        ping.action = "test.serviceCmd.PING";
        ping.extraMap = new HashMap<>();
        ping.extraMap.put("who", "engine");
        ping.extraMap.put("n", 3);
        Intent start = ServiceCMDManager.getInstance().buildCMDString(h.app, new ServiceCMD[] {ping, new LaunchPortalCMD()});
        h.app.startService(start);
        h.pump();
        assertEquals(1, got.size());
        assertEquals("engine", got.get(0).getStringExtra("who"));
        assertFalse(got.get(0).hasExtra("n"));
        h.waitForScreen(LoginActivity.class, 5000);
        Intent launcher = h.top().getIntent();
        assertTrue(launcher.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("zhangsan", h.text("login_username"));

        // a command of an unknown type is passed over, the next one still runs; a start intent without commands does nothing
        ServiceCMD unknown = new ServiceCMD() {
            public int getCommandType() { return 9; }
            public void execute(Context context) { throw new AssertionError("not run"); }
            public void parse(Map<String, Object> cmdData) { }
            public Map<String, Object> encode2data() { return null; }
        };
        h.app.startService(ServiceCMDManager.getInstance().buildCMDString(h.app, new ServiceCMD[] {unknown, ping}));
        h.app.startService(new Intent(h.app, com.lorretec.evterel.engine.EngineService.class));
        h.pump();
        assertEquals(2, got.size());
        assertEquals(LoginActivity.class, h.top().getClass());
    }
}

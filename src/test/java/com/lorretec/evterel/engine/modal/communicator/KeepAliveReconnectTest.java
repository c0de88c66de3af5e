package com.lorretec.evterel.engine.modal.communicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import com.lorretec.common.config.TestConfig;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface.ConnState;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;

import stubserver.StubServer;

/** The command link's keep-alive, its reconnect after the server went away and came back, and the user's switch offline and online. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveReconnectTest {
    private StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void keepsAliveReconnectsAndSwitchesOfflineAndOnline() throws Exception {
        // a heartbeat every second: in the app's config and in the server's (querySysConfig would set it back otherwise)
        TestConfig.set("Engine", "server.heartBeatInterval", "1");
        Properties sys = server.store.props("sysconfig");
        sys.setProperty("aed_server_heartBeatInterval", "1");
        server.store.saveProps("sysconfig", sys);

        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        String dev = DeviceManager.getInstance().getDeviceID();
        h.waitFor("command link", () -> CommunicatorManager.getInstance().getCmdConnectState() == ConnState.CONNECT, 20000);

        // keepAlive2 from the heartbeat thread, about one a second
        long n0 = keepAlives(dev);
        h.idleFor(3500);
        long n1 = keepAlives(dev);
        assertTrue("heartbeats in 3.5 s: " + (n1 - n0), n1 - n0 >= 2 && n1 - n0 <= 6);
        // and from the alarm the link set up (fired here as the system would)
        ShadowAlarmManager alarms = shadowOf((AlarmManager) h.app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm beat = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
            if (a.operation != null && CmdConnection.ACTION_HEART_BEAT.equals(shadowOf(a.operation).getSavedIntent().getAction())) beat = a;
        assertEquals(1000, beat.getIntervalMs());
        long n2 = keepAlives(dev);
        alarms.fireAlarm(beat);
        h.waitFor("keep-alive from the alarm", () -> keepAlives(dev) > n2, 5000);

        // the server goes away: the next heartbeat fails, the link is closed and retried every 2 s; the user is offline
        List<ConnState> states = new ArrayList<>();
        h.app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                states.add((ConnState) i.getSerializableExtra("evteRel.cmdConnState"));
            }
        }, new IntentFilter("evteRel.cmdConnStateChange"));
        server.stop();
        h.waitFor("offline", () -> UserManager.getInstance().getUserState() == User.UserState.OFFLINE_LOGIN, 20000);
        h.waitFor("main screen tells", () -> h.screen().contains("网络连接失败，稍后自动重连"), 10000);
        int tries0 = count(states, ConnState.CONNECTING);
        h.idleFor(5000);
        int tries = count(states, ConnState.CONNECTING) - tries0;
        assertTrue("tries in 5 s: " + tries, tries >= 2 && tries <= 4);

        // it comes back on the same ports with the same store: the link is made again and the user is online again
        File work = server.store.dir;
        server = StubServer.start(new File("stubs/server/data"), work, server.routerPort, server.httpPort);
        h.waitFor("online again", () -> UserManager.getInstance().getUserState() == User.UserState.ONLINE_LOGIN, 30000);
        assertTrue(server.admin("sessions").contains("cmd, device " + dev + ") callback set"));
        h.waitFor("notice gone", () -> !h.screen().contains("网络连接失败"), 10000);
        assertEquals("u1001", server.device(dev).get("loginUser"));

        // the user goes offline by choice: logged out on the server, kept here
        int[] ret = {Integer.MIN_VALUE};
        DEngineCallBack cb = new DEngineCallBack() {
            public void callBack(int retCode, Object result) { ret[0] = retCode; }
        };
        UserModule.getInstance().change2OfflineLogin(cb);
        h.waitFor("offline by choice", () -> ret[0] == 0, 10000);
        assertEquals(User.UserState.OFFLINE_LOGIN, UserManager.getInstance().getUserState());
        h.waitFor("server logout", () -> server.device(dev).get("loginUser").isEmpty(), 10000);
        assertEquals("u1001", UserManager.getInstance().getCurrUserID());
        // a reconnect does not bring an offline-by-choice user online
        h.idleFor(1500);
        assertEquals(User.UserState.OFFLINE_LOGIN, UserManager.getInstance().getUserState());

        // and back online: logged in again with a new voucher
        String voucher = server.device(dev).get("voucher");
        ret[0] = Integer.MIN_VALUE;
        UserModule.getInstance().change2OnlineLogin(cb);
        h.waitFor("online by choice", () -> ret[0] == 0, 10000);
        assertEquals(User.UserState.ONLINE_LOGIN, UserManager.getInstance().getUserState());
        Map<String, String> d = server.device(dev);
        assertEquals("u1001", d.get("loginUser"));
        assertTrue(!d.get("voucher").isEmpty() && !d.get("voucher").equals(voucher));
    }

    private long keepAlives(String dev) {
        String n = server.device(dev).get("keepAlives");
        return n == null || n.isEmpty() ? 0 : Long.parseLong(n);
    }

    private static int count(List<ConnState> l, ConnState s) {
        int n = 0;
        for (ConnState x : new ArrayList<>(l)) if (x == s) n++;
        return n;
    }
}

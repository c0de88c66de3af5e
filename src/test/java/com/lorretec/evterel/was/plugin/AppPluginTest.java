package com.lorretec.evterel.was.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.evterel.portal.setting.SettingModule;
import com.lorretec.evterel.was.webruntime.ParcelableMap;
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.host.WasPage;
import com.lorretec.eweixin.portalUI.was.App0Activity;
import com.lorretec.eweixin.portalUI.was.App1Activity;

import stubserver.StubServer;

/** Plugin "app" as a page calls it: a native app, another web app by command, settings, pause, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class AppPluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void appActions() throws Exception {
        AppHost h = new AppHost();
        WasFlows.startApp(h, s, "A1002", "日程"); // installed, known by its command
        WasFlows.tap(h, "退出");
        WasFlows.open(h, "A1001", "记事本");
        h.waitForScreen(App0Activity.class, 20000);
        WasPage notes = new WasPage(h, h.top()).ready();

        // a native app with typed extras; a malformed typed extra is left out
        String[] r = notes.call("app", "callNativeApp", "__action", Intent.ACTION_VIEW, "__url", "http://127.0.0.1/doc",
                "count", "\u0003\u00025", "title", "周报", "bad", "\u0003\u0002x");
        assertEquals("0", r[0]);
        Intent out = h.outside.get(h.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://127.0.0.1/doc", out.getDataString());
        assertEquals(5, out.getIntExtra("count", 0));
        assertEquals("周报", out.getStringExtra("title"));
        assertFalse(out.hasExtra("bad"));
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // another app by its command: the caller pauses, the called app starts with the call's args
        notes.exec("app", "callApp", "__command", "schedule.open", "day", "20240102");
        h.waitForScreen(App1Activity.class, 20000);
        WasPage schedule = new WasPage(h, h.top()).ready();
        assertEquals(3, h.top().getIntent().getIntExtra("startType", 0));
        assertEquals("20240102", ((ParcelableMap) h.top().getIntent().getParcelableExtra("startArgs")).getArgs().get("day"));

        // its settings as the user set them
        SettingModule.getInstance().updateAppSettingValue("A1002", "remind", "on");
        assertEquals("{value:'on'}", schedule.call("app", "setting", "key", "remind")[1]);
        assertEquals("{'remind':'on'}", schedule.call("app", "settings")[1]);

        // pause: to the background, no app in front
        schedule.exec("app", "pauseApp");
        h.waitFor("paused", () -> !(h.top() instanceof App1Activity), 10000);
        assertNull(Was.getInstance().getCurrAppID());

        // exit: the app ends, the other keeps running
        notes.exec("app", "exitApp");
        h.waitFor("notes ended", () -> notes.activity.isDestroyed(), 10000);
        assertEquals(Arrays.asList("A1002"), Arrays.asList(Was.getInstance().getRunningApps()));
    }
}

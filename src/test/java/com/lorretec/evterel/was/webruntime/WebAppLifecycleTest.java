package com.lorretec.evterel.was.webruntime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.was.Constants;
import com.lorretec.evterel.was.app.AppManager;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;
import com.lorretec.eweixin.portalUI.main.ios7style.AppIconAndTitle;
import com.lorretec.eweixin.portalUI.was.App0Activity;
import com.lorretec.eweixin.portalUI.was.App1Activity;

import stubserver.StubServer;

/** A web app from the workspace: downloaded and installed on a tap, launched in its own process, two at once, a third refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class WebAppLifecycleTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void installAndRunTwoApps() throws Exception {
        String id = "T" + (System.currentTimeMillis() % 100000000L);
        s.admin("app publish " + id + " 周报 u1003 A1003");
        // its app.xml names hardwareAccelerated before index
        Files.write(s.store.file("apps/" + id + "/app.xml").toPath(), ("\uFEFF<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<app>\n"
                + "\t<hardwareAccelerated>true</hardwareAccelerated>\n\t<index>index.html</index>\n</app>\n").getBytes("UTF-8"));
        AppHost h = new AppHost();
        Flows.start(h, s, "S003", "wangwu", "abc123");
        WasFlows.workspace(h);
        h.waitFor("tile of the new app", () -> h.find("周报") != null, 30000);
        assertEquals(App.AppStatus.NOT_INSTALL, AppModule.getInstance().getApp(id).getAppStatus());

        // a tap downloads the package in parts, the tile showing how far it got, then installs it
        View tile = h.find("周报");
        while (!tile.isClickable()) tile = (View) tile.getParent();
        tile.performClick();
        List<Integer> progress = new ArrayList<>();
        long end = System.currentTimeMillis() + 30000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (AppModule.getInstance().getApp(id).getAppStatus() != App.AppStatus.NORMAL) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not installed\n" + h.screen());
            if (main.getNextScheduledTaskTime().isZero()) {
                Thread.sleep(5);
                continue;
            }
            main.runOneTask();
            int p = progressOf(h, "周报");
            if (p > 0 && (progress.isEmpty() || progress.get(progress.size() - 1) != p)) progress.add(p);
        }
        h.pump();
        assertTrue("progress " + progress, progress.size() >= 3 && progress.get(0) < progress.get(1) && progress.get(1) < 100);
        assertEquals("1", new String(FileUtil.readFileContent(Constants.APPDIR + id + ".ver")));
        assertTrue(new File(Constants.APPDIR + id + "/photo.png").length() > 70000);
        assertEquals("index.html", AppManager.getInstance().getAppRuntimeInfo(id).getIndexURL());

        // a tap on the installed app starts it in the first web-app process with its page
        WasFlows.tap(h, "周报");
        h.waitForScreen(App0Activity.class, 20000);
        Activity first = h.top();
        WebView page = WasFlows.pageLoaded(h, first);
        assertEquals("file://" + Constants.APPDIR + id + "/index.html", page.getUrl());
        assertEquals("com.lorretec.eweixin:app0", h.currentProcess());
        h.waitFor("title", () -> "周报".equals(h.text("loadHint")), 10000);

        // home: the workspace again, the app keeps running; a second app goes to the second process
        WasFlows.tap(h, "主页");
        h.waitForScreen(EWeixinMainActivity.class, 10000);
        WasFlows.open(h, "A1002", "日程");
        h.waitForScreen(App1Activity.class, 20000);
        WebView second = WasFlows.pageLoaded(h, h.top());
        assertEquals("file://" + Constants.APPDIR + "A1002/index.html", second.getUrl());
        assertEquals("com.lorretec.eweixin:app1", h.currentProcess());
        assertEquals(Arrays.asList(id, "A1002"), sorted(Was.getInstance().getRunningApps(), id));

        // a third app while two run: refused with a hint, nothing else changes
        WasFlows.tap(h, "主页");
        h.waitForScreen(EWeixinMainActivity.class, 10000);
        WasFlows.open(h, "A1001", "记事本");
        h.idleFor(500);
        assertEquals(EWeixinMainActivity.class, h.top().getClass());
        assertEquals("最多只能有2个应用同时运行，你必须先关闭一个才能打开新的应用。", h.toast());
        assertEquals(Arrays.asList(id, "A1002"), sorted(Was.getInstance().getRunningApps(), id));
        assertEquals("file://" + Constants.APPDIR + id + "/index.html", WasFlows.webView(first).getUrl());
    }

    private static List<String> sorted(String[] ids, String first) {
        List<String> l = new ArrayList<>(Arrays.asList(ids));
        l.sort((a, b) -> a.equals(first) ? -1 : b.equals(first) ? 1 : a.compareTo(b));
        return l;
    }

    /** The progress the tile titled name shows (-1: none). */
    private static int progressOf(AppHost h, String name) {
        View t = h.find(name);
        if (t == null || !(t.getParent() instanceof AppIconAndTitle)) return -1;
        try {
            Object icon = ((AppIconAndTitle) t.getParent()).getChildAt(0);
            java.lang.reflect.Field f = icon.getClass().getDeclaredField("progress");
            f.setAccessible(true);
            return f.getInt(icon);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}

package com.lorretec.evterel.was.webruntime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;
import com.lorretec.eweixin.portalUI.was.App0Activity;

import stubserver.StubServer;

/** A new version of an installed web app on the server (installed once the running app ends), then the app withdrawn from the user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class WebAppUpdateTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void updateAndWithdraw() throws Exception {
        String id = "U" + (System.currentTimeMillis() % 100000000L);
        s.admin("app publish " + id + " 月报 u1003");
        AppHost h = new AppHost();
        Flows.start(h, s, "S003", "wangwu", "abc123");
        WasFlows.workspace(h);
        WasFlows.open(h, id, "月报");
        h.waitForScreen(App0Activity.class, 20000);
        WasFlows.pageLoaded(h, h.top());
        WasFlows.tap(h, "主页");
        h.waitForScreen(EWeixinMainActivity.class, 10000);

        // a new version on the server: seen at the next login, where its download is queued for
        // wifi; a tap runs the old version and fetches the new one on any network, which waits for
        // the app to end
        s.admin("app update " + id);
        WasFlows.logout(h);
        assertEquals(0, Was.getInstance().getRunningApps().length);
        Flows.login(h, "wangwu", "abc123");
        WasFlows.workspace(h);
        h.waitFor("new version", () -> AppModule.getInstance().getApp(id) != null
                && AppModule.getInstance().getApp(id).getAppStatus() == App.AppStatus.NEW_VERSION, 30000);
        assertTrue(AppModule.getInstance().isAppDownloading(id));
        WasFlows.tap(h, "月报");
        h.waitForScreen(App0Activity.class, 20000);
        WasFlows.pageLoaded(h, h.top());
        h.waitFor("downloaded", () -> AppModule.getInstance().getApp(id).getAppStatus() == App.AppStatus.DOWNLOADED_NOT_INSTALL, 30000);
        assertTrue(!new File(Constants.APPDIR + id + "/version.txt").exists());
        WasFlows.tap(h, "退出");
        h.waitForScreen(EWeixinMainActivity.class, 10000);
        WasFlows.tap(h, "月报");
        h.waitForScreen(App0Activity.class, 20000);
        WasFlows.pageLoaded(h, h.top());
        assertEquals("2\n", new String(FileUtil.readFileContent(Constants.APPDIR + id + "/version.txt")));
        assertEquals("2", new String(FileUtil.readFileContent(Constants.APPDIR + id + ".ver")));
        assertEquals(App.AppStatus.NORMAL, AppModule.getInstance().getApp(id).getAppStatus());
        WasFlows.tap(h, "退出");
        h.waitForScreen(EWeixinMainActivity.class, 10000);

        // withdrawn from the user on the server: gone from the desk at the next login
        s.admin("app revoke " + id + " wangwu");
        WasFlows.logout(h);
        Flows.login(h, "wangwu", "abc123");
        WasFlows.workspace(h);
        h.waitFor("desk without it", () -> !WasFlows.tiles(h).contains("月报") && WasFlows.tiles(h).contains("记事本"), 30000);
        for (App a : AppModule.getInstance().getUserApps()) assertTrue(!a.getAppId().equals(id));
    }

}

package com.lorretec.eweixin.portalUI.app;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.common.crypto.MD5;
import com.lorretec.evterel.portal.app.AppDAO;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.portal.app.PreDefineApp;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;
import com.lorretec.eweixin.portalUI.main.ios7style.AppIconAndTitle;

import stubserver.StubServer;

/** The workspace tab: the user's apps as the server has them (desk version, info, icons, order), badges, predefined apps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class WorkspaceTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void deskFollowsTheServer() throws Exception {
        String id = "T" + (System.currentTimeMillis() % 100000000L);
        s.admin("app publish " + id + " 周报 u1003");
        s.admin("app order wangwu A1003," + id + ",A9999,A1001");
        AppHost h = new AppHost();
        Flows.start(h, s, "S003", "wangwu", "abc123");
        WasFlows.workspace(h);

        // the desk: the server's list in the user's order file (unknown ids skipped, apps not in it after)
        h.waitFor("desk in the user's order", () -> WasFlows.tiles(h).equals(Arrays.asList("备忘", "周报", "记事本", "日程", "添加")), 30000);
        List<String> ids = new ArrayList<>();
        for (Map<String, String> a : s.store.table("apps").all(null, null))
            if ("*".equals(a.get("users")) || (" " + a.get("users") + " ").contains(" u1003 ")) ids.add(a.get("appId"));
        assertEquals(MD5.getHexMD5Str(String.join(",", ids)).substring(0, 12), AppDAO.getInstance().getDeskVersion());
        assertEquals("周报", AppModule.getInstance().getApp(id).getAppName());
        // its icon is the server's, the platform's invisible apps are known by code
        h.waitFor("icon of " + id, () -> same(new File(Constants.APPDATADIR + id + ".png"), s.store.file("icons/" + id + ".png")), 20000);
        assertEquals("A0009", PreDefineApp.getDefaultAppID());
        assertEquals("A0001", PreDefineApp.getUserJSSEAppID());

        // a badge pushed for an app shows on its tile
        s.admin("app badge A1001 wangwu 7");
        h.waitFor("badge", () -> AppModule.getInstance().getApp("A1001").getIconNum() == 7 && drawnNumber(h, "记事本") == 7, 20000);

        // the last tile opens the all-apps screen (its activity shows a title and a back button, no list)
        WasFlows.tap(h, "添加");
        h.waitForScreen(ShowAllUserAppActivity.class, 10000);
        h.click("contactor_back_name");
        h.waitForScreen(EWeixinMainActivity.class, 10000);
    }

    private static boolean same(File a, File b) {
        try {
            return a.isFile() && Arrays.equals(Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()));
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The badge number the tile titled name draws on its icon. */
    private static int drawnNumber(AppHost h, String name) {
        android.view.View t = h.find(name);
        if (t == null || !(t.getParent() instanceof AppIconAndTitle)) return -1;
        try {
            Object icon = ((AppIconAndTitle) t.getParent()).getChildAt(0);
            java.lang.reflect.Field f = icon.getClass().getDeclaredField("messageNum");
            f.setAccessible(true);
            return f.getInt(icon);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}

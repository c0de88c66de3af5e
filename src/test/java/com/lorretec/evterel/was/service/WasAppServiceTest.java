package com.lorretec.evterel.was.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.was.Constants;
import com.lorretec.evterel.was.webruntime.WasWebview;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;

import stubserver.StubServer;

/** An app's services (app.xml <service>): started in the :appservice process once the app is installed, stopped at logout, started again at login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class WasAppServiceTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    /** The page of the app's service of that name in the running WasAppService, or null. */
    @SuppressWarnings("unchecked")
    private static WasWebview service(AppHost h, String appID, String name) throws ReflectiveOperationException {
        WasAppService svc = h.service(WasAppService.class);
        if (svc == null) return null;
        java.lang.reflect.Field f = WasAppService.class.getDeclaredField("appServiceMap");
        f.setAccessible(true);
        Map<String, Map<String, WasWebview>> m = (Map<String, Map<String, WasWebview>>) f.get(svc);
        return m == null || m.get(appID) == null ? null : m.get(appID).get(name);
    }

    private static boolean loaded(WasWebview w, String page) {
        return w != null && w.getWebview() != null && page.equals(w.getWebview().getUrl())
                && String.join("\n", Browser.scripts(w.getWebview())).contains("Was.appInfo={appID:'A1002'");
    }

    @Test
    public void servicesOfAnInstalledApp() throws Exception {
        AppHost h = new AppHost();
        Flows.start(h, s, "S003", "wangwu", "abc123");
        WasFlows.workspace(h);
        h.waitFor("tile", () -> h.find("日程") != null, 30000);
        assertNull(h.service(WasAppService.class));
        WasFlows.tap(h, "日程");
        h.waitFor("installed", () -> AppModule.getInstance().getApp("A1002").getAppStatus() == App.AppStatus.NORMAL, 30000);

        String page = "file://" + Constants.APPDIR + "A1002/service.html";
        h.waitFor("service page", () -> {
            try { return loaded(service(h, "A1002", "remind"), page); } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
        }, 20000);
        assertEquals(WasWebview.Mode.Service, service(h, "A1002", "remind").getMode());
        assertTrue(new java.io.File(Constants.APPDIR + "A1002/easymicore.js").isFile());

        WasFlows.logout(h);
        assertNull(h.service(WasAppService.class));

        Flows.login(h, "wangwu", "abc123");
        h.waitFor("service page again", () -> {
            try { return loaded(service(h, "A1002", "remind"), page); } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
        }, 20000);
    }
}

package com.lorretec.eweixin.portalUI.publicServ;

import static com.lorretec.eweixin.portalUI.publicServ.PubServUi.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.portal.publicserver.PublicServerDAO;
import com.lorretec.eweixin.portal.publicserver.PublicServerModule;
import com.lorretec.eweixin.portal.publicserver.PublicSrv;
import com.lorretec.eweixin.portal.publicserver.PublicSrvMenu;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Handlers;
import stubserver.PublicServices;
import stubserver.StubServer;

/** The follow list's version, the forced service, and a service detail the server fails to give. */
@RunWith(RobolectricTestRunner.class)
public class PublicServListRulesTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private Handlers.Handler handler(String url) throws ReflectiveOperationException {
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("handlers");
        f.setAccessible(true);
        return ((Map<String, Handlers.Handler>) f.get(server)).get(url);
    }

    /** Runs a module call off the main thread (it waits for the server) while the host runs. */
    private static int call(AppHost h, java.util.function.IntSupplier work) {
        int[] r = {Integer.MIN_VALUE};
        Thread t = new Thread(() -> r[0] = work.getAsInt());
        t.start();
        h.waitFor("the call", () -> !t.isAlive(), 15000);
        return r[0];
    }

    private static List<String> menu(String sid) {
        List<String> l = new ArrayList<>();
        for (PublicSrvMenu m : PublicServerModule.getInstance().getPublicSrvMenus(sid)) l.add(m.level + "|" + m.type + "|" + m.showText + "|" + m.value);
        return l;
    }

    @Test
    public void followListVersionForcedServiceAndDetailRetry() throws Exception {
        // what the client sends for its follow list, and what the server answers
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        Handlers.Handler real = handler("/publicSrv/getPublicServices");
        server.handle("/publicSrv/getPublicServices", c -> {
            Map<String, Object> r = real.handle(c);
            asked.add(c.s("pubRelLastUpdate") + " -> " + r.get("errorCode") + " " + r.getOrDefault("pubRelLastUpdate", ""));
            return r;
        });

        AppHost h = new AppHost();
        PubServUi.start(h, server, "S02");
        h.waitFor("version stored", () -> PublicServerDAO.getMyPublicSrvVer().startsWith("v"), 10000);
        String ver = PublicServerDAO.getMyPublicSrvVer();
        assertEquals("0 -> 0 " + ver, asked.get(0));
        assertEquals("[10|3|报修|REPAIR, 20|1|咨询|, 21|3|网络|ASK_NET, 22|3|邮箱|ASK_MAIL]", menu("S02").toString());
        assertEquals("10|2|新闻|http://127.0.0.1:" + server.httpPort + "/files/pubsrv/S01.html", menu("S01").get(0));

        // the forced service: no unfollow button, and the server refuses it
        h.click("main_tab_contact");
        android.widget.AdapterView<?> contacts = h.view("contactor_list");
        contacts.performItemClick(contacts.getChildAt(2), 2, contacts.getItemIdAtPosition(2));
        h.waitForScreen(ShowPublicServActivity.class, 5000);
        h.tap("公司新闻");
        h.waitForScreen(FollowPublicServActivity.class, 5000);
        assertFalse(h.view("public_btn_follow").isShown());
        assertEquals(-209, call(h, () -> PublicServerModule.getInstance().unfollowPublicSrv("S01")));
        assertTrue(PublicServerDAO.isMyPublicSrvExist("S01"));
        h.click("contactor_back_name");
        h.click("contactor_back_name");
        h.waitForScreen(EWeixinMainActivity.class, 5000);

        // a detail the server fails to give stays queued and is asked again about every 3 s
        List<Long> tries = Collections.synchronizedList(new ArrayList<>());
        server.handle("/publicSrv/getPublicServiceDetail", c -> {
            tries.add(System.currentTimeMillis());
            return Handlers.err(500, "detail store down");
        });
        server.store.table("pubsrv").set(server.store.table("pubsrv").find("serviceID", "S03"), "description", "每日菜单与订餐", "lastUpdate", "20240401120000");
        h.click("main_plus_icon");
        h.tap("添加公众号");
        h.waitForScreen(AddPublicServActivity.class, 5000);
        h.click("refresh");
        h.waitFor("three tries", () -> tries.size() >= 3, 15000);
        for (int i = 1; i < 3; i++) assertTrue("gap " + (tries.get(i) - tries.get(i - 1)), tries.get(i) - tries.get(i - 1) >= 2500);
        assertEquals(List.of("S03"), rows("portalcommon", "select sid from need_public_srv"));
        PublicServices.register(server);
        h.waitFor("detail in", () -> "每日菜单与订餐".equals(PublicServerModule.getInstance().getPublicSrv("S03").descs), 10000);
        h.waitFor("queue empty", () -> rows("portalcommon", "select sid from need_public_srv").isEmpty(), 5000);
        server.handle("/publicSrv/getPublicServices", c -> {
            Map<String, Object> r = real.handle(c);
            asked.add(c.s("pubRelLastUpdate") + " -> " + r.get("errorCode") + " " + r.getOrDefault("pubRelLastUpdate", ""));
            return r;
        });
        h.click("contactor_back_name");
        h.waitForScreen(EWeixinMainActivity.class, 5000);

        // at the next login the client sends the version it stored: the list is unchanged
        WasFlows.logout(h);
        Flows.login(h, "wangwu", "abc123");
        h.waitFor("second sync", () -> asked.size() >= 2, 20000);
        assertEquals(ver + " -> -207 ", asked.get(1));
        List<String> mine = new ArrayList<>();
        for (PublicSrv s : PublicServerModule.getInstance().getAllMyPublicSrvs()) mine.add(s.sid);
        assertTrue(mine.toString(), mine.contains("S01") && mine.contains("S02"));
        assertEquals(ver, PublicServerDAO.getMyPublicSrvVer());
    }
}

package com.lorretec.eweixin.portalUI.publicServ;

import static com.lorretec.eweixin.portalUI.publicServ.PublicServChatTest.messages;
import static com.lorretec.eweixin.portalUI.publicServ.PublicServChatTest.openChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorretec.evterel.was.webruntime.ParcelableMap;
import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.app.PreDefineApp;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;
import com.lorretec.eweixin.portalUI.was.AppActivity;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A service unfollowed elsewhere refuses messages and commands; a view menu opens its page in the web-app screen. */
@RunWith(RobolectricTestRunner.class)
public class PublicServChatRulesTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void sendingToAnUnfollowedServiceFailsAndAViewMenuOpensItsPage() {
        AppHost h = new AppHost();
        PubServUi.start(h, server, "S02");
        openChat(h, "IT服务台");

        // wangwu unfollows it on another device
        Properties p = server.store.props("prefs/u1003");
        p.setProperty("follow", "");
        server.store.saveProps("prefs/u1003", p);

        h.click("menu_btn");
        h.type("send_to_msg", "还在吗");
        h.click("send_to");
        h.waitFor("marked failed", () -> messages("S02").contains("1|2|1|还在吗|"), 15000);

        h.click("session_btn");
        h.click("menu1");
        h.waitFor("command refused", () -> h.toastShows("加载失败"), 15000);
        assertEquals(1, messages("S02").size());

        h.click("contactor_back_name");
        h.waitForScreen(EWeixinMainActivity.class, 5000);
        openChat(h, "公司新闻");
        assertEquals("新闻", h.text("menu_text1"));
        h.click("menu1");
        h.waitFor("web-app screen", () -> h.top() instanceof AppActivity, 20000);
        Activity app = h.top();
        assertEquals(PreDefineApp.getDefaultAppID(), app.getIntent().getStringExtra("appID"));
        ParcelableMap args = app.getIntent().getParcelableExtra("startArgs");
        assertEquals("http://127.0.0.1:" + server.httpPort + "/files/pubsrv/S01.html", args.getArgs().get(Was.START_ARGS_URL));
        assertTrue(PreDefineApp.getDefaultAppID() != null && !PreDefineApp.getDefaultAppID().isEmpty());
    }
}

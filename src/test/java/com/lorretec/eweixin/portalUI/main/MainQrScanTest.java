package com.lorretec.eweixin.portalUI.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.portalUI.contactor.ShowContactorDetailActivity;
import com.lorretec.eweixin.portalUI.publicServ.FollowPublicServActivity;
import com.lorretec.eweixin.portalUI.was.App0Activity;

import stubserver.StubServer;

/** 扫一扫 from the main "+" menu: a contact's card ("10"+cid), a public service ("11"+sid, with the BOM some codes carry), a URL (the default web app), and a code it does not know. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class MainQrScanTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    private static void scan(AppHost h, String code) {
        h.click("main_plus_icon");
        WasFlows.tap(h, "扫一扫");
        WasFlows.seeQR(h, code);
    }

    @Test
    public void scanFromTheMainScreen() throws Exception {
        AppHost h = new AppHost();
        Flows.start(h, s, "S003", "wangwu", "abc123");

        scan(h, "10u1001");
        h.waitForScreen(ShowContactorDetailActivity.class, 10000);
        assertEquals("u1001", h.top().getIntent().getStringExtra("cid"));
        assertNotNull(h.find("张三"));
        h.back();
        h.waitForScreen(EWeixinMainActivity.class, 10000);

        scan(h, "\uFEFF11S02");
        h.waitForScreen(FollowPublicServActivity.class, 20000);
        assertEquals("S02", h.top().getIntent().getStringExtra("SID"));
        h.back();
        h.waitForScreen(EWeixinMainActivity.class, 10000);

        scan(h, "12abc");
        h.waitFor("hint", () -> h.find("扫描无效") != null, 10000);
        assertEquals(EWeixinMainActivity.class, h.top().getClass());

        // a BOM and one character is no code either
        h.click("cencel");
        scan(h, "\uFEFF1");
        h.waitFor("hint", () -> h.find("扫描无效") != null, 10000);
        assertEquals(EWeixinMainActivity.class, h.top().getClass());

        // a URL opens in the default web app
        String url = "http://127.0.0.1:" + s.httpPort + "/files/pubsrv/S01.html";
        h.click("cencel");
        scan(h, url);
        h.waitForScreen(App0Activity.class, 20000);
        Activity app = h.top();
        assertEquals("A0009", app.getIntent().getStringExtra("appID"));
        h.waitFor("page", () -> url.equals(WasFlows.webView(app).getUrl()), 20000);
        assertEquals("A0009", Was.getInstance().getCurrAppID());
    }
}

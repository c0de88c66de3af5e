package com.lorretec.eweixin.portalUI.publicServ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A scanned page address, for a user with no default web app: the page in LoadPublicServURLActivity with the user's token, and its share. */
@RunWith(RobolectricTestRunner.class)
public class PublicServWebPageTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aScannedPageOpensWithTheTokenAndIsShared() throws Exception {
        // wangwu's desk has no default web app: a scanned page address opens in the service page screen
        assertTrue(server.admin("app revoke A0009 wangwu").contains("withdrawn"));
        AppHost h = new AppHost();
        PubServUi.start(h, server);
        String page = "http://127.0.0.1:" + server.httpPort + "/files/pubsrv/S01.html";
        h.click("main_plus_icon");
        WasFlows.tap(h, "扫一扫");
        WasFlows.seeQR(h, page);
        h.waitForScreen(LoadPublicServURLActivity.class, 10000);

        String token = UserModule.getInstance().getCurrUser().getUserToken();
        assertEquals(server.store.table("devices").all(null, null).get(0).get("token"), token);
        WebView web = h.view("load_url_webview");
        assertEquals(page + "?token=" + token, web.getUrl());

        int before = h.outside.size();
        h.click("share");
        assertEquals(before + 1, h.outside.size());
        Intent chooser = h.outside.get(before);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(web.getUrl(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}

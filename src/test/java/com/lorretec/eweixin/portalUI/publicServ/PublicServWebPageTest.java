package com.lorretec.eweixin.portalUI.publicServ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A service's page in LoadPublicServURLActivity, with the user's token, and its share. */
@RunWith(RobolectricTestRunner.class)
public class PublicServWebPageTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void openAServicePageAndShareIt() throws Exception {
        AppHost h = new AppHost();
        PubServUi.start(h, server);
        String page = "http://127.0.0.1:" + server.httpPort + "/files/pubsrv/S01.html";

        // what the main screen starts for a scanned page address
        Intent intent = new Intent(h.top(), LoadPublicServURLActivity.class);
        intent.putExtra("NAME", "");
        intent.putExtra("URL", page);
        h.top().startActivity(intent);
        h.waitForScreen(LoadPublicServURLActivity.class, 5000);

        String token = UserModule.getInstance().getCurrUser().getUserToken();
        assertEquals(server.store.table("devices").all(null, null).get(0).get("token"), token);
        WebView web = h.view("load_url_webview");
        assertEquals(page + "?token=" + token, web.getUrl());
        // Robolectric's WebView fetches nothing: the page it was given is served
        try (InputStream in = new URL(web.getUrl()).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("示例公司的新闻页"));
        }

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

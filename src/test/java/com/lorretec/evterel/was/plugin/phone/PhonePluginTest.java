package com.lorretec.evterel.was.plugin.phone;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.host.WasPage;

import stubserver.StubServer;

/** Plugin "phone": the dialer with the number (asked first), a direct call when the page says so, and a tel: link on the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class PhonePluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void call() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        page.exec("phone", "call", "number", "010-62000001");
        Intent i = h.outside.get(h.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:010-62000001", i.getDataString());

        page.exec("phone", "call", "number", "13800000001", "confirm", "false");
        i = h.outside.get(h.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, i.getAction());
        assertEquals("tel:13800000001", i.getDataString());

        h.enterProcessOf(page.activity);
        Browser.click(page.view, "tel:13800000002");
        h.pump();
        i = h.outside.get(h.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:13800000002", i.getDataString());
        assertEquals("file://" + com.lorretec.evterel.was.Constants.APPDIR + "A1001/index.html", page.view.getUrl());

        int before = h.outside.size();
        page.exec("phone", "hangUp");
        assertEquals(before, h.outside.size());
    }
}

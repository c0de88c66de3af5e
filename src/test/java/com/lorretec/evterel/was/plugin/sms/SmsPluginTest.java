package com.lorretec.evterel.was.plugin.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** Plugin "sms": the messaging app with the number and text, an sms: link on the page, and no number at all. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class SmsPluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void send() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        page.exec("sms", "send", "number", "13800000001", "content", "会议改到三点");
        Intent i = h.outside.get(h.outside.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("smsto:13800000001", i.getDataString());
        assertEquals("会议改到三点", i.getStringExtra("sms_body"));

        h.enterProcessOf(page.activity);
        Browser.click(page.view, "sms:13800000003");
        h.pump();
        i = h.outside.get(h.outside.size() - 1);
        assertEquals("smsto:13800000003", i.getDataString());
        assertFalse(i.hasExtra("sms_body"));

        page.exec("sms", "send", "content", "  ");
        i = h.outside.get(h.outside.size() - 1);
        assertEquals("smsto:", i.getDataString());
        assertFalse(i.hasExtra("sms_body"));
    }
}

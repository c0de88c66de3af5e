package com.lorretec.evterel.was.plugin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorretec.evterel.portal.app.AppModule;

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

/** Plugin "message": a request to the app's server, the app's badge both ways; a badge that is not a number is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class MessagePluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void messages() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");

        // a note saved by the app's server: its answer back to the page, the note in the server's store;
        // the server's refusal comes back in the answer
        String[] r = page.call("message", "send", "__url", "/notes/save", "__content", "{\"text\":\"周五交周报\"}");
        assertEquals("0", r[0]);
        assertTrue(r[1], r[1].contains("\\\"count\\\":1"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(s.store.file("notes/u1003.json").toPath()), "UTF-8").contains("周五交周报"));
        r = page.call("message", "send", "__url", "/notes/save", "__content", "{}");
        assertTrue(r[1], r[1].contains("\\\"errorCode\\\":8"));

        // the badge: set by the page, on the tile, read back
        page.exec("message", "setAppBadge", "num", "3");
        h.waitFor("badge", () -> AppModule.getInstance().getApp("A1001").getIconNum() == 3, 10000);
        assertEquals("{num:'3'}", page.call("message", "getAppBadge")[1]);
        assertEquals("9", page.call("message", "setAppBadge", "num", "many")[0]);
    }
}

package com.lorretec.evterel.was.plugin.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/** Plugin "clock": the engine's clock (its ID and time) for the page; an action it does not have is not answered. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class ClockPluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void now() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        long before = System.currentTimeMillis();
        String[] r = page.call("clock", "now");
        Matcher m = Pattern.compile("\\{timerID:'([^']+)',time:'(\\d+)'\\}").matcher(r[1]);
        assertTrue(r[1], m.matches());
        assertTrue(Math.abs(Long.parseLong(m.group(2)) - before) < 60000);
        assertEquals(m.group(1), page.call("clock", "now")[1].replaceAll("^\\{timerID:'([^']+)'.*$", "$1"));

        String id = page.exec("clock", "later");
        h.idleFor(300);
        assertNull(Browser.callback(page.view, id));
    }
}

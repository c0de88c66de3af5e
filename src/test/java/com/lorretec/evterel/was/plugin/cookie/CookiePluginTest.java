package com.lorretec.evterel.was.plugin.cookie;

import static org.junit.Assert.assertEquals;

import android.webkit.CookieManager;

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

/** Plugin "cookie": the page sets a site's cookie in the WebView's store and reads it back; a site without one reads empty. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class CookiePluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void setAndGet() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        String url = "http://127.0.0.1:" + s.httpPort + "/notes";
        assertEquals("{}", page.call("cookie", "setCookie", "url", url, "cookie", "sid=n42")[1]);
        assertEquals("sid=n42", CookieManager.getInstance().getCookie(url));
        assertEquals("{cookie:'sid=n42'}", page.call("cookie", "getCookie", "url", url)[1]);
        assertEquals("{cookie:''}", page.call("cookie", "getCookie", "url", "http://127.0.0.2/none")[1]);
    }
}

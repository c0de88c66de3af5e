package com.lorretec.evterel.was.webruntime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.host.WasPage;
import com.lorretec.eweixin.portalUI.was.AppActivity;

import stubserver.StubServer;

/**
 * The page ↔ runtime bridge: a page that loads the core script gets its start events; calls go through
 * __js2java_proxy to the plugins (here "context", the page's values) and come back as Was.callback scripts; an
 * unknown plugin and unreadable arguments are answered, not dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class BridgeTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void pageTalksToTheRuntime() throws Exception {
        AppHost h = new AppHost();
        Flows.start(h, s, "S003", "wangwu", "abc123");
        WasFlows.workspace(h);
        WasFlows.open(h, "A1002", "日程");
        h.waitFor("app screen", () -> h.top() instanceof AppActivity, 20000);
        WasPage page = new WasPage(h, h.top());

        // the page ran the core script (it loads easymicore.js): the runtime's injections and its start events
        String injected = String.join("\n", Browser.scripts(page.view));
        assertTrue(injected.contains("Was.appInfo={appID:'A1002',name:'日程',code:'schedule'}"));
        assertTrue(injected.contains("Was.userInfo={userID:'u1003',token:'"));
        assertTrue(injected.contains("Was.userInfo[\"appUserID\"]='wangwu'"));
        List<String> created = page.events("onCreate");
        assertEquals(1, created.size());
        assertTrue(created.get(0), created.get(0).contains("'__startType':'1'"));
        assertEquals(1, page.events("onResume").size());

        // context: a value put by the page is there for it later; an unknown key is empty
        assertNull(Browser.callback(page.view, page.exec("context", "put", "k", "draft", "v", "会议纪要")));
        assertEquals("{v:'会议纪要'}", page.call("context", "get", "k", "draft")[1]);
        assertEquals("{v:''}", page.call("context", "get", "k", "nothing")[1]);

        // an unknown plugin: error 9 to the page
        String[] r = page.call("nosuch", "run");
        assertEquals("9", r[0]);
        assertEquals("{retCode:9,msg:'plugin [nosuch] not found'}", r[1]);

        // arguments that are not a JSON object: the call goes on without them
        h.enterProcessOf(page.activity);
        page.bridge().exec("context", "get", "{k:", "context_bad");
        assertEquals("{v:''}", page.answer("context_bad")[1]);

        // the app to the background: the page hears it
        page.bridge().notifyEventResult(0);
        WasFlows.tap(h, "主页");
        assertEquals(1, page.events("onPause").size());
    }
}

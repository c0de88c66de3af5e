package com.lorretec.evterel.portal.clientUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Forced client update: the server publishes a client that must be installed; the app downloads it and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        // published while the user works: the next periodic check finds it
        server.admin("release 1.0.1 force");
        ClientUpdateModule.getInstance().notifyCheckVersionTimerToWork();

        h.waitFor("update forced", () -> ClientUpdateTest.shown(h, "msg_title") != null
                && ClientUpdateTest.shown(h, "msg_title").contains("无法使用"), 30000);
        assertEquals("退 出", h.text("dialog_button_cancel"));
        h.click("dialog_button_ok");
        ClientUpdateTest.assertInstalls(h, server);
        assertFalse(ClientUpdateModule.getInstance().getClickUndownloadFlag().isDown);
    }
}

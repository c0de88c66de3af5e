package com.lorretec.eweixin.portalUI.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.system.LockHintActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A device the server has locked shows the lock again when the app is started from its launcher, until the server unlocks it. */
@RunWith(RobolectricTestRunner.class)
public class LockedAtStartTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theLauncherShowsTheLockInsteadOfTheLogin() {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        assertTrue(server.admin("lock zhangsan").contains("lock delivered"));
        h.waitForScreen(LockHintActivity.class, 20000);
        h.click("btn_exit");
        h.waitFor("the app's screens to end", () -> h.top() == null, 10000);

        // started again with the engine's data kept: the lock, and no way past it
        h.launch();
        h.waitForScreen(LockHintActivity.class, 20000);
        h.back();
        assertEquals(LockHintActivity.class, h.top().getClass());

        assertTrue(server.admin("unlock zhangsan").contains("unlock delivered"));
        h.waitForScreen(LoginActivity.class, 20000);
        Flows.login(h, "zhangsan", "123456");
    }
}

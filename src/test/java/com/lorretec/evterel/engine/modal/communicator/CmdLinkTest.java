package com.lorretec.evterel.engine.modal.communicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface.ConnState;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.system.LockHintActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The engine's command link to the platform server, and a server callback arriving over it. */
@RunWith(RobolectricTestRunner.class)
public class CmdLinkTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void commandLinkCarriesTheServersCallbacks() {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        h.waitFor("command link with its callback", () -> server.admin("sessions").matches("(?s).*cmd, device D\\d+.*callback set.*"), 20000);
        assertEquals(ConnState.CONNECT, CommunicatorManager.getInstance().getCmdConnectState());

        String r = server.admin("lock zhangsan");
        assertTrue(r, r.contains("lock delivered"));
        h.waitForScreen(LockHintActivity.class, 20000);
    }
}

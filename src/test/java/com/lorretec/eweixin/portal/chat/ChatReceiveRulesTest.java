package com.lorretec.eweixin.portal.chat;

import static org.junit.Assert.assertEquals;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.chat.ChatFlows;

import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Json;
import stubserver.P2PChat;
import stubserver.StubServer;

/** What the message pull keeps and what it drops: a message delivered twice, a message from no contact. */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiveRulesTest {
    private StubServer s;
    private AppHost h;

    @Before
    public void setUp() {
        s = TestServer.start();
        h = new AppHost();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** The newest msgVersion zhangsan's app has reported to the server. */
    private String acked() {
        return s.store.props("msgack").getProperty("u1001", "0");
    }

    @Test
    public void dropsWhatItHasAlreadyAndWhatNoContactSentYetReportsBoth() {
        ChatFlows.startAsZhangsan(h, s);
        assertEquals(0, P2PChat.send(s, s.user("u1002"), List.of("u1001"), 1, "一").get("errorCode"));
        h.waitFor("reported", () -> "1".equals(acked()), 20000);

        // the server lost the report and delivers the message again: kept once, counted once
        Properties ack = s.store.props("msgack");
        ack.setProperty("u1001", "0");
        s.store.saveProps("msgack", ack);
        s.messages().notify("u1001");
        h.waitFor("reported again", () -> "1".equals(acked()), 20000);
        h.idleFor(500);
        assertEquals(1, ChatModule.getInstance().getChatMsg("u1002", 0, 10).size());
        assertEquals(1, ChatModule.getInstance().getChatSession("u1002").unread);

        // a message from someone not in the contacts is dropped, and reported all the same
        s.messages().post("u1001", Json.map("contentType", "1", "flag", "1", "content", "陌生人", "senderType", "U",
                "sender", "u9999", "senderID", "u9999"));
        h.waitFor("reported", () -> "2".equals(acked()), 20000);
        assertEquals(null, ChatModule.getInstance().getChatSession("u9999"));
        assertEquals(1, ChatModule.getInstance().getChatSessions().size());
    }
}

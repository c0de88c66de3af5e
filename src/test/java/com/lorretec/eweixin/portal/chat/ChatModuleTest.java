package com.lorretec.eweixin.portal.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lorretec.evterel.Constants;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.notification.NotificationModule;
import com.lorretec.eweixin.portalUI.chat.ChatFlows;
import com.lorretec.eweixin.portalUI.chat.EWeixinChatSessionActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.P2PChat;
import stubserver.StubServer;

/** Receiving one-to-one messages: zhangsan's app, lisi played through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatModuleTest {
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

    /** lisi sends to zhangsan through the server as his app does (a picture once it is uploaded). */
    private void lisiSends(int type, String content) {
        assertEquals(0, P2PChat.send(s, s.user("u1002"), List.of("u1001"), type, content).get("errorCode"));
    }

    @Test
    public void receivesTextPictureAndVoiceInTheBackgroundAndTheNotificationOpensTheSession() throws Exception {
        ChatFlows.startAsZhangsan(h, s);
        h.home();

        File uploaded = s.store.file("files/img/20240102/u1002/1704160000000.jpg");
        uploaded.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", uploaded);
        byte[] voice = "#!AMR\n lisi".getBytes("UTF-8");
        lisiSends(1, "晚上一起吃饭？");
        lisiSends(3, "/img/20240102/u1002/1704160000000.jpg");
        lisiSends(6, Base64.getEncoder().encodeToString(voice));

        // notified, pulled, stored, reported
        h.waitFor("the three reported", () -> "3".equals(acked()), 20000);
        List<ChatSessionMessage> got = ChatModule.getInstance().getChatMsg("u1002", 0, 10);
        assertEquals(3, got.size());
        assertEquals("晚上一起吃饭？", got.get(0).content);
        assertEquals(1, got.get(0).content_type);
        assertEquals(3, got.get(1).content_type);
        assertEquals(6, got.get(2).content_type);
        for (ChatSessionMessage m : got) assertEquals(ChatModule.CHAT_MSG_STATUS_RECEIVED, m.status);
        assertTrue(Arrays.equals(voice, Files.readAllBytes(new File(got.get(2).content).toPath())));
        ChatSession session = ChatModule.getInstance().getChatSession("u1002");
        assertEquals(3, session.unread);
        assertEquals("[语音]", session.last_content);

        // the picture is downloaded into the session's folder
        File pic = new File(Constants.ROOTDIR + "chat/u1001/u1002/" + got.get(1).msgID + ".jpg");
        h.waitFor("picture downloaded", () -> pic.length() == uploaded.length(), 20000);

        // the notification stays while the app is in the background; tapping it opens the session
        NotificationManager nm = (NotificationManager) h.app.getSystemService(Context.NOTIFICATION_SERVICE);
        h.waitFor("notification", () -> shadowOf(nm).getAllNotifications().size() == 1, 10000);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("李四:[语音]", String.valueOf(n.tickerText));
        n.contentIntent.send();
        h.waitForScreen(EWeixinChatSessionActivity.class, 10000);
        assertEquals("u1002", h.top().getIntent().getStringExtra("SESSIONID"));
        assertTrue(h.screen(), h.find("晚上一起吃饭？") != null);
        h.waitFor("unread cleared", () -> ChatModule.getInstance().getChatSession("u1002").unread == 0, 5000);

        // in front, in lisi's chat: his entry is passed over and the next one still rings
        NotificationModule.getInstance().postNotification("u1002", "李四", "在吗", 0);
        Thread.sleep(5);
        NotificationModule.getInstance().postNotification("u1003", "王五", "开会", 0);
        NotificationModule.getInstance().notifyMessageGetEnd();
        Notification next = null;
        for (Notification shown : shadowOf(nm).getAllNotifications()) {
            assertFalse("在吗".equals(String.valueOf(shown.tickerText)));
            if ("开会".equals(String.valueOf(shown.tickerText))) next = shown;
        }
        assertTrue(next != null && (next.defaults & Notification.DEFAULT_SOUND) != 0);
    }
}

package com.lorretec.eweixin.portal.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Microphone;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.chat.ChatFlows;
import com.lorretec.eweixin.portalUI.chat.DevicePictures;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Sending one-to-one messages from the chat screen: zhangsan's app; lisi's side is his queue on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class ChatModuleSendTest {
    private StubServer s;
    private AppHost h;

    @Before
    public void setUp() {
        s = TestServer.start();
        h = new AppHost();
        DevicePictures.install();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    private ChatSessionMessage lastSent() {
        List<ChatSessionMessage> l = ChatModule.getInstance().getChatMsg("u1002", 0, 50);
        return l.get(l.size() - 1);
    }

    @Test
    public void sendsTextPictureAndVoiceAndResendsAFailedOne() throws Exception {
        ChatFlows.startAsZhangsan(h, s);
        ChatFlows.openChatWithLisi(h);

        // text
        h.type("send_to_msg", "你好，李四");
        h.click("send_to");
        h.waitFor("text in lisi's queue", () -> ChatFlows.queue(s, "u1002").size() == 1, 10000);
        Map<String, Object> m = ChatFlows.last(s, "u1002");
        assertEquals("1", m.get("contentType"));
        assertEquals("你好，李四", m.get("content"));
        assertEquals("u1001", m.get("senderID"));
        h.waitFor("text marked sent", () -> lastSent().status == ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS, 5000);

        // a picture from the camera: scaled to 1000 px, uploaded, its path sent
        ChatFlows.takePhoto(h, 1600, 1200);
        h.waitFor("picture in lisi's queue", () -> ChatFlows.queue(s, "u1002").size() == 2, 20000);
        m = ChatFlows.last(s, "u1002");
        assertEquals("3", m.get("contentType"));
        File uploaded = s.store.file("files" + m.get("content"));
        h.waitFor("upload stored", uploaded::isFile, 5000);
        BufferedImage img = ImageIO.read(uploaded);
        assertEquals(1000, img.getWidth());
        assertEquals(750, img.getHeight());

        // a voice note: the voice button, then the record button held for 2 s
        h.click("change_type");
        h.passTime(100);
        h.hold("record_button", 2100, false);
        h.waitFor("voice in lisi's queue", () -> ChatFlows.queue(s, "u1002").size() == 3, 10000);
        m = ChatFlows.last(s, "u1002");
        assertEquals("6", m.get("contentType"));
        byte[] voice = Files.readAllBytes(ChatFlows.voiceFiles()[0].toPath());
        assertTrue(voice.length > 6 && Arrays.equals(voice, Base64.getDecoder().decode((String) m.get("content"))));

        // lisi is disabled on the server: the send fails and is marked; resent once he is active again
        ChatFlows.setStatus(s, "u1002", "disabled");
        h.click("change_type");
        h.passTime(100);
        h.type("send_to_msg", "还在吗？");
        h.click("send_to");
        h.waitFor("send failed", () -> lastSent().status == ChatModule.CHAT_MSG_STATUS_SEND_FAILED, 10000);
        // the mark comes with the broadcast that follows the status change
        h.waitFor("the failed mark", () -> ChatFlows.shown(h, "send_error_pic").size() == 1, 5000);
        assertEquals(3, ChatFlows.queue(s, "u1002").size());
        ChatFlows.setStatus(s, "u1002", "active");
        ChatFlows.clickShown(h, "send_error_pic");
        h.click("btn_sure");
        h.waitFor("resent", () -> ChatFlows.queue(s, "u1002").size() == 4, 10000);
        assertEquals("还在吗？", ChatFlows.last(s, "u1002").get("content"));
        h.waitFor("marked sent", () -> lastSent().status == ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS, 5000);
        assertEquals(0, ChatFlows.shown(h, "send_error_pic").size());

        // a picture whose send fails after its upload: the resend sends its uploaded path
        ChatFlows.setStatus(s, "u1002", "disabled");
        ChatFlows.takePhoto(h, 800, 600);
        h.waitFor("picture send failed", () -> lastSent().status == ChatModule.CHAT_MSG_STATUS_SEND_FAILED, 20000);
        h.waitFor("its failed mark", () -> ChatFlows.shown(h, "send_error_pic").size() == 1, 5000);
        ChatFlows.setStatus(s, "u1002", "active");
        ChatFlows.clickShown(h, "send_error_pic");
        h.click("btn_sure");
        h.waitFor("picture resent", () -> ChatFlows.queue(s, "u1002").size() == 5, 20000);
        m = ChatFlows.last(s, "u1002");
        assertEquals("3", m.get("contentType"));
        File again = s.store.file("files" + m.get("content"));
        h.waitFor("upload stored", again::isFile, 5000);
        h.waitFor("marked sent", () -> lastSent().status == ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS, 5000);
    }
}

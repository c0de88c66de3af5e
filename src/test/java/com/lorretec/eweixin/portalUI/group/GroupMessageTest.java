package com.lorretec.eweixin.portalUI.group;

import static com.lorretec.eweixin.portalUI.chat.ChatFlows.queue;
import static com.lorretec.eweixin.portalUI.group.GroupFlows.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Microphone;
import com.lorretec.eweixin.host.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Groups;
import stubserver.StubServer;

/** Group messages in the group chat: text, a face, a picture from the camera and a voice clip go to the other members; theirs come in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class GroupMessageTest {

    /** The newest message in a user's queue. */
    private static Map<String, Object> last(StubServer s, String userID) {
        List<Map<String, Object>> q = queue(s, userID);
        return q.get(q.size() - 1);
    }

    @Test
    public void sendAndReceive() throws Exception {
        StubServer s = TestServer.start();
        try {
            AppHost h = new AppHost();
            startAsWangwu(h, s);
            as(s, "u1001", "/groupChat/createGroup", "groupName", "周会", "saveFlag", false, "members", Arrays.asList("u1002", ME));
            String gid = (String) Groups.all(s).get(0).get("groupID");
            h.waitFor("the invitation", () -> h.find("周会") != null, 20000);
            h.tap("周会");
            h.waitForScreen(GroupChatActivity.class, 5000);
            assertEquals("周会(3)", h.text("chat_session_name"));

            // text
            h.focus("send_to_msg");
            h.type("send_to_msg", "大家好");
            h.click("send_to");
            h.waitFor("text sent", () -> queue(s, "u1002").size() == 2, 10000);
            for (String other : new String[] {"u1001", "u1002"}) {
                Map<String, Object> m = last(s, other);
                assertEquals(Arrays.asList("1", "1", "大家好", "G", ME, gid),
                        Arrays.asList(m.get("contentType"), m.get("flag"), m.get("content"), m.get("senderType"), m.get("sender"), m.get("senderID")));
            }

            // a face from the face panel
            h.click("face_btn");
            h.passTime(300);
            GridView page = (GridView) ((ViewPager) h.view("face_layout")).getChildAt(0);
            page.performItemClick(page.getChildAt(0), 0, 0);
            h.pump();
            String face = h.text("send_to_msg");
            assertEquals(1, face.codePointCount(0, face.length()));
            h.click("send_to");
            h.waitFor("face sent", () -> face.equals(last(s, "u1002").get("content")), 10000);

            // a picture from the camera: uploaded, then sent as its path
            h.click("send_plus");
            h.passTime(300);
            h.click("want_send_image");
            h.tap("拍照");
            camera(h);
            h.waitFor("picture sent", () -> "3".equals(last(s, "u1002").get("contentType")), 15000);
            String path = (String) last(s, "u1002").get("content");
            assertTrue(path, path.startsWith("/img/") && path.contains("/" + ME + "/"));
            assertTrue(s.store.file("files" + path).length() > 0);

            // a voice clip: hold the record button, speak, let go
            h.click("change_type");
            h.hold("record_button", 2100, false);
            h.waitFor("voice sent", () -> "6".equals(last(s, "u1002").get("contentType")), 10000);
            byte[] voice = Base64.getDecoder().decode((String) last(s, "u1002").get("content"));
            assertTrue(voice.length > 6 && new String(voice, 0, 6, StandardCharsets.US_ASCII).equals("#!AMR\n"));
            h.waitFor("all four marked sent", () -> rows("select status from chat_msg_" + gid + " where msg_type=1 order by msg_id")
                    .equals(Arrays.asList("3", "3", "3", "3")), 10000);

            // lisi's text, picture and voice come in
            byte[] pic = jpeg();
            Files.createDirectories(s.store.file("files/img/lisi").toPath());
            Files.write(s.store.file("files/img/lisi/1.jpg").toPath(), pic);
            as(s, "u1002", "/groupChat/sendMsg", "groupID", gid, "type", 1, "content", "李四来了");
            h.waitFor("lisi's text on screen", () -> h.find("李四来了") != null, 15000);
            as(s, "u1002", "/groupChat/sendMsg", "groupID", gid, "type", 2, "content", "/img/lisi/1.jpg");
            as(s, "u1002", "/groupChat/sendMsg", "groupID", gid, "type", 6, "content", Base64.getEncoder().encodeToString(amr()));
            h.waitFor("lisi's messages stored", () -> rows("select content from chat_msg_" + gid + " where msg_type=2 and content<>''").size() == 3, 20000);
            List<String> in = rows("select sender, content_type, content from chat_msg_" + gid + " where msg_type=2 order by msg_id");
            assertEquals("u1002|1|李四来了", in.get(0));
            String[] picRow = in.get(1).split("\\|"), voiceRow = in.get(2).split("\\|");
            assertEquals("3", picRow[1]);
            assertArrayEquals(pic, Files.readAllBytes(new File(picRow[2]).toPath()));
            assertEquals("6", voiceRow[1]);
            assertArrayEquals(amr(), Files.readAllBytes(new File(voiceRow[2]).toPath()));
        } finally {
            s.stop();
        }
    }
}

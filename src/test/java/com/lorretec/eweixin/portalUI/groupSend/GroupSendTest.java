package com.lorretec.eweixin.portalUI.groupSend;

import static com.lorretec.eweixin.portalUI.chat.ChatFlows.queue;
import static com.lorretec.eweixin.portalUI.group.GroupFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Microphone;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The mass-message assistant: turned on in Settings → 工具, then a text, a picture and a voice clip to zhangsan and lisi
 * (each a one-to-one message to the list), the records kept, 再发一次 to the same people, and 清空 in its config screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class GroupSendTest {

    /** The newest message in a user's queue. */
    static Map<String, Object> last(StubServer s, String userID) {
        List<Map<String, Object>> q = queue(s, userID);
        return q.isEmpty() ? null : q.get(q.size() - 1);
    }

    /** Both got the same message of this type from wangwu. */
    static void bothGot(AppHost h, StubServer s, String type) {
        h.waitFor("type " + type + " to both", () -> last(s, "u1001") != null && last(s, "u1002") != null
                && type.equals(last(s, "u1001").get("contentType")) && type.equals(last(s, "u1002").get("contentType")), 15000);
        for (String to : new String[] {"u1001", "u1002"}) {
            assertEquals("U", last(s, to).get("senderType"));
            assertEquals(ME, last(s, to).get("senderID"));
        }
        assertEquals(last(s, "u1001").get("content"), last(s, "u1002").get("content"));
    }

    static int records(AppHost h) {
        return ((ListView) h.view("listview_groupsend_record")).getAdapter().getCount();
    }

    @Test
    public void sendToSeveral() throws Exception {
        StubServer s = TestServer.start();
        try {
            AppHost h = new AppHost();
            startAsWangwu(h, s);
            h.click("main_more_icon");
            h.tap("工具");
            h.tap("群发助手");
            h.waitForScreen(ConfigActivity.class, 5000);
            assertEquals("未启用", h.text("tv_plugin_status"));
            h.click("btn_plugin_turnon");
            h.waitFor("turned on", () -> "已启用".equals(h.text("tv_plugin_status")), 10000);
            assertEquals(true, ((Map<?, ?>) as(s, ME, "/userMgr/getEnabledPlugin").get("data")).get("massAssit"));
            h.click("tv_send");
            h.waitForScreen(RecordListActivity.class, 5000);
            assertNotNull(h.find("暂无群发记录"));

            // text
            h.click("btn_send");
            pick(h, "zhangsan", "lisi");
            h.waitForScreen(SendActivity.class, 10000);
            assertEquals("你将发信息给2位同事：", h.text("tv_person_count"));
            h.focus("send_to_msg");
            h.type("send_to_msg", "通知：下午开会");
            h.click("send_to");
            h.waitForScreen(RecordListActivity.class, 10000);
            bothGot(h, s, "1");
            h.waitFor("the record", () -> h.find("2位收件人：") != null, 10000);
            assertEquals("通知：下午开会", last(s, "u1001").get("content"));
            assertTrue(String.valueOf(h.toast()).contains("群发成功"));
            assertEquals("2位收件人：", h.text("tv_receiver_count"));
            assertEquals("张三  李四", h.text("tv_receiver_list"));

            // 再发一次: a picture from the camera to the same people
            h.click("btn_send_again");
            h.waitForScreen(SendActivity.class, 5000);
            assertEquals("张三  李四", h.text("tv_person_list"));
            h.click("send_plus");
            h.passTime(300);
            h.click("want_send_image");
            h.tap("拍照");
            camera(h);
            h.waitForScreen(RecordListActivity.class, 15000);
            bothGot(h, s, "3");
            String path = (String) last(s, "u1001").get("content");
            assertTrue(path, path.startsWith("/img/") && s.store.file("files" + path).length() > 0);

            // 再发一次: a voice clip
            h.click("btn_send_again");
            h.waitForScreen(SendActivity.class, 5000);
            h.click("change_type");
            h.hold("record_button", 2100, false);
            h.waitForScreen(RecordListActivity.class, 15000);
            bothGot(h, s, "6");
            byte[] voice = Base64.getDecoder().decode((String) last(s, "u1001").get("content"));
            assertTrue(voice.length > 6 && new String(voice, 0, 6, StandardCharsets.US_ASCII).equals("#!AMR\n"));

            // the records kept, each with its two people
            assertEquals(3, records(h));
            List<String> rs = rows("select id, content_type from group_send_msg order by id");
            assertEquals(3, rs.size());
            for (String r : rs) assertEquals(Arrays.asList("u1001", "u1002"),
                    rows("select user_id from group_send_msg_person where record_id=? order by sort_num", r.split("\\|")[0]));
            String picRecord = rs.get(1).split("\\|")[0];
            File recordDir = new File(h.app.getApplicationInfo().dataDir + "/groupMsg/" + ME + "/" + picRecord);
            assertTrue(new File(recordDir, "content.jpg").length() > 0);

            // the assistant's session on the main screen opens the records; its config screen clears them
            h.click("btn_back");
            h.waitForScreen(EWeixinMainActivity.class, 5000);
            h.tap("[语音]");
            h.waitForScreen(RecordListActivity.class, 5000);
            assertEquals(3, records(h));
            h.click("img_config");
            h.waitForScreen(ConfigActivity.class, 5000);
            h.click("tv_clear_all");
            h.click("btn_sure");
            assertTrue(String.valueOf(h.toast()).contains("此功能消息记录已经被清空"));
            assertEquals(0, rows("select * from group_send_msg").size());
            assertEquals(0, rows("select * from group_send_msg_person").size());
            assertFalse(recordDir.exists());
            h.click("tv_send");
            h.waitForScreen(RecordListActivity.class, 5000);
            assertNotNull(h.find("暂无群发记录"));
        } finally {
            s.stop();
        }
    }
}

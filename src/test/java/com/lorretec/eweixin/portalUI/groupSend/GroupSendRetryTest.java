package com.lorretec.eweixin.portalUI.groupSend;

import static com.lorretec.eweixin.portalUI.chat.ChatFlows.queue;
import static com.lorretec.eweixin.portalUI.group.GroupFlows.*;
import static com.lorretec.eweixin.portalUI.groupSend.GroupSendTest.bothGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * A group send the server refuses (a receiver disabled) is shown with its retry mark and no record; the retry after the
 * receiver is back sends it without uploading the picture again. Turning the assistant off clears its records.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSendRetryTest {

    private static void setStatus(StubServer s, String userID, String status) {
        synchronized (s.store) {
            s.store.table("users").set(s.user(userID), "status", status);
        }
    }

    @Test
    public void refusedSendIsRetried() {
        StubServer s = TestServer.start();
        try {
            as(s, ME, "/userMgr/enablePlugin", "key", "massAssit", "enable", true);
            AppHost h = new AppHost();
            startAsWangwu(h, s);
            h.click("main_more_icon");
            h.tap("工具");
            h.tap("群发助手");
            h.waitForScreen(ConfigActivity.class, 5000);
            assertEquals("已启用", h.text("tv_plugin_status"));
            h.click("tv_send");
            h.waitForScreen(RecordListActivity.class, 5000);
            h.click("btn_send");
            pick(h, "zhangsan", "lisi");
            h.waitForScreen(SendActivity.class, 10000);

            setStatus(s, "u1002", "disabled");
            h.click("send_plus");
            h.passTime(300);
            h.click("want_send_image");
            h.tap("拍照");
            camera(h);
            h.waitFor("the refusal", () -> h.view("ll_image").getVisibility() == View.VISIBLE, 15000);
            assertTrue(h.top() instanceof SendActivity);
            assertTrue(String.valueOf(h.toast()).contains("网络连接不可用"));
            assertEquals(0, queue(s, "u1001").size());
            assertEquals(0, rows("select * from group_send_msg").size());
            File uploads = s.store.file("files/img");
            assertEquals(1, count(uploads));

            setStatus(s, "u1002", "active");
            h.click("send_error_1");
            h.click("btn_sure");
            h.waitForScreen(RecordListActivity.class, 15000);
            bothGot(h, s, "3");
            assertEquals(1, count(uploads));
            assertEquals(1, rows("select * from group_send_msg").size());

            // turned off (its config screen, after a confirmation): the records go with it
            h.click("img_config");
            h.waitForScreen(ConfigActivity.class, 5000);
            h.click("btn_plugin_turnon");
            h.click("btn_sure");
            h.waitFor("turned off", () -> "未启用".equals(h.text("tv_plugin_status")), 10000);
            assertEquals(false, ((java.util.Map<?, ?>) as(s, ME, "/userMgr/getEnabledPlugin").get("data")).get("massAssit"));
            assertEquals(Arrays.asList(), rows("select * from group_send_msg"));
        } finally {
            s.stop();
        }
    }

    /** Files under a folder, at any depth. */
    private static int count(File dir) {
        int n = 0;
        File[] l = dir.listFiles();
        if (l != null) for (File f : l) n += f.isDirectory() ? count(f) : 1;
        return n;
    }
}

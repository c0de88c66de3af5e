package com.lorretec.eweixin.portalUI.email;

import static com.lorretec.eweixin.portalUI.email.EmailUi.LISI;
import static com.lorretec.eweixin.portalUI.email.EmailUi.WANGWU;
import static com.lorretec.eweixin.portalUI.email.EmailUi.ZHANGSAN;
import static com.lorretec.eweixin.portalUI.email.EmailUi.box;
import static com.lorretec.eweixin.portalUI.email.EmailUi.last;
import static com.lorretec.eweixin.portalUI.email.EmailUi.mail;
import static com.lorretec.eweixin.portalUI.email.EmailUi.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.email.EmailModule;
import com.lorretec.eweixin.portalUI.file.FileBrowserActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Writing mail: a new one with an attachment from the file browser, reply, reply all, forward, and a recipient without a mailbox. */
@RunWith(RobolectricTestRunner.class)
public class EmailWriteTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    /** Types an address into a recipient field and ends it with a space, as a person does. */
    private static void recipient(AppHost h, String field, String address) {
        EditText et = h.view(field);
        et.setText(address);
        et.getText().append(" ");
        h.pump();
    }

    /** In the file browser: the row named name. */
    private static void pick(AppHost h, String name) {
        AdapterView<?> list = h.view("listview_record");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(h.id("tv_name"))).getText().toString())) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                h.pump();
                return;
            }
        }
        throw new AssertionError("no " + name + " in the file browser\n" + h.screen());
    }

    private static void send(AppHost h) {
        h.click("img_send");
        h.waitFor("sent", () -> h.toastShows("邮件发送成功。"), 20000);
        h.waitForScreen(EmailDetailActivity.class, 5000);
    }

    private static void menu(AppHost h, String item) {
        h.click("img_menu");
        tap(h, item);
        h.waitForScreen(EmailWriteActivity.class, 5000);
    }

    @SuppressWarnings("unchecked")
    private static List<String> list(Map<String, Object> m, String key) {
        return (List<String>) m.get(key);
    }

    @Test
    public void writeWithAnAttachmentReplyReplyAllAndForward() throws Exception {
        File dir = Files.createTempDirectory("r1mail").toFile();
        byte[] report = new byte[3000];
        for (int i = 0; i < report.length; i++) report[i] = (byte) ('a' + i % 26);
        Files.write(new File(dir, "report.txt").toPath(), report);
        dir.deleteOnExit();
        new File(dir, "report.txt").deleteOnExit();

        AppHost h = new AppHost();
        EmailUi.start(h, server, true);
        server.admin("mail " + ZHANGSAN + " " + LISI + ";" + WANGWU + " 项目计划 请审阅附件中的计划 --attach /pubsrv/net.png");
        String uid = (String) mail(server, LISI, "项目计划").get("uid");
        h.waitFor("mail fetched", () -> EmailModule.getInstance().getEmail(uid) != null, 15000);
        EmailUi.openMailList(h);

        // a new mail to zhangsan with a file chosen in the file browser
        h.click("btn_send");
        h.waitForScreen(EmailWriteActivity.class, 5000);
        recipient(h, "et_rec", ZHANGSAN);
        h.type("et_subject", "测试报告");
        EditText content = h.view("et_content");
        content.getText().insert(0, "报告见附件。");
        h.click("iv_attachment");
        tap(h, "从文件中选择");
        h.waitForScreen(FileBrowserActivity.class, 5000);
        h.click("tv_device_1");
        for (String step : dir.getAbsolutePath().substring(1).split("/")) pick(h, step);
        pick(h, "report.txt");
        h.waitForScreen(EmailWriteActivity.class, 5000);
        h.click("btn_sure");
        h.waitFor("uploaded", () -> !h.view("iv_loading").isShown(), 15000);
        h.click("img_send");
        h.waitFor("sent", () -> h.toastShows("邮件发送成功。"), 20000);
        h.waitForScreen(EmailListActivity.class, 5000);
        Map<String, Object> sent = mail(server, ZHANGSAN, "测试报告");
        assertTrue(((String) sent.get("content")).startsWith("报告见附件。"));
        Map<?, ?> att = (Map<?, ?>) ((List<?>) sent.get("attachments")).get(0);
        assertEquals("report.txt", att.get("name"));
        assertArrayEquals(report, Files.readAllBytes(server.store.file("files" + att.get("url")).toPath()));

        // reply: to the sender, quoting the original
        tap(h, "项目计划");
        h.waitForScreen(EmailDetailActivity.class, 5000);
        menu(h, "回复");
        assertEquals("Re:项目计划", h.text("et_subject"));
        int wangwuHad = box(server, WANGWU).size();
        send(h);
        Map<String, Object> reply = last(server, ZHANGSAN);
        assertEquals("Re:项目计划", reply.get("subject"));
        assertEquals(List.of(ZHANGSAN), list(reply, "to"));
        assertTrue((String) reply.get("content"), ((String) reply.get("content")).contains("原始邮件") && ((String) reply.get("content")).contains("请审阅附件中的计划"));
        assertEquals(wangwuHad, box(server, WANGWU).size());

        // reply all: the sender and the other recipients, not me
        menu(h, "回复全部");
        send(h);
        Map<String, Object> replyAll = last(server, ZHANGSAN);
        assertEquals(List.of(ZHANGSAN, WANGWU), list(replyAll, "to"));
        assertFalse(list(replyAll, "to").contains(LISI) || list(replyAll, "cc").contains(LISI));
        assertEquals("Re:项目计划", last(server, WANGWU).get("subject"));

        // forward: the original's attachment goes along
        menu(h, "转发");
        recipient(h, "et_rec", WANGWU);
        send(h);
        Map<String, Object> fwd = last(server, WANGWU);
        assertEquals("Fwd:项目计划", fwd.get("subject"));
        assertEquals("net.png", ((Map<?, ?>) ((List<?>) fwd.get("attachments")).get(0)).get("name"));

        // a recipient without a mailbox: the server's result push says no
        menu(h, "转发");
        recipient(h, "et_rec", "nobody@nowhere.example");
        h.click("img_send");
        h.waitFor("refused", () -> h.toastShows("邮件发送失败。"), 20000);
        assertEquals(EmailWriteActivity.class, h.top().getClass());

        // the file browser where the SD card can't be read: the phone stays the root browsed, and a folder opened stays its path
        h.top().startActivity(new Intent(h.top(), FileBrowserActivity.class).putExtra(FileBrowserActivity.EXTRA_BROWSE_SDCARD, false)
                .putExtra(FileBrowserActivity.EXTRA_DEVICE_PATH, dir.getPath()).putExtra(FileBrowserActivity.EXTRA_SDCARD_PATH, dir + "/none"));
        h.waitForScreen(FileBrowserActivity.class, 5000);
        h.click("tv_device_2");
        pick(h, dir.getParentFile().getName());
        h.click("tv_device_1");
        assertEquals("当前路径：" + dir.getParent(), h.text("tv_currpath"));
    }
}

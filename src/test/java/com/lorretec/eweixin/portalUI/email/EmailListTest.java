package com.lorretec.eweixin.portalUI.email;

import static com.lorretec.eweixin.portalUI.email.EmailUi.LISI;
import static com.lorretec.eweixin.portalUI.email.EmailUi.ZHANGSAN;
import static com.lorretec.eweixin.portalUI.email.EmailUi.mail;
import static com.lorretec.eweixin.portalUI.email.EmailUi.session;
import static com.lorretec.eweixin.portalUI.email.EmailUi.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.webkit.WebView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.email.Email;
import com.lorretec.eweixin.portal.email.EmailModule;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePluginManager;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** New mail pushed to the assistant: its session and notification, the list, reading it, its flags, deleting it. */
@RunWith(RobolectricTestRunner.class)
public class EmailListTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    private static String notified(AppHost h) {
        NotificationManager nm = (NotificationManager) h.app.getSystemService(Context.NOTIFICATION_SERVICE);
        StringBuilder b = new StringBuilder();
        for (Notification n : shadowOf(nm).getAllNotifications()) b.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        return b.toString();
    }

    private static String serverFlag(StubServer s, String subject, String flag) {
        return String.valueOf(mail(s, LISI, subject).get(flag));
    }

    @Test
    public void newMailInTheSessionListReadFlagsAndDelete() {
        AppHost h = new AppHost();
        EmailUi.start(h, server, true);

        // with the app in the background, a mail from zhangsan arrives (push "10"+uid)
        h.home();
        assertTrue(server.admin("mail " + ZHANGSAN + " " + LISI + " 会议通知 周五下午三点在三楼开会").startsWith("delivered"));
        String uid = (String) mail(server, LISI, "会议通知").get("uid");
        h.waitFor("mail fetched", () -> EmailModule.getInstance().getEmail(uid) != null, 15000);
        h.waitFor("session", () -> session() != null && "<张三>：会议通知".equals(session().last_content), 5000);
        h.waitFor("notification", () -> notified(h).contains("邮件助手提醒:<张三>:会议通知"), 10000);
        h.launch();

        EmailUi.openMailList(h);
        assertEquals(Email.Status.UNREAD, EmailModule.getInstance().getEmail(uid).status);
        tap(h, "会议通知");
        h.waitForScreen(EmailDetailActivity.class, 5000);
        // opening marks it read, here and on the server
        assertEquals(Email.Status.READ, EmailModule.getInstance().getEmail(uid).status);
        h.waitFor("read on the server", () -> "1".equals(serverFlag(server, "会议通知", "read")), 10000);
        // the body comes over the resource transfer
        String body = EmailModule.getInstance().buildContentFilePath(uid);
        h.waitFor("body", () -> ("file://" + body).equals(((WebView) h.view("wv_content")).getUrl()), 15000);
        assertTrue(readText(body).contains("周五下午三点在三楼开会"));

        assertEquals("标记重要", h.text("tv_set_important"));
        h.click("tv_set_important");
        h.waitFor("important", () -> "取消重要".equals(h.text("tv_set_important")), 10000);
        assertEquals("1", serverFlag(server, "会议通知", "important"));
        h.click("tv_set_important");
        h.waitFor("not important", () -> "标记重要".equals(h.text("tv_set_important")), 10000);
        assertEquals("0", serverFlag(server, "会议通知", "important"));

        // delete from the detail's menu
        h.click("img_menu");
        tap(h, "删除");
        h.click("btn_sure");
        h.waitForScreen(EmailListActivity.class, 5000);
        assertNull(EmailModule.getInstance().getEmail(uid));
        h.waitFor("gone from the list", () -> EmailUi.find(h, "会议通知") == null, 5000);

        // a second mail, while the list is open; deleted by a long press
        server.admin("mail " + ZHANGSAN + " " + LISI + " 周报 本周进展顺利");
        h.waitFor("listed", () -> EmailUi.find(h, "周报") != null, 15000);
        h.waitFor("session", () -> "<张三>：周报".equals(session().last_content), 5000);
        EmailUi.longTap(h, "周报");
        h.click("btn_sure");
        h.waitFor("deleted", () -> EmailUi.find(h, "周报") == null, 5000);
        assertTrue(EmailModule.getInstance().getEmails(10).isEmpty());
        assertEquals(FeaturePluginManager.getInstance().getPluginSessionMsg("emailAssit"), session().last_content);
    }

    private static String readText(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}

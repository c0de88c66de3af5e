package com.lorretec.eweixin.portalUI.email;

import static com.lorretec.eweixin.portalUI.email.EmailUi.LISI;
import static com.lorretec.eweixin.portalUI.email.EmailUi.mail;
import static com.lorretec.eweixin.portalUI.email.EmailUi.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.email.EmailModule;
import com.lorretec.eweixin.portalUI.chat.util.PhotoView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A mail from outside the corp: its picture attachment, its whole body, and its sender's address. */
@RunWith(RobolectricTestRunner.class)
public class EmailAttachmentTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    /** The picture the attachment screen shows, or null. */
    private static PhotoView photo(AppHost h) {
        ViewGroup root = h.view("ll_root");
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof PhotoView && ((PhotoView) v).getDrawable() instanceof BitmapDrawable) return (PhotoView) v;
        }
        return null;
    }

    @Test
    public void pictureAttachmentWholeBodyAndSenderAddress() throws Exception {
        AppHost h = new AppHost();
        EmailUi.start(h, server, true);
        String partner = "partner@outside.example";
        server.admin("mail " + partner + " " + LISI + " 产品图片 新产品的网络拓扑图请查收 --attach /pubsrv/net.png");
        String uid = (String) mail(server, LISI, "产品图片").get("uid");
        h.waitFor("mail fetched", () -> EmailModule.getInstance().getEmail(uid) != null, 15000);
        EmailUi.openMailList(h);
        tap(h, "产品图片");
        h.waitForScreen(EmailDetailActivity.class, 5000);
        h.waitFor("body", () -> h.view("view_web").isShown(), 15000);

        // the picture: downloaded once, shown in a PhotoView
        tap(h, "net.png");
        h.waitForScreen(AttachmentActivity.class, 5000);
        assertEquals("下载", h.text("btn_action"));
        h.click("btn_action");
        h.waitFor("picture shown", () -> photo(h) != null, 15000);
        File saved = new File(EmailModule.getInstance().buildAttachmentPath(uid, "net.png"));
        assertArrayEquals(Files.readAllBytes(server.store.file("files/pubsrv/net.png").toPath()), Files.readAllBytes(saved.toPath()));
        long savedAt = saved.lastModified();
        h.click("btn_back");
        h.waitForScreen(EmailDetailActivity.class, 5000);
        tap(h, "net.png");
        h.waitForScreen(AttachmentActivity.class, 5000);
        assertTrue("the saved copy is shown at once", photo(h) != null);
        assertEquals(savedAt, saved.lastModified());
        h.click("btn_back");
        h.waitForScreen(EmailDetailActivity.class, 5000);

        // the whole body
        h.click("view_web");
        h.waitForScreen(EmailContentDetailActivity.class, 5000);
        assertEquals("file://" + EmailModule.getInstance().buildContentFilePath(uid), ((WebView) h.view("wv_content")).getUrl());
        h.click("btn_back");
        h.waitForScreen(EmailDetailActivity.class, 5000);

        // the sender is no contact: its address, and a new mail to it
        assertEquals(" " + partner + " ", h.text("tv_sender"));
        h.click("tv_sender");
        h.waitForScreen(EmailAddressActivity.class, 5000);
        assertEquals(partner, h.text("tv_address"));
        h.click("btn_write");
        h.waitForScreen(EmailWriteActivity.class, 5000);
        assertTrue(h.screen(), EmailUi.find(h, " " + partner + " ") != null);
    }
}

package com.lorretec.evterel.engine.modal.communicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.BodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import com.lorretec.common.config.TestConfig;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.evterel.portal.device.DeviceModule;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;
import com.lorretec.eweixin.portalUI.system.LockHintActivity;

import stubserver.StubServer;

/** The server locks the device: the logs go out by mail and the lock screen stays until the server unlocks it. */
@RunWith(RobolectricTestRunner.class)
public class LockCommandTest {
    private final StubServer server = TestServer.start();

    /** A device has its shared storage mounted from boot on, before the app starts (its file log is kept there). */
    @BeforeClass
    public static void mountSharedStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void lockMailsTheLogsAndLocksTheScreenUntilUnlock() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try {
            TestConfig.set("Engine", "mail.smtpPort", String.valueOf(port));
            AppHost h = new AppHost();
            Flows.start(h, server, "S001", "zhangsan", "123456");
            String dev = DeviceManager.getInstance().getDeviceID();

            assertTrue(server.admin("lock zhangsan").contains("lock delivered"));
            h.waitForScreen(LockHintActivity.class, 20000);
            assertTrue(h.text("hintMsg").contains("您的设备已经被锁定"));
            assertTrue(DeviceModule.getInstance().isDeviceLocked());
            assertEquals("1", server.device(dev).get("locked"));

            // the logs, zipped, mailed to the configured address
            assertTrue("log mail", smtp.waitForIncomingEmail(30000, 1));
            MimeMessage m = smtp.getReceivedMessages()[0];
            assertEquals("applogs@localhost", m.getAllRecipients()[0].toString());
            // read as MIME only (the app's javax.mail and the mail server's jakarta.mail each bring their own content handlers)
            MimeMultipart mp = new MimeMultipart(new ByteArrayDataSource(m.getRawInputStream(), m.getContentType()));
            assertTrue(new String(mp.getBodyPart(0).getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("客户端版本：1.0.0"));
            List<String> entries = new ArrayList<>();
            for (int i = 1; i < mp.getCount(); i++) {
                BodyPart p = mp.getBodyPart(i);
                if (!"log.zip".equals(p.getFileName())) continue;
                try (ZipInputStream z = new ZipInputStream(p.getInputStream())) {
                    for (ZipEntry e; (e = z.getNextEntry()) != null; ) entries.add(e.getName());
                }
            }
            assertTrue("zip entries " + entries, entries.stream().anyMatch(n -> n.endsWith(".log")));

            assertTrue(server.admin("unlock zhangsan").contains("unlock delivered"));
            h.waitForScreen(EWeixinMainActivity.class, 20000);
            assertFalse(DeviceModule.getInstance().isDeviceLocked());
            assertEquals("0", server.device(dev).get("locked"));
        } finally {
            smtp.stop();
        }
    }
}

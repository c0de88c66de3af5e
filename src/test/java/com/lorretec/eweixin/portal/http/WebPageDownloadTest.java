package com.lorretec.eweixin.portal.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.host.WasPage;

import stubserver.StubServer;

/** A file linked from a web app's page: the app asks first, then it is downloaded over HTTP with a notification that tells when it is done. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class WebPageDownloadTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void downloadFromALink() throws Exception {
        byte[] plan = new byte[100000];
        for (int i = 0; i < plan.length; i++) plan[i] = (byte) (i * 31);
        File onServer = s.store.file("files/docs/plan-2024.pdf");
        onServer.getParentFile().mkdirs();
        Files.write(onServer.toPath(), plan);
        String url = "http://127.0.0.1:" + s.httpPort + "/files/docs/plan-2024.pdf";

        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        h.enterProcessOf(page.activity);
        Browser.click(page.view, url);
        h.waitFor("question", () -> h.find("要下载文件：plan-2024.pdf吗？") != null, 10000);
        h.click("btn_sure");

        File saved = new File("/sdcard/gemdale/download/" + url.hashCode() + "/plan-2024.pdf");
        NotificationManager nm = (NotificationManager) h.app.getSystemService(Context.NOTIFICATION_SERVICE);
        h.waitFor("download done", () -> {
            Notification n = shadowOf(nm).getNotification("DOWNLOAD", url.hashCode());
            return n != null && "下载plan-2024.pdf成功。".contentEquals(n.tickerText);
        }, 30000);
        assertArrayEquals(plan, Files.readAllBytes(saved.toPath()));
        assertNotNull(shadowOf(nm).getNotification("DOWNLOAD", url.hashCode()).contentIntent);
        assertEquals("file://" + com.lorretec.evterel.was.Constants.APPDIR + "A1001/index.html", page.view.getUrl());
    }
}

package com.lorretec.evterel.portal.clientUpdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.lorretec.common.config.TestConfig;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.setting.ClientUpdateActivity;
import com.lorretec.eweixin.portalUI.setting.SettingActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Client update: the server publishes a newer client; the app offers it, downloads it and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class ClientUpdateTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    static String shown(AppHost h, String id) {
        try {
            return h.view(id).isShown() ? h.text(id) : null;
        } catch (AssertionError e) {
            return null;
        }
    }

    /** The installer intent the app sent for the package, checked against the server's package. */
    static void assertInstalls(AppHost h, StubServer server) throws Exception {
        h.waitFor("installer started", () -> install(h) != null, 30000);
        File apk = new File(install(h).getData().getPath());
        assertArrayEquals(Files.readAllBytes(server.store.file("packages/client_1.0.1.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    private static Intent install(AppHost h) {
        for (Intent i : h.outside)
            if (Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType())) return i;
        return null;
    }

    @Test
    public void optionalUpdatePutOffThenInstalledFromSettings() throws Exception {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        String r = server.admin("release 1.0.1");
        assertTrue(r, r.contains("released"));
        ClientUpdateModule.getInstance().notifyCheckVersionTimerToWork();

        // offered by the next check; "later" is remembered and the check after it stays quiet
        h.waitFor("update offered", () -> shown(h, "msg_title") != null && shown(h, "msg_title").contains("1.0.1"), 30000);
        assertEquals("以后再说", h.text("dialog_button_cancel"));
        h.click("dialog_button_cancel");
        assertTrue(ClientUpdateModule.getInstance().getClickUndownloadFlag().isDown);
        ClientUpdateModule.getInstance().notifyCheckVersionTimerToWork();
        h.idleFor(3000);
        assertEquals(null, shown(h, "msg_title"));

        // settings → version update: download, then install
        h.click("main_more_icon");
        h.waitForScreen(SettingActivity.class, 5000);
        ListView settings = h.view("setting_main_listview");
        settings.performItemClick(settings.getChildAt(1), 1, 1);
        h.waitForScreen(ClientUpdateActivity.class, 5000);
        assertTrue(h.text("check_notify_text"), h.text("check_notify_text").contains("1.0.1"));
        assertEquals("下载", h.text("download_sure"));
        h.click("download_sure");
        h.waitFor("downloaded", () -> "安装".equals(shown(h, "download_sure")), 30000);
        h.click("download_sure");
        assertInstalls(h, server);
    }

    @Test
    public void aTenthPatchCountsAsNewerThanTheNinth() {
        TestConfig.set("Engine", "version", "1.0.9");
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        String r = server.admin("release 1.0.10");
        assertTrue(r, r.contains("released"));
        ClientUpdateModule.getInstance().notifyCheckVersionTimerToWork();

        h.waitFor("update offered", () -> shown(h, "msg_title") != null && shown(h, "msg_title").contains("1.0.10"), 30000);
        assertEquals("以后再说", h.text("dialog_button_cancel"));
    }
}

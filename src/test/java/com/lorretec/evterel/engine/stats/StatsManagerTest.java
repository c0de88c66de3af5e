package com.lorretec.evterel.engine.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorretec.evterel.Constants;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portalUI.chat.EWeixinChatSessionActivity;
import com.lorretec.eweixin.portalUI.contactor.ShowContactorDetailActivity;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;

import stubserver.StubServer;

/** Usage statistics: actions written to a file of the day, past days' files uploaded (with the device info) when a chat opens. */
@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void actionsOfADayAreWrittenAndUploadedTheNextDay() throws Exception {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        String dev = DeviceManager.getInstance().getDeviceID();
        h.waitFor("contacts synced", () -> ContactorDeptModule.getInstance().getContactorDetail("u1002") != null
                && !h.screen().contains("正在同步数据"), 30000);
        File deviceInfo = new File(Constants.ROOTDIR + "stats/deviceinfo.txt");
        assertTrue(read(deviceInfo), read(deviceInfo).matches("(?s)Android,.*,1\\.0\\.0\n"));
        File dir = new File(Constants.ROOTDIR + "stats/action_stats/");
        long from = Long.parseLong(StatsManager.getTimeStr());

        // a contact's card, then a chat with the contact
        chatWithLisi(h);
        String today = StatsManager.dayFormat.format(System.currentTimeMillis());
        File todays = new File(dir, today + ".txt");
        h.waitFor("stats written", () -> read(todays).contains(",P2P,enter,"), 10000);
        List<String> lines = Files.readAllLines(todays.toPath(), StandardCharsets.UTF_8);
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.matches("u1001,\\d{14},CONTACT,chat,null,null")));
        for (String l : lines) {
            long t = Long.parseLong(l.split(",")[1]);
            assertTrue(l, t >= from && t <= Long.parseLong(StatsManager.getTimeStr()));
        }
        // a second after the chat opened the upload runs: today's file stays here, only past days are uploaded
        h.passTime(1100);
        h.idleFor(1000);
        assertTrue(todays.exists());
        assertFalse(server.store.file("files/stats/action").exists());

        // the next day: yesterday's file is uploaded at the next chat and then removed here; the device info goes along
        String yesterday = StatsManager.dayFormat.format(System.currentTimeMillis() - 86400000L);
        File old = new File(dir, yesterday + ".txt");
        assertTrue(todays.renameTo(old));
        String content = read(old);
        h.back();
        h.waitForScreen(EWeixinMainActivity.class, 5000);
        chatWithLisi(h);
        h.passTime(1100);
        File up = server.store.file("files/stats/action/" + dev + "_" + yesterday + ".txt");
        h.waitFor("uploaded", () -> up.exists() && !old.exists(), 20000);
        assertEquals(content, read(up));
        File info = server.store.file("files/stats/deviceinfo/" + dev + ".txt");
        h.waitFor("device info uploaded", info::exists, 10000);
        assertEquals(read(deviceInfo), read(info));
    }

    private static void chatWithLisi(AppHost h) {
        h.click("main_tab_contact");
        View edit = h.view("edit_text");
        edit.requestFocus();
        org.robolectric.Shadows.shadowOf(h.top()).setCurrentFocus(edit);
        h.type("edit_text", "lisi");
        AdapterView<?> list = h.view("contactor_list");
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        h.pump();
        h.waitForScreen(ShowContactorDetailActivity.class, 5000);
        h.click("sendMsg");
        h.waitForScreen(EWeixinChatSessionActivity.class, 5000);
    }

    private static String read(File f) {
        try {
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}

package com.lorretec.eweixin.portalUI.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorretec.common.config.TestConfig;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.setting.SettingModule;
import com.lorretec.eweixin.portal.user.UserModule;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Settings from the main screen's "more" icon: new-message notification flags kept on the server, the password lock. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    /** Main screen → "more" → settings → the row at position. */
    static void openRow(AppHost h, int position) {
        h.click("main_more_icon");
        h.waitForScreen(SettingActivity.class, 5000);
        ListView list = h.view("setting_main_listview");
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        h.pump();
    }

    private static boolean shown(AppHost h, String id) {
        try {
            return h.view(id).isShown();
        } catch (AssertionError e) {
            return false;
        }
    }

    private String alertFlags() {
        return server.store.props("prefs/u1001").getProperty("alert.ALL.");
    }

    @Test
    public void notifyFlagsFollowTheServerAndGoBackToIt() {
        // set on the server (another device, earlier): notify on, sound on, vibrate off
        Properties p = new Properties();
        p.setProperty("alert.ALL.", "1,1,0");
        server.store.saveProps("prefs/u1001", p);
        // the corp allows the password lock, with a 2 s idle time
        TestConfig.set("Engine", "secure.activityTimeOutSupport2", "true");
        TestConfig.set("Engine", "secure.userTimeout2", "2");

        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        h.waitFor("settings synced", () -> !SettingModule.getInstance().getVibrateHint(), 30000);

        openRow(h, 0);
        h.waitForScreen(NewMsgNotifyActivity.class, 5000);
        LinearLayout bar = h.view("bar");
        View main = bar.getChildAt(0), sound = bar.getChildAt(2), vibrate = bar.getChildAt(4);

        sound.findViewById(h.id("list_item_right")).performClick();
        h.waitFor("sound off on the server", () -> "1,0,0".equals(alertFlags()), 10000);
        // a person taps again only once the "请稍候" the tap put up is gone
        h.waitFor("done", () -> h.find("请稍候") == null, 5000);
        assertFalse(SettingModule.getInstance().getPlaySoundHint());
        assertTrue(SettingModule.getInstance().getNewMsgHint());

        // notify off turns sound and vibrate off with it and hides their rows
        main.findViewById(h.id("list_item_right")).performClick();
        h.waitFor("all off on the server", () -> "0,0,0".equals(alertFlags()), 10000);
        h.waitFor("done", () -> h.find("请稍候") == null, 5000);
        assertFalse(SettingModule.getInstance().getNewMsgHint());
        assertEquals(View.GONE, sound.getVisibility());
        assertEquals(View.GONE, vibrate.getVisibility());

        // the password lock: a switch on the settings list, kept per user; once idle, the password is asked for
        h.back();
        h.waitForScreen(SettingActivity.class, 5000);
        ListView list = h.view("setting_main_listview");
        assertFalse(UserModule.getInstance().isNeedUserTimeout());
        list.getChildAt(3).findViewById(h.id("list_item_right")).performClick();
        assertTrue(SettingModule.getInstance().getNeedUserTimeout());
        h.waitFor("password asked", () -> shown(h, "et_pwd"), 10000);
        h.type("et_pwd", "123456");
        h.click("dialog_button_ok");
        assertFalse(shown(h, "et_pwd"));
        list.getChildAt(3).findViewById(h.id("list_item_right")).performClick();
        assertFalse(SettingModule.getInstance().getNeedUserTimeout());
        h.idleFor(3000);
        assertFalse("no lock once switched off", shown(h, "et_pwd"));
    }
}

package com.lorretec.eweixin.portalUI.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.setting.SettingActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Settings → 退出: the server ends the user's login on the device and the app is back on its login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private final StubServer server = TestServer.start();
    private final PrintStream out = System.out;

    @After
    public void stop() {
        System.setOut(out);
        server.stop();
    }

    @Test
    public void logoutFromTheSettingsBackToTheLoginScreen() {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        Map<String, String> device = server.store.table("devices").all(null, null).get(0);
        assertEquals("u1001", device.get("loginUser"));
        // the server's log goes to the console as well as here
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true));

        h.click("main_more_icon");
        h.waitForScreen(SettingActivity.class, 5000);
        ListView list = h.view("setting_main_listview");
        list.performItemClick(list.getChildAt(5), 5, 5);
        h.pump();
        assertTrue(h.screen(), h.screen().contains("退出登录"));
        h.click("sure");
        h.waitForScreen(LoginActivity.class, 20000);

        assertEquals(ActivityManager.getInstance().getRootActivity(), h.top());
        assertTrue(h.screen(), h.screen().contains("(stack: LoginActivity)"));
        h.waitFor("logout on the server", () -> log.toString().contains("logout u1001 on " + device.get("deviceID") + ": ok"), 10000);
        assertEquals("", server.device(device.get("deviceID")).get("loginUser"));
        assertEquals(User.UserState.NO_USER, UserManager.getInstance().getUserState());
    }
}

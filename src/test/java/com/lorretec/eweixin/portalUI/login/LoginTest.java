package com.lorretec.eweixin.portalUI.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The launcher's login screen: fields checked, a wrong password refused by the server, the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    static boolean alertSays(AppHost h, String part) {
        try {
            return h.view("alert_message").isShown() && h.text("alert_message").contains(part);
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void onlineLoginOpensTheMainScreenWithItsTabs() {
        AppHost h = new AppHost();
        Flows.activate(h, server, "demo", "S001");

        h.type("login_username", "");
        h.type("login_userpass", "");
        h.click("B_login");
        assertTrue(h.screen(), alertSays(h, "请输入用户名和密码"));
        h.click("alert_button");

        h.type("login_username", "zhangsan");
        h.type("login_userpass", "654321");
        h.click("B_login");
        h.waitFor("refusal", () -> alertSays(h, "["), 20000);
        assertEquals("登录失败。[310]", h.text("alert_message"));
        for (Map<String, String> d : server.store.table("devices").all(null, null)) assertEquals("", d.get("loginUser"));
        h.click("alert_button");
        assertEquals(LoginActivity.class, h.top().getClass());

        Flows.login(h, "zhangsan", "123456");
        assertEquals("u1001", server.store.table("devices").all(null, null).get(0).get("loginUser"));

        LinearLayout controller = h.view("main_controller");
        List<View> shown = new ArrayList<>();
        String[][] tabs = {{"main_tab_contact", "通讯录"}, {"main_tab_app", "工作台"}, {"main_tab_discovery", "发现"}, {"main_tab_chat", "消息"}};
        for (String[] tab : tabs) {
            h.click(tab[0]);
            assertEquals(tab[0], tab[1], h.text("title_text"));
            assertEquals(1, controller.getChildCount());
            View v = controller.getChildAt(0);
            assertTrue(tab[0] + " swaps the view", !shown.contains(v));
            shown.add(v);
        }
        assertEquals(EWeixinMainActivity.class, h.top().getClass());
    }
}

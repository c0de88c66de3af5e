package com.lorretec.eweixin.portalUI.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorretec.common.config.Config;
import com.lorretec.common.config.TestConfig;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface.ConnState;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.device.DeviceModule;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;
import com.lorretec.eweixin.portalUI.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** With the link down and offline login allowed (by the server's config), the login is checked against the saved user. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLoginTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    private static String refusal(AppHost h, String user, String password) {
        h.type("login_username", user);
        h.type("login_userpass", password);
        h.click("B_login");
        h.waitFor("refusal", () -> LoginTest.alertSays(h, "["), 20000);
        String s = h.text("alert_message");
        h.click("alert_button");
        return s;
    }

    @Test
    public void offlineLoginWhenTheLinkIsDown() {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        // config.xml says no; the server's querySysConfig turns it on
        h.waitFor("server config", () -> Config.getInstance().getMoudle("Engine").getBooleanItem("secure.allowOfflineLoginSupport", false), 20000);
        String lastOnline = UserManager.getInstance().getUserByUserName("zhangsan").getLastOnlineLoginTime();
        assertTrue(lastOnline, Math.abs(System.currentTimeMillis() - Long.parseLong(lastOnline)) < 120000);

        h.click("main_more_icon");
        h.waitForScreen(SettingActivity.class, 5000);
        ListView list = h.view("setting_main_listview");
        list.performItemClick(list.getChildAt(5), 5, 5);
        h.pump();
        h.click("sure");
        h.waitForScreen(LoginActivity.class, 20000);

        server.stop();
        h.waitFor("link down", () -> DeviceModule.getInstance().checkConnectionStatus() != ConnState.CONNECT, 60000);

        assertTrue(refusal(h, "lisi", "123456").endsWith("[-101]"));
        assertTrue(refusal(h, "zhangsan", "654321").endsWith("[-102]"));
        TestConfig.set("Engine", "secure.offlineLoginTime", "0");
        h.idleFor(100);
        assertTrue(refusal(h, "zhangsan", "123456").endsWith("[-103]"));
        TestConfig.set("Engine", "secure.offlineLoginTime", "60");

        Flows.login(h, "zhangsan", "123456");
        assertEquals(User.UserState.OFFLINE_LOGIN, UserManager.getInstance().getUserState());
        assertEquals("u1001", UserManager.getInstance().getCurrUserID());
        h.waitFor("link notice", () -> h.text("contactor_item_name").equals("网络连接失败，稍后自动重连") && h.view("net_work_notify").isShown(), 10000);
        assertFalse(DeviceModule.getInstance().checkConnectionStatus() == ConnState.CONNECT);
        assertEquals(EWeixinMainActivity.class, h.top().getClass());
    }
}

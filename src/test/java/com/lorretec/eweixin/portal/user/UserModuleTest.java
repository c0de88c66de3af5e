package com.lorretec.eweixin.portal.user;

import static org.junit.Assert.assertEquals;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.setting.AccountSafeActivity;
import com.lorretec.eweixin.portalUI.setting.PersonalActivty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The user's reports to the server after login (first usage, desk refresh) and the user info the account screen queries. */
@RunWith(RobolectricTestRunner.class)
public class UserModuleTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    private String pref(String key) {
        return server.store.props("prefs/u1001").getProperty(key);
    }

    private static String shown(AppHost h, String id) {
        try {
            return h.view(id).isShown() ? h.text(id) : null;
        } catch (AssertionError e) {
            return null;
        }
    }

    @Test
    public void firstUsageDeskRefreshAndUserInfo() {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");

        // first usage: reported once after the start, and remembered on the device
        h.waitFor("first usage reported", () -> pref("firstUsage") != null
                && "AlreadySend".equals(h.app.getSharedPreferences("first_login_info", 0).getString("u1001", null)), 30000);

        // the workspace tab asks the server to refresh the desk
        String before = pref("deskRefreshed");
        h.click("main_tab_app");
        h.waitFor("desk refresh", () -> pref("deskRefreshed") != null && !pref("deskRefreshed").equals(before), 10000);

        // user info: queried by the account screen and kept; a blank value from the server keeps the stored one
        h.click("person_card");
        h.waitForScreen(PersonalActivty.class, 5000);
        h.click("personal_account_safe");
        h.waitForScreen(AccountSafeActivity.class, 5000);
        h.waitFor("user info", () -> "zhangsan@demo.example".equals(shown(h, "account_safe_email_isbind")), 10000);
        assertEquals("13800000001", UserModule.getInstance().getPhone());
        server.store.table("users").set(server.user("u1001"), "email", "", "mobile", "13800000099");
        h.back();
        h.click("personal_account_safe");
        h.waitForScreen(AccountSafeActivity.class, 5000);
        h.waitFor("user info again", () -> "13800000099".equals(shown(h, "account_safe_phone_isbind")), 10000);
        assertEquals("zhangsan@demo.example", h.text("account_safe_email_isbind"));
        assertEquals("zhangsan@demo.example", UserModule.getInstance().getEmail());
    }
}

package com.lorretec.eweixin.portalUI.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.login.LoginActivity;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Accounts;
import stubserver.StubServer;

/** Registration from the login screen: code by SMS, checked, account made; then the new user logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    /** The text of the alert popup on screen, or null. */
    static String alert(AppHost h) {
        try {
            return h.view("alert_msg").isShown() ? h.text("alert_msg") : null;
        } catch (AssertionError e) {
            return null;
        }
    }

    static void waitAlert(AppHost h, String text) {
        h.waitFor("alert " + text, () -> alert(h) != null && alert(h).contains(text), 20000);
        h.click("btn_sure");
    }

    @Test
    public void registerRefusesTakenNumberAndWrongCodeThenNewUserLogsIn() {
        AppHost h = new AppHost();
        Flows.activate(h, server, "demo", "S001");
        h.click("login_T_register");
        h.waitForScreen(RegisterActivity.class, 5000);

        // zhangsan's mobile is taken: no code is sent
        h.type("register_E_recommend", "8888");
        h.type("register_E_phone_number", "13800000001");
        h.click("register_T_get_captcha");
        waitAlert(h, "注册失败");
        assertNull(Accounts.sentCode(server, "regist", "13800000001"));

        // a free number gets a code; a wrong one is refused and the screen stays
        h.type("register_E_phone_number", "13900000009");
        h.click("register_T_get_captcha");
        h.waitFor("code sent", () -> Accounts.sentCode(server, "regist", "13900000009") != null, 20000);
        String code = Accounts.sentCode(server, "regist", "13900000009");
        h.type("register_E_captcha", code.equals("000000") ? "000001" : "000000");
        h.click("register_B_register");
        waitAlert(h, "注册失败");
        assertEquals(RegisterActivity.class, h.top().getClass());

        h.type("register_E_captcha", code);
        h.click("register_B_register");
        h.waitForScreen(SubmitPwdActivity.class, 20000);
        h.type("submit_E_pwd", "pass99");
        h.type("submit_E_pwd_again", "pass99");
        h.click("submit_B_register");
        h.waitForScreen(LoginActivity.class, 20000);

        Map<String, String> u = server.store.table("users").find("loginName", "13900000009");
        assertNotNull(u);
        assertEquals("demo", u.get("corpCode"));
        assertEquals("13900000009", h.text("login_username"));
        assertEquals("pass99", h.text("login_userpass"));
        h.click("B_login");
        h.waitForScreen(EWeixinMainActivity.class, 30000);
        assertNotNull("logged in on the device", server.store.table("devices").find("loginUser", u.get("userID")));
    }
}

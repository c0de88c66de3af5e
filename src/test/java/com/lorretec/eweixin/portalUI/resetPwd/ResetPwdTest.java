package com.lorretec.eweixin.portalUI.resetPwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface.ConnState;
import com.lorretec.evterel.portal.device.DeviceModule;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.login.LoginActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Accounts;
import stubserver.StubServer;

/** Forgotten password from the login screen: code to the user's mobile, checked, new password set. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    private static String alert(AppHost h) {
        try {
            return h.view("alert_msg").isShown() ? h.text("alert_msg") : null;
        } catch (AssertionError e) {
            return null;
        }
    }

    private static void waitAlert(AppHost h, String text) {
        h.waitFor("alert " + text, () -> alert(h) != null && alert(h).contains(text), 20000);
        h.click("btn_sure");
    }

    private String requestCode(AppHost h, String phone) {
        int before = server.store.table("smscodes").all("to", phone).size();
        h.click("register_T_get_captcha");
        h.waitFor("code sent", () -> server.store.table("smscodes").all("to", phone).size() > before, 20000);
        return Accounts.sentCode(server, "password", phone);
    }

    @Test
    public void resetReportsServerFailuresThenSetsThePassword() {
        AppHost h = new AppHost();
        Flows.activate(h, server, "demo", "S001");
        h.click("login_T_forgetpwd");
        h.waitForScreen(SubPwdActivity.class, 5000);

        // a number nobody has: the server refuses the code and the screen says so
        h.type("register_E_phone_number", "13911112222");
        h.click("register_T_get_captcha");
        waitAlert(h, "失败");
        assertNull(Accounts.sentCode(server, "password", "13911112222"));

        // zhangsan's mobile: a wrong code is refused by the server
        h.type("register_E_phone_number", "13800000001");
        String code = requestCode(h, "13800000001");
        h.type("register_E_captcha", code.equals("000000") ? "000001" : "000000");
        h.click("register_B_register");
        waitAlert(h, "失败");
        assertEquals(SubPwdActivity.class, h.top().getClass());

        h.type("register_E_captcha", code);
        h.click("register_B_register");
        h.waitForScreen(ResetPwdActivity.class, 20000);
        // the code runs out while the new password is typed: the reset screen reports the refusal and stays
        Map<String, String> sent = server.store.table("smscodes").all("to", "13800000001").get(0);
        server.store.table("smscodes").set(sent, "expires", "0");
        h.type("submit_E_pwd", "newpw1");
        h.type("submit_E_pwd_again", "newpw1");
        h.click("submit_B_register");
        waitAlert(h, "修改口令失败");
        assertEquals(ResetPwdActivity.class, h.top().getClass());
        assertEquals("123456", server.store.table("users").find("loginName", "zhangsan").get("password"));

        // back to the code screen, a new code, and the reset goes through
        h.click("contactor_back_name");
        h.waitForScreen(SubPwdActivity.class, 5000);
        h.type("register_E_captcha", requestCode(h, "13800000001"));
        h.click("register_B_register");
        h.waitForScreen(ResetPwdActivity.class, 20000);
        h.type("submit_E_pwd", "newpw1");
        h.type("submit_E_pwd_again", "newpw1");
        h.click("submit_B_register");
        h.waitForScreen(LoginActivity.class, 20000);
        assertEquals("newpw1", server.store.table("users").find("loginName", "zhangsan").get("password"));
        assertEquals("newpw1", h.text("login_userpass"));

        Flows.login(h, "zhangsan", "newpw1");
    }

    @Test
    public void newPasswordInChineseReachesTheServerIntact() {
        AppHost h = new AppHost();
        Flows.activate(h, server, "demo", "S001");
        h.click("login_T_forgetpwd");
        h.waitForScreen(SubPwdActivity.class, 5000);
        h.type("register_E_phone_number", "13800000001");
        h.type("register_E_captcha", requestCode(h, "13800000001"));
        h.click("register_B_register");
        h.waitForScreen(ResetPwdActivity.class, 20000);
        h.type("submit_E_pwd", "密码123456");
        h.type("submit_E_pwd_again", "密码123456");
        h.click("submit_B_register");
        h.waitForScreen(LoginActivity.class, 20000);
        assertEquals("密码123456", server.store.table("users").find("loginName", "zhangsan").get("password"));

        h.waitFor("the link to the server", () -> DeviceModule.getInstance().checkConnectionStatus() == ConnState.CONNECT, 30000);
        Flows.login(h, "zhangsan", "密码123456");
    }
}

package com.lorretec.eweixin.portalUI.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.user.UserModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Accounts;
import stubserver.StubServer;

/** Account and safety, reached from the personal page: mobile with a code, email, password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    private static String shown(AppHost h, String id) {
        try {
            return h.view(id).isShown() ? h.text(id) : null;
        } catch (AssertionError e) {
            return null;
        }
    }

    private static void toast(AppHost h, String text) {
        h.waitFor("toast " + text, () -> h.toast() != null && h.toast().contains(text), 10000);
    }

    @Test
    public void mobileEmailAndPasswordChangeOnTheServer() {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        PersonalInfoTest.openPersonal(h);
        h.click("personal_account_safe");
        h.waitForScreen(AccountSafeActivity.class, 5000);
        h.waitFor("user info", () -> "13800000001".equals(shown(h, "account_safe_phone_isbind")), 10000);
        assertEquals("zhangsan", h.text("account_safe_login_name"));
        assertEquals("zhangsan@demo.example", h.text("account_safe_email_isbind"));

        // mobile: lisi's number is refused; a free one gets a code, a wrong code is refused, the right one binds it
        h.click("account_safe_phone_layout");
        h.waitForScreen(BindOrModifyPhoneActivity.class, 5000);
        h.type("bind_or_modify_input_phone", "13800000002");
        h.click("bind_or_modify_phone_get_auth_code");
        h.waitFor("refusal", () -> shown(h, "alert_msg") != null && shown(h, "alert_msg").contains("已绑定"), 10000);
        h.click("btn_sure");
        h.type("bind_or_modify_input_phone", "13912345678");
        h.click("bind_or_modify_phone_get_auth_code");
        toast(h, "获取验证码成功");
        String code = Accounts.sentCode(server, "mobile", "u1001:13912345678");
        h.type("bind_or_modify_input_auth_code", code.equals("000000") ? "000001" : "000000");
        h.click("bind_or_modify_phone_commit");
        toast(h, "验证码错误");
        assertEquals("13800000001", server.user("u1001").get("mobile"));
        h.type("bind_or_modify_input_auth_code", code);
        h.click("bind_or_modify_phone_commit");
        h.waitForScreen(AccountSafeActivity.class, 5000);
        assertEquals("13912345678", server.user("u1001").get("mobile"));
        assertEquals("13912345678", h.text("account_safe_phone_isbind"));
        assertEquals("13912345678", UserModule.getInstance().getPhone());

        // email: lisi's address is refused, a new one is bound
        server.store.table("users").set(server.user("u1002"), "email", "lisi@corp.com");
        h.click("account_safe_email_layout");
        h.waitForScreen(BindOrModifyEmailActivity.class, 5000);
        h.type("bind_or_modify_input_email", "lisi@corp.com");
        h.click("bind_or_modify_send");
        toast(h, "已绑定其他");
        h.type("bind_or_modify_input_email", "zs@new.com");
        h.click("bind_or_modify_send");
        h.waitForScreen(AccountSafeActivity.class, 10000);
        assertEquals("zs@new.com", server.user("u1001").get("email"));
        assertEquals("zs@new.com", UserModule.getInstance().getEmail());

        // password: a wrong old one is refused, then it is changed
        h.click("account_safe_password_layout");
        h.waitForScreen(ModifyPasswordActivity.class, 5000);
        h.type("modifypwd_old", "654321");
        h.type("modifypwd_new", "abc999");
        h.type("modifypwd_new_again", "abc999");
        h.click("modifypwd_submit");
        h.waitFor("refusal", () -> shown(h, "alert_msg") != null && shown(h, "alert_msg").contains("旧密码"), 10000);
        h.click("btn_sure");
        assertEquals("123456", server.user("u1001").get("password"));
        h.type("modifypwd_old", "123456");
        h.click("modifypwd_submit");
        h.waitForScreen(AccountSafeActivity.class, 10000);
        assertTrue(h.toast(), h.toast().contains("修改成功"));
        assertEquals("abc999", server.user("u1001").get("password"));
    }
}

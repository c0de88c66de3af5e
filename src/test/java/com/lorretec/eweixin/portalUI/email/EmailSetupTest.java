package com.lorretec.eweixin.portalUI.email;

import static com.lorretec.eweixin.portalUI.email.EmailUi.LISI;
import static com.lorretec.eweixin.portalUI.email.EmailUi.session;
import static com.lorretec.eweixin.portalUI.email.EmailUi.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.email.EmailModule;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePluginManager;
import com.lorretec.eweixin.portalUI.featurePlugin.FeaturePluginListActivity;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;
import com.lorretec.eweixin.portalUI.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Settings → 工具 → 邮件助手: switched on, its keep period, signature and new-mail hint set, switched off again. */
@RunWith(RobolectricTestRunner.class)
public class EmailSetupTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    private String pref(String key) {
        return server.store.props("prefs/u1002").getProperty(key);
    }

    @Test
    public void enableTheAssistantAndSetItUp() {
        AppHost h = new AppHost();
        EmailUi.start(h, server, false);

        h.click("main_more_icon");
        h.waitForScreen(SettingActivity.class, 5000);
        ListView settings = h.view("setting_main_listview");
        settings.performItemClick(settings.getChildAt(2), 2, 2);
        h.waitForScreen(FeaturePluginListActivity.class, 5000);
        h.waitFor("plugins synced", () -> EmailUi.find(h, "邮件助手") != null, 10000);
        tap(h, "邮件助手");
        h.waitForScreen(ConfigActivity.class, 5000);
        assertEquals("未启用", h.text("tv_plugin_status"));

        h.click("btn_plugin_turnon");
        h.waitFor("on", () -> "已启用".equals(h.text("tv_plugin_status")), 10000);
        assertEquals("true", pref("plugin.emailAssit"));
        assertEquals(FeaturePluginManager.getInstance().getPluginSessionMsg("emailAssit"), session().last_content);

        // keep period: 7 days
        h.click("email_duration_line");
        h.waitForScreen(ConfigActivity2.class, 5000);
        tap(h, "7天");
        h.waitFor("period set", () -> h.toastShows("保留时间修改为 7 天"), 10000);
        assertEquals("7", server.store.props("mailconfig").getProperty("remainDays." + LISI));
        assertEquals(7, EmailModule.getInstance().getMaintainPeroid());
        h.click("btn_back");
        h.waitForScreen(ConfigActivity.class, 5000);
        assertEquals("7天", h.text("email_duration_text"));

        // signature, kept in the app
        h.click("email_signatrue_line");
        h.waitForScreen(EmailSignatureConfigActivity.class, 5000);
        h.type("signature_text", "李四 / 研发部");
        h.click("setting_back_name");
        h.waitForScreen(ConfigActivity.class, 5000);
        assertEquals("李四 / 研发部", EmailModule.getInstance().getEmailSignature());

        // the new-mail hint, off and on again
        assertTrue(EmailModule.getInstance().isNewMailNeedHint());
        h.click("iv_new_hint");
        h.waitFor("hint off", () -> !EmailModule.getInstance().isNewMailNeedHint(), 10000);
        assertTrue(pref("alert.PLUGIN.emailAssit"), pref("alert.PLUGIN.emailAssit").startsWith("0,"));
        h.click("iv_new_hint");
        h.waitFor("hint on", () -> EmailModule.getInstance().isNewMailNeedHint(), 10000);
        assertTrue(pref("alert.PLUGIN.emailAssit").startsWith("1,"));

        // the welcome message stands in the sessions tab
        h.click("btn_back");
        h.waitForScreen(FeaturePluginListActivity.class, 5000);
        h.click("btn_back");
        h.click("setting_back_name");
        h.waitForScreen(EWeixinMainActivity.class, 5000);
        h.click("main_tab_chat");
        h.waitFor("welcome", () -> h.screen().contains("您的邮箱一有来信"), 5000);

        // off again, after the warning
        h.click("main_more_icon");
        h.waitForScreen(SettingActivity.class, 5000);
        settings = h.view("setting_main_listview");
        settings.performItemClick(settings.getChildAt(2), 2, 2);
        h.waitForScreen(FeaturePluginListActivity.class, 5000);
        tap(h, "邮件助手");
        h.waitForScreen(ConfigActivity.class, 5000);
        h.click("btn_plugin_turnon");
        assertTrue(h.screen(), h.screen().contains("停用该功能同时将清空邮件记录"));
        h.click("btn_sure");
        h.waitFor("off", () -> "未启用".equals(h.text("tv_plugin_status")), 10000);
        assertEquals("false", pref("plugin.emailAssit"));
        assertNull(session());
        assertFalse(FeaturePluginManager.getInstance().getFeaturePlugin("emailAssit").isTurnOn);
    }
}

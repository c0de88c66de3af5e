package com.lorretec.eweixin.portalUI.featurePlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePluginManager;
import com.lorretec.eweixin.portalUI.groupSend.ConfigActivity;
import com.lorretec.eweixin.portalUI.setting.SettingActivity;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Settings → tools: the feature plugins, their state from the server, switched on and off. */
@RunWith(RobolectricTestRunner.class)
public class FeaturePluginTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    /** "name: status" of each row the plugin list's adapter gives now. */
    private static String rows(AppHost h) {
        ListView list = h.view("listview_feature_plugin");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            b.append(((TextView) row.findViewById(h.id("tv_plugin_name"))).getText()).append(": ")
                    .append(((TextView) row.findViewById(h.id("tv_plugin_status"))).getText()).append('\n');
        }
        return b.toString();
    }

    private String serverState(String code) {
        return server.store.props("prefs/u1001").getProperty("plugin." + code);
    }

    @Test
    public void pluginStateComesFromTheServerAndIsSwitchedThere() {
        // the mass-message assistant was switched on earlier (another device)
        Properties p = new Properties();
        p.setProperty("plugin.massAssit", "true");
        server.store.saveProps("prefs/u1001", p);

        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        h.waitFor("plugins synced", () -> FeaturePluginManager.getInstance().getFeaturePlugin("massAssit").isTurnOn
                && !FeaturePluginManager.getInstance().getFeaturePlugin("emailAssit").isTurnOn, 30000);

        h.click("main_more_icon");
        h.waitForScreen(SettingActivity.class, 5000);
        ListView settings = h.view("setting_main_listview");
        settings.performItemClick(settings.getChildAt(2), 2, 2);
        h.waitForScreen(FeaturePluginListActivity.class, 5000);
        String rows = rows(h);
        assertTrue(rows, rows.contains("群发助手: 已启用") && rows.contains("邮件助手: 未启用"));

        // switch the mass-message assistant off from its page (after confirming), then on again
        ListView list = h.view("listview_feature_plugin");
        int mass = rows.startsWith("群发助手") ? 0 : 1;
        list.performItemClick(list.getChildAt(mass), mass, mass);
        h.waitForScreen(ConfigActivity.class, 5000);
        assertEquals("停用服务", h.text("btn_plugin_turnon"));
        h.click("btn_plugin_turnon");
        h.click("btn_sure");
        h.waitFor("switched off", () -> "未启用".equals(h.text("tv_plugin_status")), 10000);
        assertEquals("false", serverState("massAssit"));
        h.click("btn_plugin_turnon");
        h.waitFor("switched on", () -> "已启用".equals(h.text("tv_plugin_status")), 10000);
        assertEquals("true", serverState("massAssit"));

        h.click("btn_back");
        h.waitForScreen(FeaturePluginListActivity.class, 5000);
        h.waitFor("list updated", () -> rows(h).contains("群发助手: 已启用"), 5000);
    }
}

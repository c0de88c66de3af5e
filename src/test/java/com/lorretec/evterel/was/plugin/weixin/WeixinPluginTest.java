package com.lorretec.evterel.was.plugin.weixin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.host.WasPage;

import stubserver.StubServer;

/** Plugin "weixin": sharing to WeChat (the stand-in hands it to the WeChat app): not installed, too old for the timeline, a text to a chat, bad arguments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class WeixinPluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    private static void installWeChat(AppHost h, int version) {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.versionCode = version;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(h.app.getPackageManager()).installPackage(p);
    }

    @Test
    public void share() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        assertEquals("{retCode:1,msg:'该设备上没安装微信'}", page.call("weixin", "send", "contentType", "1", "text", "周报")[1]);

        installWeChat(h, 0x21020000);
        assertEquals("{retCode:8,msg:'发送信息类型不能为空'}", page.call("weixin", "send", "text", "周报")[1]);
        assertEquals("{retCode:8,msg:'没找到制定的发送信息类型'}", page.call("weixin", "send", "contentType", "6")[1]);
        assertEquals("{retCode:8,msg:'text  must specify value'}", page.call("weixin", "send", "scene", "1", "contentType", "1")[1]);
        assertEquals("{retCode:2,msg:'该微信版本不支持发送到朋友圈'}", page.call("weixin", "send", "scene", "2", "contentType", "1", "text", "周报")[1]);

        // a text to a chat: the WeChat app gets it
        assertEquals("0", page.call("weixin", "send", "scene", "1", "contentType", "1", "text", "周报已发", "description", "第12周")[0]);
        Intent i = h.outside.get(h.outside.size() - 1);
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("com.tencent.mm", i.getPackage());
        assertEquals("周报已发", i.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("第12周", i.getStringExtra("description"));
        assertEquals(0, i.getIntExtra("scene", -1));

        // a newer WeChat takes a web page to the timeline
        installWeChat(h, 0x21020001);
        assertEquals("0", page.call("weixin", "send", "contentType", "5", "webPageUrl", "http://127.0.0.1/w", "title", "周报")[0]);
        assertEquals(1, h.outside.get(h.outside.size() - 1).getIntExtra("scene", -1));
    }
}

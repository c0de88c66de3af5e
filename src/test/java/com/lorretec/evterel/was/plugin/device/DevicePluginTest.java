package com.lorretec.evterel.was.plugin.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.robolectric.shadows.ShadowNetworkInfo;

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

/** Plugin "device": the network the device is on (as its connectivity service says), wifi on and off, the wireless settings, the screen orientation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class DevicePluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void networkAndScreen() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        ConnectivityManager cm = (ConnectivityManager) h.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(wifi);

        assertEquals("{netType:'WIFI'}", page.call("device", "getCurrentNetType")[1]);
        assertEquals("{WIFI:'true'}", page.call("device", "getSupportNetType", "netType", "WIFI")[1]);
        assertEquals("{_2G:'false'}", page.call("device", "getSupportNetType", "netType", "_2G")[1]);
        assertEquals("{isOpen:'false'}", page.call("device", "isMobileDataOpen")[1]);
        assertEquals("{retCode:9,msg:'没找到可支持的网络'}", page.call("device", "getSupportNetType", "netType", "_5G")[1]);

        // a Wi-Fi-only device: it has no mobile network at all, so mobile data reads as off
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals("{isOpen:'false'}", page.call("device", "isMobileDataOpen")[1]);
        assertEquals("{_2G:'false'}", page.call("device", "getSupportNetType", "netType", "_2G")[1]);

        // wifi switched by the page
        page.exec("device", "controlWIFI", "operation", "off");
        assertEquals("{isOpen:'false'}", page.call("device", "isWifiOpen")[1]);
        page.exec("device", "controlWIFI", "operation", "on");
        assertEquals("{isOpen:'true'}", page.call("device", "isWifiOpen")[1]);

        // the system's wireless settings
        page.exec("device", "showWirelessSetting");
        Intent settings = h.outside.get(h.outside.size() - 1);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());

        // landscape, then portrait; another value changes nothing
        page.exec("device", "setOrientation", "orientation", "2");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.activity.getRequestedOrientation());
        page.exec("device", "setOrientation", "orientation", "3");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.activity.getRequestedOrientation());
        page.exec("device", "setOrientation", "orientation", "1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.activity.getRequestedOrientation());
    }
}

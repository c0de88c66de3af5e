package com.lorretec.evterel.was.plugin.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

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

/** Plugin "location": a GPS fix (after the GPS is switched on) and a network fix through the Baidu client; an unknown type is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class LocationPluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void locate() throws Exception {
        AppHost h = new AppHost();
        shadowOf(h.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        LocationManager lm = (LocationManager) h.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        assertEquals("{retCode:3,msg:'param type=\\'WIFI\\' is invalid'}", page.call("location", "locate", "type", "WIFI")[1]);
        assertEquals("{retCode:1,msg:'gps setting is close ,please open first'}", page.call("location", "locate", "type", "GPS")[1]);

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String id = page.exec("location", "locate", "type", "GPS");
        shadowOf(lm).simulateLocation(AppHost.fix(LocationManager.GPS_PROVIDER, 116.3, 39.9, 52.0));
        assertEquals("{longitude:'116.3',latitude:'39.9',altitude:'52.0'}", page.answer(id)[1]);

        id = page.exec("location", "locate", "type", "Cell");
        shadowOf(lm).simulateLocation(AppHost.fix(LocationManager.NETWORK_PROVIDER, 121.47, 31.23, 0));
        assertEquals("{longitude:'121.47',latitude:'31.23',altitude:'0.0'}", page.answer(id)[1]);
    }
}

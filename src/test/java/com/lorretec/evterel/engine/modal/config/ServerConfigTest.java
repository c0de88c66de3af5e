package com.lorretec.evterel.engine.modal.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorretec.common.config.Config;
import com.lorretec.common.config.ConfigModule;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.Network;
import com.lorretec.eweixin.host.TestServer;

import stubserver.StubServer;

/** The server's config overrides (querySysConfig → prior Config items) and the token refresh timer they can turn on. */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void serverConfigOverridesLocalOnesAndTurnsOnTokenRefresh() {
        Properties sys = server.store.props("sysconfig");
        sys.setProperty("aed_userToken_refreshTokenFlag", "true");
        sys.setProperty("aed_userToken_tokenTimeout", "0");
        sys.setProperty("aed_logtags", "ICE,Engine.User");
        server.store.saveProps("sysconfig", sys);
        ConfigModule engine = Config.getInstance().getMoudle("Engine");
        assertFalse(engine.getBooleanItem("secure.allowOfflineLoginSupport", true));

        // fetched once the command link is up after activation: the server's items come before config.xml's
        AppHost h = new AppHost();
        Network.atBoot(h);
        Flows.activate(h, server, "demo", "S001");
        h.waitFor("server config", () -> engine.getBooleanItem("userToken.refreshTokenFlag", false), 20000);
        assertTrue(engine.getBooleanItem("secure.allowOfflineLoginSupport", false));
        assertEquals(0, engine.getIntItem("userToken.tokenTimeout", 20));
        SharedPreferences cache = h.app.getSharedPreferences("config.prior.cache", Context.MODE_PRIVATE);
        assertEquals("true", cache.getString("userToken.refreshTokenFlag", null));
        assertEquals("30", cache.getString("server.heartBeatInterval", null));
        assertEquals("ICE,Engine.User", h.app.getSharedPreferences("log_tags", 0).getString("tags", null));

        // the login starts the refresh timer. With a token timeout of 0 minutes a token is stale at once: the next
        // reconnect refreshes it (refreshUserToken with no callback), and from then on every check of the timer does
        Flows.login(h, "zhangsan", "123456");
        String dev = DeviceManager.getInstance().getDeviceID();
        String loginToken = server.device(dev).get("token");
        Network.blip(h);
        Set<String> tokens = new LinkedHashSet<>();
        boolean[] clientHadServers = {false};
        h.waitFor("refreshed tokens", () -> {
            String t = server.device(dev).get("token");
            if (!t.equals(loginToken)) tokens.add(t);
            if (t.equals(DeviceManager.getInstance().getSSOToken()) && !t.equals(loginToken)) clientHadServers[0] = true;
            return tokens.size() >= 3;
        }, 30000);
        assertTrue("the client took the server's new token", clientHadServers[0]);
        assertEquals("u1001", server.device(dev).get("loginUser"));
    }
}

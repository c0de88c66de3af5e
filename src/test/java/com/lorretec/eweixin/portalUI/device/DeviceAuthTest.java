package com.lorretec.eweixin.portalUI.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.login.LoginActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The launcher sends a new device to activation: corp code + staff number → code from the server → activate. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAuthTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    private static boolean popupSays(AppHost h, String part) {
        try {
            return h.view("gonghao_info").isShown() && h.text("gonghao_info").contains(part);
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void activationWithTheSentCodeAndAWrongCodeRefused() {
        AppHost h = new AppHost();
        h.launch();
        h.waitForScreen(DeviceAuthActivity.class, 20000);
        h.type("lcd_daima", "demo");
        h.type("lcd_gonghao", "S002");
        h.click("get_LcdDaihao");
        h.waitFor("code sent", () -> server.activeCode("demo", "S002") != null && popupSays(h, "S002"), 20000);
        String code = server.activeCode("demo", "S002");
        // the code went to the staff member's mobile, which the popup names
        assertTrue(h.text("gonghao_info"), h.text("gonghao_info").contains("13800000002"));
        h.click("get_shouquan_num");

        String wrong = code.equals("000000") ? "111111" : "000000";
        h.type("input_shouquan", wrong);
        h.click("mechine_accredit");
        h.waitFor("refusal", () -> popupSays(h, "["), 20000);
        assertEquals("终端认证失败。[1003]", h.text("gonghao_info"));
        assertTrue(server.store.table("devices").all(null, null).isEmpty());
        h.click("get_shouquan_num");
        assertEquals(DeviceAuthActivity.class, h.top().getClass());

        h.type("input_shouquan", code);
        h.click("mechine_accredit");
        h.waitFor("activated", () -> popupSays(h, "成功"), 20000);
        List<Map<String, String>> devices = server.store.table("devices").all(null, null);
        assertEquals(1, devices.size());
        assertTrue(devices.get(0).get("deviceID"), devices.get(0).get("deviceID").startsWith("D"));
        h.click("get_shouquan_num");
        h.waitForScreen(LoginActivity.class, 10000);
    }
}

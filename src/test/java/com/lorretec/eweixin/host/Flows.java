package com.lorretec.eweixin.host;

import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface.ConnState;
import com.lorretec.evterel.portal.device.DeviceModule;
import com.lorretec.eweixin.portalUI.device.DeviceAuthActivity;
import com.lorretec.eweixin.portalUI.login.LoginActivity;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;

import stubserver.StubServer;

/** The steps a person takes from the launcher that most jobs begin behind: activate the device, log in. */
public final class Flows {
    private Flows() { }

    /** Launcher → device activation with the code the server "sent" → back on the login screen. */
    public static void activate(AppHost h, StubServer s, String corp, String staffNo) {
        h.launch();
        h.waitForScreen(DeviceAuthActivity.class, 20000);
        h.type("lcd_daima", corp);
        h.type("lcd_gonghao", staffNo);
        h.click("get_LcdDaihao");
        h.waitFor("activation code sent", () -> s.activeCode(corp, staffNo) != null && shows(h, "gonghao_time"), 20000);
        h.click("get_shouquan_num");
        h.type("input_shouquan", s.activeCode(corp, staffNo));
        h.click("mechine_accredit");
        h.waitFor("activation result", () -> {
            try { return h.text("gonghao_info").contains("成功"); } catch (AssertionError e) { return false; }
        }, 20000);
        h.click("get_shouquan_num");
        h.waitForScreen(LoginActivity.class, 20000);
    }

    private static boolean shows(AppHost h, String idName) {
        try {
            return h.view(idName).isShown();
        } catch (AssertionError e) {
            return false;
        }
    }

    /** On the login screen: log in and wait for the main screen. */
    public static void login(AppHost h, String user, String password) {
        h.type("login_username", user);
        h.type("login_userpass", password);
        h.click("B_login");
        h.waitForScreen(EWeixinMainActivity.class, 30000);
    }

    /** From the launcher to the main screen as user (staff number staffNo of corp "demo"), once the refresh the login sets off has ended. */
    public static void start(AppHost h, StubServer s, String staffNo, String user, String password) {
        activate(h, s, "demo", staffNo);
        // the device's link to the server comes up after the activation (a login before it is refused with [-1])
        h.waitFor("the link to the server", () -> DeviceModule.getInstance().checkConnectionStatus() == ConnState.CONNECT, 30000);
        login(h, user, password);
        settled(h);
    }

    /** The app's workers: a desktop refresh (it syncs contacts, groups and public services) and the queues of icon downloads it fills. */
    private static final java.util.Set<String> WORKERS = java.util.Set.of(
            "com.lorretec.evterel.portal.app.AppModule$UpdateDeskTask",
            "com.lorretec.eweixin.portal.publicserver.UpdatePublicSrvThread",
            "com.lorretec.eweixin.portal.publicserver.DownloadPublicSrvIconThread",
            "com.lorretec.eweixin.portal.contact.DownloadUserIconThread");

    /** Runs the host until no worker of the app has worked for 1.5 s (an idle queue waits on its lock): the refresh that a login or an app's start sets off has ended. */
    public static void settled(AppHost h) {
        long[] quietSince = {System.currentTimeMillis()};
        h.waitFor("the app's refresh to end", () -> {
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (WORKERS.contains(t.getClass().getName()) && t.getState() != Thread.State.WAITING) quietSince[0] = System.currentTimeMillis();
            return System.currentTimeMillis() - quietSince[0] > 1500;
        }, 60000);
    }
}

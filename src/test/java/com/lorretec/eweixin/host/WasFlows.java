package com.lorretec.eweixin.host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

/** Steps of the web-app jobs: the workspace tab, its app tiles, a launched app's page (see {@link Browser}). */
public final class WasFlows {
    private WasFlows() { }

    /** The main screen's workspace tab (工作台). */
    public static void workspace(AppHost h) {
        h.click("main_tab_app");
    }

    /** The titles of the workspace's app tiles, in the order they are laid out. */
    public static List<String> tiles(AppHost h) {
        List<String> out = new java.util.ArrayList<>();
        for (View w : h.windows()) tiles(w, out);
        return out;
    }

    private static void tiles(View v, List<String> out) {
        if (v instanceof com.lorretec.eweixin.portalUI.main.ios7style.AppIconAndTitle) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                if (g.getChildAt(i) instanceof TextView) out.add(((TextView) g.getChildAt(i)).getText().toString());
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tiles(g.getChildAt(i), out);
        }
    }

    /** Taps what shows text (its nearest clickable parent) and lets its press animation run. */
    public static void tap(AppHost h, String text) {
        View v = h.find(text);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\"\n" + h.screen());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (!v.performClick()) throw new AssertionError("\"" + text + "\" has no click handler");
        h.passTime(300);
    }

    /** Installs the app from its workspace tile when it is not yet installed, then taps it. */
    public static void open(AppHost h, String id, String name) {
        com.lorretec.evterel.portal.app.AppModule apps = com.lorretec.evterel.portal.app.AppModule.getInstance();
        h.waitFor("tile " + name, () -> h.find(name) != null && apps.getApp(id) != null, 30000);
        if (apps.getApp(id).getAppStatus() != com.lorretec.evterel.portal.app.App.AppStatus.NORMAL) {
            tap(h, name);
            h.waitFor(name + " installed", () -> apps.getApp(id).getAppStatus() == com.lorretec.evterel.portal.app.App.AppStatus.NORMAL, 30000);
        }
        tap(h, name);
    }

    /** From the launcher: wangwu (S003) logs in and opens the app from the workspace; its page, ready for events. */
    public static WasPage startApp(AppHost h, stubserver.StubServer s, String id, String name) {
        Flows.start(h, s, "S003", "wangwu", "abc123");
        workspace(h);
        open(h, id, name);
        h.waitFor(name + " on screen", () -> h.top() instanceof com.lorretec.eweixin.portalUI.was.AppActivity, 20000);
        Flows.settled(h);
        return new WasPage(h, h.top()).ready();
    }

    /** The notes app (A1001) installed from the workspace and run once, so that it has its data; back on the main screen when the app has settled. */
    public static void installAndRunNotes(AppHost h) {
        workspace(h);
        open(h, "A1001", "记事本");
        h.waitForScreen(com.lorretec.eweixin.portalUI.was.App0Activity.class, 20000);
        pageLoaded(h, h.top());
        tap(h, "主页");
        h.waitForScreen(com.lorretec.eweixin.portalUI.main.EWeixinMainActivity.class, 10000);
        Flows.settled(h);
        org.junit.Assert.assertTrue(new java.io.File(com.lorretec.evterel.was.Constants.APPDIR + "A1001/index.html").exists());
        org.junit.Assert.assertTrue(new java.io.File(com.lorretec.evterel.engine.Constants.DBDIR + "engine.db").exists());
    }

    /** On the top screen, CaptureActivity: its preview comes up and the camera sees a QR code of text. */
    public static void seeQR(AppHost h, String text) {
        h.waitForScreen(com.lorretec.evterel.was.plugin.barcode.CaptureActivity.class, 10000);
        Activity scan = h.top();
        CameraHw.surfaceUp((android.view.SurfaceView) scan.findViewById(h.id("preview_view")));
        h.pump();
        try {
            java.lang.reflect.Field f = scan.getClass().getDeclaredField("camera");
            f.setAccessible(true);
            CameraHw.seeQR((android.hardware.Camera) f.get(scan), text);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        h.waitFor("scan done", scan::isDestroyed, 10000);
    }

    /** From the main screen: settings, 退出, confirm; back on the login screen. */
    public static void logout(AppHost h) {
        h.click("main_more_icon");
        h.waitForScreen(com.lorretec.eweixin.portalUI.setting.SettingActivity.class, 10000);
        android.widget.AdapterView<?> list = h.view("setting_main_listview");
        list.performItemClick(list.getChildAt(5 - list.getFirstVisiblePosition()), 5, list.getItemIdAtPosition(5));
        h.pump();
        h.click("sure");
        h.waitForScreen(com.lorretec.eweixin.portalUI.login.LoginActivity.class, 20000);
    }

    /** The WebView in a web-app screen (layout "was", container ll_webview_container), or null. */
    public static WebView webView(Activity a) {
        ViewGroup c = a.findViewById(a.getResources().getIdentifier("ll_webview_container", "id", a.getPackageName()));
        return c != null && c.getChildCount() > 0 && c.getChildAt(0) instanceof WebView ? (WebView) c.getChildAt(0) : null;
    }

    /** Waits until the web-app screen a shows a page that the runtime has set up (its app info was injected). */
    public static WebView pageLoaded(AppHost h, Activity a) {
        h.waitFor("page of " + a.getClass().getSimpleName(), () -> {
            WebView v = webView(a);
            if (v == null) return false;
            for (String s : Browser.scripts(v)) if (s.contains("Was.appInfo=")) return true;
            return false;
        }, 20000);
        return webView(a);
    }
}

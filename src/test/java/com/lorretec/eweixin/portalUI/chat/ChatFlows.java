package com.lorretec.eweixin.portalUI.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portalUI.contactor.ShowContactorDetailActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import stubserver.Json;
import stubserver.StubServer;

/** Steps of the one-to-one chat jobs between zhangsan (u1001) and lisi (u1002), and what the other side sees on the server. */
public final class ChatFlows {
    private ChatFlows() { }

    /** lisi is one of zhangsan's frequent contacts on the server, so the contacts tab lists him. */
    public static void lisiIsFrequent(StubServer s) {
        Properties p = s.store.props("prefs/u1001");
        p.setProperty("frequent", "u1002");
        s.store.saveProps("prefs/u1001", p);
    }

    /** From the launcher to the main screen as zhangsan. */
    public static void startAsZhangsan(AppHost h, StubServer s) {
        lisiIsFrequent(s);
        Flows.start(h, s, "S001", "zhangsan", "123456");
    }

    /** Main screen → contacts tab → 李四 → his card → 发送消息: the chat screen with him. */
    public static void openChatWithLisi(AppHost h) {
        h.click("main_tab_contact");
        h.waitFor("李四 in the contacts", () -> h.find("李四") != null, 20000);
        h.tap("李四");
        h.waitForScreen(ShowContactorDetailActivity.class, 10000);
        h.click("sendMsg");
        h.waitForScreen(EWeixinChatSessionActivity.class, 10000);
    }

    /** The shown views with that id name (they and their parents visible), top window first. */
    public static List<View> shown(AppHost h, String idName) {
        List<View> out = new ArrayList<>();
        List<View> w = h.windows();
        for (int i = w.size() - 1; i >= 0; i--) shown(w.get(i), h.id(idName), out);
        return out;
    }

    private static void shown(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** Clicks the one shown view with that id name. */
    public static void clickShown(AppHost h, String idName) {
        List<View> l = shown(h, idName);
        if (l.size() != 1) throw new AssertionError(l.size() + " views " + idName + " shown\n" + h.screen());
        if (!l.get(0).performClick()) throw new AssertionError(idName + " has no click handler");
        h.pump();
    }

    /** The messages in a user's queue on the server (what that user's client pulls), oldest first. */
    public static List<Map<String, Object>> queue(StubServer s, String userID) {
        List<Map<String, Object>> l = new ArrayList<>();
        try {
            java.io.File f = s.store.file("msg/" + userID + ".jsonl");
            if (f.exists()) for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
                if (!line.trim().isEmpty()) l.add(Json.parseObject(line));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return l;
    }

    /** The newest message in a user's queue, or null. */
    public static Map<String, Object> last(StubServer s, String userID) {
        List<Map<String, Object>> q = queue(s, userID);
        return q.isEmpty() ? null : q.get(q.size() - 1);
    }

    /** Sets a user's status in the server's users table (active / disabled). */
    public static void setStatus(StubServer s, String userID, String status) {
        s.store.table("users").set(s.user(userID), "status", status);
    }

    /** + → 图片 → 拍照: the camera app (played here) takes a w x h picture into the file the chat asked for. */
    public static void takePhoto(AppHost h, int w, int hgt) throws Exception {
        h.click("send_plus");
        h.passTime(300);
        h.click("want_send_image");
        h.tap("拍照");
        Intent camera = h.outside.get(h.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        DevicePictures.writeJpeg(new File(out.getPath()), w, hgt, Color.RED);
        h.answer(camera, Activity.RESULT_OK, null);
    }

    /** The voice files of lisi's session, where the chat keeps them. */
    public static File[] voiceFiles() {
        File dir = new File(ChatModule.getInstance().getVoiceRealPath("u1002", "x")).getParentFile();
        return dir.listFiles((d, n) -> n.startsWith("u1002_") && n.endsWith(".amr"));
    }

    /** The page a pager shows. */
    public static View current(ViewPager pager) {
        for (int k = 0; k < pager.getChildCount(); k++)
            if (pager.getChildAt(k).getLeft() == pager.getScrollX()) return pager.getChildAt(k);
        throw new AssertionError("no page shown");
    }
}

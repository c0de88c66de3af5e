package com.lorretec.eweixin.portalUI.group;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorretec.common.db.DBHelper;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.portalUI.chat.ChatFlows;
import com.lorretec.eweixin.portalUI.contactor.SelectContactorActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Groups;
import stubserver.Json;
import stubserver.StubServer;

/** Steps of the group jobs, with wangwu (u1003) on the device and zhangsan (u1001), lisi (u1002) as the other members. */
public final class GroupFlows {
    private GroupFlows() { }

    public static final String ME = "u1003";

    /**
     * The device's media scanner (MediaStore's "scan_file" call): it answers with the file's own uri. The system uses it
     * when a file: uri goes to another app (the camera's output), and without an answer the start of the camera fails.
     */
    public static final class MediaScanner extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle b = new android.os.Bundle();
            b.putParcelable(android.content.Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(arg)));
            return b;
        }

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** From the launcher to the main screen as wangwu. */
    public static void startAsWangwu(AppHost h, StubServer s) {
        org.robolectric.Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
        Flows.start(h, s, "S003", "wangwu", "abc123");
    }

    /** Taps a check box (its change listener does the work). */
    public static void check(AppHost h, String id) {
        h.view(id).performClick();
        h.pump();
    }

    /** Taps the icon of the tile named label in a grid of member tiles (item_icon over item_text). */
    public static void tile(AppHost h, String grid, String label) {
        ViewGroup g = h.view(grid);
        for (int i = 0; i < g.getChildCount(); i++) {
            View t = g.getChildAt(i).findViewById(h.id("item_text"));
            if (t instanceof TextView && label.contentEquals(((TextView) t).getText())) {
                g.getChildAt(i).findViewById(h.id("item_icon")).performClick();
                h.pump();
                return;
            }
        }
        throw new AssertionError("no tile " + label + "\n" + h.screen());
    }

    /** Taps the last tile of a grid (the "+" tile, whose label is hidden). */
    public static void lastTile(AppHost h, String grid) {
        ViewGroup g = h.view(grid);
        g.getChildAt(g.getChildCount() - 1).findViewById(h.id("item_icon")).performClick();
        h.pump();
    }

    /** A small AMR recording. */
    public static byte[] amr() {
        return "#!AMR\n<voice frames>".getBytes(StandardCharsets.US_ASCII);
    }

    /** A small JPEG picture. */
    public static byte[] jpeg() {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The camera app: takes a picture into the file the last camera request named, and hands back RESULT_OK. */
    public static void camera(AppHost h) {
        android.content.Intent cam = null;
        for (android.content.Intent i : h.outside) if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())) cam = i;
        if (cam == null) throw new AssertionError("no camera request\n" + h.screen());
        android.net.Uri out = cam.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File f = new File(out.getPath());
        f.getParentFile().mkdirs();
        try {
            Files.write(f.toPath(), jpeg());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        h.outside.remove(cam);
        h.answer(cam, android.app.Activity.RESULT_OK, null);
    }

    /** In the contact picker: searches each login name and takes the person found, then 完成. */
    public static void pick(AppHost h, String... loginNames) {
        h.waitForScreen(SelectContactorActivity.class, 10000);
        for (String n : loginNames) {
            h.focus("edit_text");
            h.type("edit_text", n);
            AdapterView<?> l = h.view("contactor_list");
            h.waitFor(n + " found", () -> {
                h.type("edit_text", "");
                h.type("edit_text", n);
                return l.getAdapter().getCount() > 0 && l.getChildCount() > 0;
            }, 20000);
            l.performItemClick(l.getChildAt(0), 0, 0);
            h.pump();
        }
        h.click("count_text");
    }

    /** Runs a url as another user, as that user's own client would. */
    public static Map<String, Object> as(StubServer s, String userID, String url, Object... params) {
        try {
            return Groups.as(s, userID, url, Json.map(params));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The server's group. */
    public static Map<String, Object> group(StubServer s, String groupID) {
        for (Map<String, Object> g : Groups.all(s)) if (g.get("groupID").equals(groupID)) return g;
        return null;
    }

    /** The userIDs of the members of a server group. */
    public static List<String> memberIDs(Map<String, Object> g) {
        List<String> l = new ArrayList<>();
        for (Object m : (List<?>) g.get("members")) l.add((String) ((Map<?, ?>) m).get("userID"));
        return l;
    }

    /** The CMD numbers of the system messages in a user's queue about a group, oldest first. */
    public static List<Integer> cmds(StubServer s, String userID, String groupID) {
        List<Integer> l = new ArrayList<>();
        for (Map<String, Object> m : ChatFlows.queue(s, userID))
            if ("2".equals(m.get("flag")) && groupID.equals(m.get("senderID"))) l.add((Integer) ((Map<?, ?>) m.get("content")).get("CMD"));
        return l;
    }

    /** Rows of a query on the user DB, each as its columns joined by '|'. */
    public static List<String> rows(String sql, String... args) {
        List<String> l = new ArrayList<>();
        Cursor c = DBHelper.getInstance().getDB("portaluser").rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) b.append(i > 0 ? "|" : "").append(c.getString(i));
                l.add(b.toString());
            }
        } finally {
            c.close();
        }
        return l;
    }

    /** The contents of a session's stored messages, oldest first. */
    public static List<String> contents(String sessionID) {
        return rows("select content from chat_msg_" + sessionID + " order by msg_id");
    }
}

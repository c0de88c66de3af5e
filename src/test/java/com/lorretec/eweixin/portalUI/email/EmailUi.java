package com.lorretec.eweixin.portalUI.email;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.ChatSession;
import com.lorretec.eweixin.portal.email.EmailModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import stubserver.StubServer;

/** What a person does on the email assistant's screens, and what the app and the server's mail store hold. */
final class EmailUi {
    private EmailUi() { }

    static final String LISI = "lisi@demo.example", ZHANGSAN = "zhangsan@demo.example", WANGWU = "wangwu@demo.example";

    /** lisi (S002), with the assistant on or off on the server, from the launcher to the main screen; the assistant knows her mailbox. */
    static void start(AppHost h, StubServer s, boolean assistantOn) {
        Properties p = s.store.props("prefs/u1002");
        p.setProperty("plugin.emailAssit", String.valueOf(assistantOn));
        s.store.saveProps("prefs/u1002", p);
        // mail uids of this run: attachments are kept under /sdcard/mail/<user>/<uid>/, which outlives a run
        Properties c = s.store.props("counters");
        c.setProperty("mailuid", String.valueOf(1000000 + System.currentTimeMillis() % 100000000L * 10));
        s.store.saveProps("counters", c);
        Flows.start(h, s, "S002", "lisi", "123456");
        h.waitFor("mailbox known", () -> EmailModule.getInstance().isEnabled(), 30000);
    }

    /** The mails of a box on the server, oldest first. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> box(StubServer s, String address) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object o : (List<?>) s.store.readJson("mail/" + address + ".json", new ArrayList<>())) l.add((Map<String, Object>) o);
        return l;
    }

    static Map<String, Object> last(StubServer s, String address) {
        List<Map<String, Object>> b = box(s, address);
        return b.isEmpty() ? null : b.get(b.size() - 1);
    }

    /** The mail of a box with that subject, or null. */
    static Map<String, Object> mail(StubServer s, String address, String subject) {
        for (Map<String, Object> m : box(s, address)) if (subject.equals(m.get("subject"))) return m;
        return null;
    }

    /** The assistant's session in the sessions list, or null. */
    static ChatSession session() {
        for (ChatSession cs : ChatModule.getInstance().getChatSessions()) if (cs.ptype == 4 && "emailAssit".equals(cs.pid)) return cs;
        return null;
    }

    /** The view on screen that shows text (else one whose text contains it), top window first, or null. */
    static TextView find(AppHost h, String text) {
        TextView t = h.find(text);
        if (t != null) return t;
        List<View> w = h.windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            t = findContaining(w.get(i), text);
            if (t != null) return t;
        }
        return null;
    }

    private static TextView findContaining(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findContaining(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps what shows text (else what contains it): the list row it stands in, or its nearest clickable holder. */
    static void tap(AppHost h, String text) {
        View v = find(h, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen\n" + h.screen());
        h.tap(v);
    }

    /** A long press on the list row that shows text. */
    static void longTap(AppHost h, String text) {
        View v = find(h, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen\n" + h.screen());
        h.longPress(v);
    }

    /** Main screen → sessions tab → the assistant's session: the mail list. */
    static void openMailList(AppHost h) {
        h.click("main_tab_chat");
        h.waitFor("assistant session", () -> find(h, "邮件助手") != null, 10000);
        tap(h, "邮件助手");
        h.waitForScreen(EmailListActivity.class, 5000);
    }
}

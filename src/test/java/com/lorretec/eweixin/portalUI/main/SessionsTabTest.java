package com.lorretec.eweixin.portalUI.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.chat.ChatDAO;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portalUI.chat.ChatFlows;
import com.lorretec.eweixin.portalUI.chat.EWeixinChatSessionActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.P2PChat;
import stubserver.StubServer;

/** The main screen's sessions tab (消息): zhangsan's app; lisi and wangwu write through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SessionsTabTest {
    private StubServer s;
    private AppHost h;

    @Before
    public void setUp() {
        s = TestServer.start();
        h = new AppHost();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    private void sends(String from, String text) {
        assertEquals(0, P2PChat.send(s, s.user(from), List.of("u1001"), 1, text).get("errorCode"));
    }

    /** The tab's rows, top first: name | content | unread mark ("" when hidden). */
    private List<String> rows() {
        ListView list = h.view("listview");
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getVisibility() != View.VISIBLE) continue;
            TextView unread = row.findViewById(h.id("new_chat_num"));
            l.add(((TextView) row.findViewById(h.id("chat_item_contact_name"))).getText() + " | "
                    + ((TextView) row.findViewById(h.id("chat_item_chat_content"))).getText() + " | "
                    + (unread.getVisibility() == View.VISIBLE ? unread.getText() : ""));
        }
        return l;
    }

    /** The unread mark on the tab's button ("" when hidden). */
    private String totalUnread() {
        TextView t = h.view("chat_msg_num");
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    private void open(String name) {
        h.tap(name);
        h.waitForScreen(EWeixinChatSessionActivity.class, 10000);
    }

    private void back() {
        h.back();
        h.waitForScreen(EWeixinMainActivity.class, 5000);
    }

    @Test
    public void listsUnreadPinsDeletesAndKeepsADraftPerSession() {
        ChatFlows.startAsZhangsan(h, s);
        sends("u1002", "第一条");
        sends("u1002", "第二条");
        h.waitFor("lisi's session", () -> rows().size() == 1, 20000);
        h.idleFor(1100); // wangwu's comes a second later
        sends("u1003", "王五来了");
        h.waitFor("two sessions", () -> rows().size() == 2 && "3".equals(totalUnread()), 20000);
        assertEquals(List.of("王五 | 王五来了 | 1", "李四 | 第二条 | 2"), rows());

        // pinned, lisi's session goes first
        h.longPress("李四");
        h.tap("会话置顶");
        assertEquals(List.of("李四 | 第二条 | 2", "王五 | 王五来了 | 1"), rows());
        assertTrue(ChatModule.getInstance().getChatSession("u1002").priority > 0);

        // opened, it is read; a draft is left behind
        open("李四");
        h.passTime(1100);
        h.type("send_to_msg", "还没写完");
        back();
        h.waitFor("draft shown", () -> rows().get(0).equals("李四 | [草稿] 还没写完 | "), 5000);
        assertEquals("1", totalUnread());

        // the draft is that session's own
        open("王五");
        assertEquals("", h.text("send_to_msg"));
        back();
        open("李四");
        assertEquals("还没写完", h.text("send_to_msg"));
        back();

        // deleted, wangwu's session goes with its messages
        h.longPress("王五");
        h.tap("删除该聊天");
        h.waitFor("one session", () -> rows().size() == 1, 5000);
        assertNull(ChatModule.getInstance().getChatSession("u1003"));
        assertFalse(ChatDAO.checkTableExistInUserDB("chat_msg_u1003"));
        assertEquals("", totalUnread());

        // wangwu (oldest), lisi (pinned before), zhaoliu (newest): wangwu pinned now goes above lisi
        List<String> from = List.of("u1003", "u1002", "u1004");
        for (int i = 0; i < 3; i++) {
            h.idleFor(1100);
            sends(from.get(i), "又来了");
            String unread = String.valueOf(i + 1);
            h.waitFor("message from " + from.get(i), () -> unread.equals(totalUnread()), 20000);
        }
        h.longPress("王五");
        h.tap("会话置顶");
        assertTrue(rows().toString(), rows().get(0).startsWith("王五 | "));
        h.longPress("王五");
        h.tap("删除该聊天");
        h.longPress("赵六");
        h.tap("删除该聊天");
        h.waitFor("lisi's alone", () -> rows().size() == 1, 5000);
    }

    @Test
    public void aFirstChatFromAContactsCardShowsOnReturn() {
        ChatFlows.startAsZhangsan(h, s);
        ChatFlows.openChatWithLisi(h);
        h.type("send_to_msg", "第一句");
        h.click("send_to");
        back();
        h.click("main_tab_chat");
        h.waitFor("lisi's session", () -> rows().size() == 1, 5000);
        assertEquals(List.of("李四 | 第一句 | "), rows());
    }
}

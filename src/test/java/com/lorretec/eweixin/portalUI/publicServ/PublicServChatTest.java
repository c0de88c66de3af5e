package com.lorretec.eweixin.portalUI.publicServ;

import static com.lorretec.eweixin.portalUI.publicServ.PubServUi.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Chat with a followed service: a text and menu commands, and the service's text, text-picture and card answers. */
@RunWith(RobolectricTestRunner.class)
public class PublicServChatTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    /** Contacts → my services → the service → 查看消息: its chat. */
    static void openChat(AppHost h, String name) {
        h.click("main_tab_contact");
        android.widget.AdapterView<?> contacts = h.view("contactor_list");
        contacts.performItemClick(contacts.getChildAt(2), 2, contacts.getItemIdAtPosition(2));
        h.waitForScreen(ShowPublicServActivity.class, 5000);
        h.tap(name);
        h.waitForScreen(FollowPublicServActivity.class, 5000);
        h.click("show_msg");
        h.waitForScreen(ChatPublicServActivity.class, 5000);
    }

    /** "msg_type|status|content_type|content|temp1" of the session's messages, oldest first. */
    static List<String> messages(String sid) {
        return rows("portaluser", "select msg_type,status,content_type,content,temp1 from chat_msg_" + sid + " order by msg_id");
    }

    private static boolean has(List<String> l, String start) {
        for (String s : l) if (s.startsWith(start)) return true;
        return false;
    }

    @Test
    public void sendAMessageAndMenuCommandsAndGetTheAnswers() {
        AppHost h = new AppHost();
        PubServUi.start(h, server, "S02");
        openChat(h, "IT服务台");
        assertEquals("报修", h.text("menu_text1"));
        assertEquals("咨询", h.text("menu_text2"));

        // a text: sent (status 3) and answered
        h.click("menu_btn");
        h.type("send_to_msg", "打印机坏了");
        h.click("send_to");
        h.waitFor("sent and answered", () -> has(messages("S02"), "1|3|1|打印机坏了") && has(messages("S02"), "2|4|1|已收到：打印机坏了。"), 15000);
        h.waitFor("answer on screen", () -> h.screen().contains("已收到：打印机坏了。"), 5000);

        // 报修: a command, answered with a text
        h.click("session_btn");
        h.click("menu1");
        h.waitFor("repair answered", () -> has(messages("S02"), "2|4|1|报修单 1 已受理"), 15000);
        h.waitFor("answer on screen", () -> h.screen().contains("报修单 1 已受理"), 5000);

        // 咨询 → 网络: a text-picture message, both pictures downloaded (one over HTTP, one over the resource transfer)
        h.click("menu2");
        h.tap("网络");
        h.waitFor("text-picture", () -> has(messages("S02"), "2|4|4|无线网络连接与 VPN 设置"), 15000);
        h.waitFor("pictures", () -> rows("portaluser", "select pic_status from chat_msg_hybrid_S02 where pic_status=1").size() == 2, 15000);
        for (String path : rows("portaluser", "select pic_path from chat_msg_hybrid_S02"))
            assertTrue(path, new File(path).length() > 0);
        assertEquals(List.of("网络常见问题", "VPN 设置步骤"), rows("portaluser", "select title from chat_msg_hybrid_S02 order by order_num"));

        // 咨询 → 邮箱: a card whose picture comes over the resource transfer
        h.click("menu2");
        h.tap("邮箱");
        h.waitFor("card", () -> has(messages("S02"), "2|4|7|"), 15000);
        h.waitFor("card picture", () -> {
            String last = messages("S02").get(messages("S02").size() - 1);
            String path = last.substring(last.lastIndexOf('|') + 1);
            return last.startsWith("2|4|7|") && new File(path).length() > 0;
        }, 15000);
        assertTrue(messages("S02").get(messages("S02").size() - 1).contains("邮箱服务"));
    }
}

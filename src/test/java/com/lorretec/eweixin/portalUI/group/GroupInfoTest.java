package com.lorretec.eweixin.portalUI.group;

import static com.lorretec.eweixin.portalUI.chat.ChatFlows.queue;
import static com.lorretec.eweixin.portalUI.group.GroupFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Groups;
import stubserver.StubServer;

/**
 * The group's info screen (from the group chat's menu): add a member, rename, remove a member, mute, keep in contacts,
 * quit; the other members are told by the server's system messages.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoTest {

    private static void openInfo(AppHost h) {
        h.click("group_chat_detail");
        h.click("setting_line");
        h.waitForScreen(ChatGroupInfoActivity.class, 5000);
    }

    /** The Data of the newest system message about the group in a user's queue. */
    private static Map<?, ?> lastData(StubServer s, String userID) {
        List<Map<String, Object>> q = queue(s, userID);
        return (Map<?, ?>) ((Map<?, ?>) q.get(q.size() - 1).get("content")).get("Data");
    }

    @Test
    public void changesOnTheInfoScreen() {
        StubServer s = TestServer.start();
        try {
            AppHost h = new AppHost();
            startAsWangwu(h, s);
            h.click("main_plus_icon");
            h.tap("发起群聊");
            pick(h, "zhangsan");
            h.waitForScreen(GroupChatActivity.class, 15000);
            String gid = (String) Groups.all(s).get(0).get("groupID");

            openInfo(h);
            assertEquals("聊天信息(2)", h.text("group_title_name"));
            assertEquals("未命名", h.text("group_name"));

            // add lisi: the picker opens with the members fixed; the chat opens again
            tile(h, "group_friend_icon_grid", "添加");
            pick(h, "lisi");
            h.waitFor("lisi added", () -> memberIDs(group(s, gid)).contains("u1002") && h.find("你邀请李四加入群聊") != null, 15000);
            assertTrue(h.top() instanceof GroupChatActivity);
            assertEquals(Arrays.asList(9, 4), cmds(s, "u1001", gid));
            assertEquals(Arrays.asList(4), cmds(s, "u1002", gid));
            assertEquals("u1003", lastData(s, "u1002").get("operatorID"));

            // rename
            openInfo(h);
            assertEquals("聊天信息(3)", h.text("group_title_name"));
            h.click("group_name");
            h.type("alert_edit_msg", "项目组");
            h.click("btn_sure");
            h.waitFor("renamed", () -> "项目组".equals(h.text("group_name")), 10000);
            assertEquals("项目组", group(s, gid).get("groupName"));
            assertEquals("项目组", lastData(s, "u1001").get("newGroupName"));

            // remove lisi (the owner's delete mode)
            tile(h, "group_friend_icon_grid", "删除");
            tile(h, "group_friend_icon_grid", "李四");
            h.waitFor("lisi removed", () -> "聊天信息(2)".equals(h.text("group_title_name")), 10000);
            assertEquals(Arrays.asList(ME, "u1001"), memberIDs(group(s, gid)));
            assertEquals(Arrays.asList(9, 4, 7, 6), cmds(s, "u1001", gid));
            assertEquals(Arrays.asList(4, 7, 6), cmds(s, "u1002", gid));
            assertEquals(Arrays.asList("u1002"), lastData(s, "u1002").get("users"));

            // mute, keep in contacts
            check(h, "new_msg_hint");
            h.waitFor("muted", () -> h.view("group_chat_mute").getVisibility() == android.view.View.VISIBLE, 10000);
            Map<?, ?> hint = (Map<?, ?>) ((List<?>) as(s, ME, "/userMgr/getAlertMsgFlag", "type", "GROUPCHAT", "key", gid).get("data")).get(0);
            assertEquals(0, hint.get("alert"));
            check(h, "show_in_contacts");
            h.waitFor("kept", () -> String.valueOf(h.toast()).contains("已保存至通讯录"), 10000);
            assertEquals(Arrays.asList(ME), group(s, gid).get("saved"));
            assertEquals(Arrays.asList(gid + "|项目组|" + ME + "|1|0|0|" + group(s, gid).get("lastUpdate")), rows("select * from chat_group"));
            assertEquals(Arrays.asList("你邀请 张三加入群聊", "你邀请李四加入群聊", "你将群名称修改为\"项目组\"", "你将李四移出群聊"), contents(gid));

            // quit: back on the main screen, the group is gone here; zhangsan owns it now
            h.click("group_exit");
            h.click("btn_sure");
            h.waitForScreen(EWeixinMainActivity.class, 10000);
            assertEquals(0, rows("select * from chat_group").size());
            assertNull(h.find("项目组"));
            assertEquals("u1001", group(s, gid).get("ownerID"));
            assertEquals(Arrays.asList("u1001"), memberIDs(group(s, gid)));
            assertEquals(Arrays.asList(9, 4, 7, 6, 5), cmds(s, "u1001", gid));
            assertEquals("u1001", lastData(s, "u1001").get("newOwner"));
            assertNotNull(lastData(s, "u1001").get("lastUpdate"));
        } finally {
            s.stop();
        }
    }
}

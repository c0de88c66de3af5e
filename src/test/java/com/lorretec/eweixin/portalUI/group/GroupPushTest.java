package com.lorretec.eweixin.portalUI.group;

import static com.lorretec.eweixin.portalUI.chat.ChatFlows.queue;
import static com.lorretec.eweixin.portalUI.group.GroupFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Groups;
import stubserver.StubServer;

/**
 * What the other members do reaches the device as system messages (9 invited, 4 added, 7 renamed, 5 quit, 6 removed):
 * the group's rows and its hint lines change; removed, the chat can't send; added again, the group is back whole.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPushTest {

    private static String state() {
        return rows("select state, owner, name from chat_group").get(0);
    }

    private static java.util.List<String> members() {
        return rows("select user_id from chat_group_member order by user_id");
    }

    @Test
    public void changesByTheOthers() {
        StubServer s = TestServer.start();
        try {
            AppHost h = new AppHost();
            startAsWangwu(h, s);
            as(s, "u1001", "/groupChat/createGroup", "groupName", "", "saveFlag", false, "members", Arrays.asList(ME));
            String gid = (String) Groups.all(s).get(0).get("groupID");
            h.waitFor("the invitation", () -> h.find("张三邀请你参加群聊") != null, 20000);
            h.tap("张三邀请你参加群聊");
            h.waitForScreen(GroupChatActivity.class, 5000);
            assertEquals("0|u1001|", state());

            as(s, "u1001", "/groupChat/addMember", "groupID", gid, "members", Arrays.asList("u1002"));
            as(s, "u1001", "/groupChat/modifyGroupName", "groupID", gid, "groupName", "新名字");
            as(s, "u1002", "/groupChat/exitGroup", "groupID", gid);
            h.waitFor("three changes", () -> h.find("李四退出群聊") != null, 15000);
            assertEquals("0|u1001|新名字", state());
            assertEquals(Arrays.asList("u1001", ME), members());
            assertEquals(Arrays.asList("张三邀请你参加群聊", "张三邀请李四加入群聊", "张三将群名称修改为\"新名字\"", "李四退出群聊"), contents(gid));

            // removed by the owner: the group stays, marked not in it; the chat hides its menu and can't send
            as(s, "u1001", "/groupChat/delMember", "groupID", gid, "members", Arrays.asList(ME));
            h.waitFor("removed", () -> h.find("王五已被移出该群") != null, 15000);
            assertEquals("1|u1001|新名字", state());
            assertEquals(View.GONE, h.view("group_chat_detail").getVisibility());
            assertEquals(View.VISIBLE, h.view("group_chat_mute").getVisibility());
            h.focus("send_to_msg");
            h.type("send_to_msg", "还在吗");
            h.click("send_to");
            h.waitFor("the failed send", () -> h.find("还在吗") != null && h.view("send_error_pic").getVisibility() == View.VISIBLE, 10000);
            assertEquals(0, queue(s, "u1001").stream().filter(m -> "还在吗".equals(m.get("content"))).count());

            // added again: the whole group is stored anew; then the owner quits and wangwu owns it
            as(s, "u1001", "/groupChat/addMember", "groupID", gid, "members", Arrays.asList(ME, "u1002"));
            h.waitFor("added again", () -> h.find("张三邀请王五,李四加入群聊") != null, 15000);
            assertEquals("0|u1001|新名字", state());
            assertEquals(Arrays.asList("u1001", "u1002", ME), members());
            assertEquals(View.VISIBLE, h.view("group_chat_detail").getVisibility());
            as(s, "u1001", "/groupChat/exitGroup", "groupID", gid);
            h.waitFor("new owner", () -> h.find("张三退出群聊,王五成为新群主") != null, 15000);
            assertEquals("0|" + ME + "|新名字", state());
            assertEquals(Arrays.asList("u1002", ME), members());
            assertNotNull(h.find("张三退出群聊,王五成为新群主"));
        } finally {
            s.stop();
        }
    }
}

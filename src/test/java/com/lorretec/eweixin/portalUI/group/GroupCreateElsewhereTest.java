package com.lorretec.eweixin.portalUI.group;

import static com.lorretec.eweixin.portalUI.group.GroupFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.chat.EWeixinChatSessionActivity;
import com.lorretec.eweixin.portalUI.contactor.ShowContactorDetailActivity;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Groups;
import stubserver.StubServer;

/** Creating a group chat from a one-to-one chat and from the groups list, and the server's member limit. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateElsewhereTest {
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

    /** The group wangwu made last, as the server keeps it. */
    private Map<String, Object> newest() {
        List<Map<String, Object>> all = Groups.all(s);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void createFromChatAndFromGroupsList() {
        as(s, ME, "/contactMgr/addFrequentFriend", "contactID", "u1001");
        startAsWangwu(h, s);

        // one-to-one chat with zhangsan → title button → "+" tile → the picker (zhangsan fixed) → lisi
        h.click("main_tab_contact");
        h.waitFor("张三 in the contacts", () -> h.find("张三") != null, 20000);
        h.tap("张三");
        h.waitForScreen(ShowContactorDetailActivity.class, 10000);
        h.click("sendMsg");
        h.waitForScreen(EWeixinChatSessionActivity.class, 10000);
        h.click("group_chat_detail");
        h.waitForScreen(AddFriendGroupActivity.class, 5000);
        assertEquals("张三", h.text("group_title_name"));
        lastTile(h, "group_friend_icon_grid");
        pick(h, "lisi");
        h.waitForScreen(GroupChatActivity.class, 15000);
        Map<String, Object> g = newest();
        assertEquals(Arrays.asList(ME, "u1002", "u1001"), memberIDs(g));
        assertEquals(Arrays.asList("你邀请 李四,张三加入群聊"), contents((String) g.get("groupID")));

        // the groups list (contacts → 群组) → new group; the server's member limit is refused with its own hint
        h.back();
        h.waitForScreen(EWeixinMainActivity.class, 5000);
        h.click("main_tab_contact");
        h.tap("群组");
        h.waitForScreen(AllGroupsActivity.class, 5000);
        s.cfg.setProperty("groupMaxMembers", "2");
        h.click("all_groups_other");
        pick(h, "zhangsan", "lisi");
        h.waitFor("the refusal", () -> String.valueOf(h.toast()).contains("超过群组最大人员数"), 15000);
        assertTrue(h.top() instanceof AllGroupsActivity);
        assertEquals(1, Groups.all(s).size());

        s.cfg.setProperty("groupMaxMembers", "50");
        h.click("all_groups_other");
        pick(h, "zhangsan");
        h.waitForScreen(GroupChatActivity.class, 15000);
        g = newest();
        assertEquals(2, Groups.all(s).size());
        assertEquals(Arrays.asList(ME, "u1001"), memberIDs(g));
        assertNotNull(h.find("群聊(2)"));
    }
}

package com.lorretec.eweixin.portalUI.group;

import static com.lorretec.eweixin.portalUI.chat.ChatFlows.queue;
import static com.lorretec.eweixin.portalUI.group.GroupFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Groups;
import stubserver.StubServer;

/**
 * Group sync at login (/groupChat/getGroups) and the groups list of the contacts tab (the groups kept in contacts); a
 * message from a group the device does not know (wangwu was removed before it pulled) is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSyncTest {

    @Test
    public void syncAtLoginAndGroupsList() {
        StubServer s = TestServer.start();
        try {
            // made while wangwu's device was away: 老群 (kept in his contacts), 临时 (not kept), 旧群 (he was removed)
            as(s, "u1001", "/groupChat/createGroup", "groupName", "老群", "saveFlag", false, "members", Arrays.asList("u1002", ME));
            as(s, "u1001", "/groupChat/createGroup", "groupName", "临时", "saveFlag", false, "members", Arrays.asList(ME));
            as(s, "u1001", "/groupChat/createGroup", "groupName", "旧群", "saveFlag", false, "members", Arrays.asList("u1002", ME));
            List<java.util.Map<String, Object>> g = Groups.all(s);
            String kept = (String) g.get(0).get("groupID"), other = (String) g.get(1).get("groupID"), gone = (String) g.get(2).get("groupID");
            as(s, ME, "/groupChat/groupSetting", "groupID", kept, "saveFlag", 1);
            // his other device has taken the messages so far
            Properties ack = s.store.props("msgack");
            ack.setProperty(ME, String.valueOf(queue(s, ME).size()));
            s.store.saveProps("msgack", ack);
            as(s, "u1002", "/groupChat/sendMsg", "groupID", gone, "type", 1, "content", "旧群的消息");
            as(s, "u1001", "/groupChat/delMember", "groupID", gone, "members", Arrays.asList(ME));

            AppHost h = new AppHost();
            startAsWangwu(h, s);
            h.waitFor("synced and pulled", () -> rows("select group_id from chat_group").size() == 2
                    && queue(s, ME).size() == Integer.parseInt(s.store.props("msgack").getProperty(ME)), 20000);
            assertEquals(Arrays.asList(kept + "|老群|u1001|1|1|0", other + "|临时|u1001|0|1|0"),
                    rows("select group_id, name, owner, show_in_contacts, new_msg_hint, state from chat_group order by group_id"));
            assertEquals(Arrays.asList("u1001", "u1002", ME), rows("select user_id from chat_group_member where group_id=? order by user_id", kept));
            // the unknown group's message was taken and dropped: no session, no group
            assertEquals(0, rows("select * from chat_session where pid=?", gone).size());

            // contacts → 群组 lists the kept group only; a tap opens its chat
            h.click("main_tab_contact");
            h.tap("群组");
            h.waitForScreen(AllGroupsActivity.class, 5000);
            assertEquals("1", h.text("all_groups_group_count"));
            assertNotNull(h.find("老群"));
            assertNull(h.find("临时"));
            h.tap("老群");
            h.waitForScreen(GroupChatActivity.class, 5000);
            assertEquals("老群(3)", h.text("chat_session_name"));
        } finally {
            s.stop();
        }
    }
}

package com.lorretec.eweixin.portalUI.group;

import static com.lorretec.eweixin.portalUI.chat.ChatFlows.queue;
import static com.lorretec.eweixin.portalUI.group.GroupFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;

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

/** Creating a group chat from the "+" menu of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateTest {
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
    public void createFromPlusMenu() {
        startAsWangwu(h, s);
        h.click("main_plus_icon");
        h.tap("发起群聊");
        pick(h, "zhangsan", "lisi");
        h.waitForScreen(GroupChatActivity.class, 15000);

        Map<String, Object> g = newest();
        String gid = (String) g.get("groupID");
        assertEquals(ME, g.get("ownerID"));
        assertEquals(Arrays.asList(ME, "u1001", "u1002"), memberIDs(g));
        assertNotNull(h.find("群聊(3)"));
        assertNotNull(h.find("你邀请 张三,李四加入群聊"));
        assertEquals(Arrays.asList(gid + "||" + ME + "|0|1|0|" + g.get("lastUpdate")), rows("select * from chat_group"));
        // the others are told of the new group with all its members
        for (String other : new String[] {"u1001", "u1002"}) {
            assertEquals(Arrays.asList(9), cmds(s, other, gid));
            Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) queue(s, other).get(0).get("content")).get("Data");
            assertEquals(3, ((List<?>) data.get("newMembers")).size());
        }
    }
}

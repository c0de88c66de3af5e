package com.lorretec.eweixin.portalUI.contactor;

import static com.lorretec.eweixin.portalUI.contactor.ContactsUi.clickText;
import static com.lorretec.eweixin.portalUI.contactor.ContactsUi.item;
import static com.lorretec.eweixin.portalUI.contactor.ContactsUi.row;
import static com.lorretec.eweixin.portalUI.contactor.ContactsUi.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CheckBox;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.group.GroupModule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Json;
import stubserver.StubServer;

/** The contact pickers other screens use (ChooseUtil): by department and by group, handing back the "selected" ids. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickersTest {

    private static CheckBox box(AppHost h, String listId, int pos) {
        return (CheckBox) row(h, listId, pos).findViewById(h.id("checkBox"));
    }

    private static void check(AppHost h, String listId, int pos) {
        box(h, listId, pos).performClick();
        h.pump();
    }

    @Test
    public void pickByDepartmentAndByGroup() {
        StubServer s = TestServer.start();
        try {
            // a group zhangsan is in and keeps in his contacts (the group picker lists only those), on the server
            List<Object> members = new ArrayList<>();
            for (String[] m : new String[][] {{"u1001", "张三"}, {"u1002", "李四"}, {"u1003", "王五"}}) members.add(Json.map("userID", m[0], "userName", m[1]));
            List<Object> groups = new ArrayList<>();
            groups.add(Json.map("groupID", "G9001", "groupName", "项目组", "ownerID", "u1001", "lastUpdate", "20240201120000", "members", members,
                    "saved", List.of("u1001")));
            s.store.writeJson("groups.json", groups);

            AppHost h = new AppHost();
            List<List<String>> picked = new ArrayList<>();
            h.app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    picked.add(intent.getStringArrayListExtra("selected"));
                }
            }, new IntentFilter("contactor_select"));
            Flows.start(h, s, "S001", "zhangsan", "123456");
            ContactsUi.waitForContacts(h);
            h.waitFor("groups synced", () -> GroupModule.getInstance().getGroupById("G9001") != null, 20000);

            // "+" → start a group chat: the picker
            h.click("main_plus_icon");
            clickText(h, "发起群聊");
            h.waitForScreen(SelectContactorActivity.class, 5000);
            assertEquals(List.of("企业通讯录/", "群组/"), rows(h, "contactor_list"));

            // by department: zhaoliu in 研发部, lisi in 移动组
            item(h, "contactor_list", 0);
            h.waitForScreen(SelectDeptActivity.class, 5000);
            assertEquals(List.of("市场部/", "研发部/"), rows(h, "dept_list"));
            item(h, "dept_list", 1);
            check(h, "dept_list", 1);
            assertEquals("完成(1)", h.text("single_select_text"));
            item(h, "dept_list", 0);
            assertEquals(List.of("张三/工程师", "李四/工程师"), rows(h, "dept_list"));
            check(h, "dept_list", 1);
            assertEquals("完成(2)", h.text("single_select_text"));
            h.click("single_select_text");
            h.waitForScreen(SelectContactorActivity.class, 5000);
            assertEquals("完成(2)", h.text("count_text"));

            // by group: wangwu from the group's members, where those picked so far show checked
            item(h, "contactor_list", 1);
            h.waitForScreen(SelectGroupActivity.class, 5000);
            item(h, "group_list", 0);
            h.waitForScreen(SelectGroupMemberActivity.class, 5000);
            assertEquals("完成(2)", h.text("single_select_text"));
            assertFalse(box(h, "group_list", 2).isChecked());
            assertTrue(box(h, "group_list", 1).isChecked());
            check(h, "group_list", 2);
            h.click("single_select_text");
            h.waitForScreen(SelectContactorActivity.class, 5000);
            assertEquals("完成(3)", h.text("count_text"));

            // done: the ids picked, in the order picked, to whoever asked
            h.click("count_text");
            h.waitFor("picked", () -> !picked.isEmpty(), 5000);
            assertEquals(List.of("u1004", "u1002", "u1003"), picked.get(0));
        } finally {
            s.stop();
        }
    }
}

package com.lorretec.eweixin.portal.contact;

import static com.lorretec.eweixin.portal.contact.ContactsOnServer.assertSameAsServerFiles;
import static com.lorretec.eweixin.portal.contact.ContactsOnServer.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Contacts and departments: the whole organisation at login, then only what changed on the server at the next login. */
@RunWith(RobolectricTestRunner.class)
public class ContactorSyncTest {

    private static void item(AppHost h, String listId, int pos) {
        AdapterView<?> list = h.view(listId);
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        h.pump();
    }

    /** name/title of each row of a list on screen */
    private static List<String> rows(AppHost h, String listId) {
        AdapterView<?> list = h.view(listId);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            l.add(((TextView) row.findViewById(h.id("displayName"))).getText() + "/" + ((TextView) row.findViewById(h.id("title"))).getText());
        }
        return l;
    }

    @Test
    public void fullSyncAtLoginThenDeltaSyncOfAChangedOrganisation() throws Exception {
        StubServer s = TestServer.start();
        try {
            AppHost h = new AppHost();
            int v = ContactsOnServer.freshVersion(s);
            List<String> broadcasts = ContactsOnServer.recordSyncBroadcasts(h);
            Flows.start(h, s, "S001", "zhangsan", "123456");
            ContactsOnServer.waitForVersion(h, v, broadcasts);
            assertSameAsServerFiles(s, v);
            assertEquals("d1", ContactorDeptModule.getInstance().getRootId());
            assertEquals(List.of("市场部", "研发部"), names(ContactorDeptModule.getInstance().getNodeContent("d1")));
            // the screen is masked while the files are read in
            h.waitFor("sync mask off", () -> broadcasts.contains("end_process"), 10000);
            assertEquals(List.of("begin_process", "contactorSyncFinish", "end_process"), broadcasts);

            // on the server: a user joins the sales department, which is renamed, and a user leaves
            Map<String, String> d12 = s.store.table("depts").find("deptID", "d12");
            s.store.table("depts").set(d12, "name", "市场销售部");
            s.store.table("users").add("userID", "u1005", "loginName", "sunqi", "password", "123456", "name", "孙七", "fullSpell", "sunqi",
                    "shortSpell", "sq", "staffNo", "S005", "corpCode", "demo", "deptID", "d12", "title", "销售", "email", "sunqi@demo.example",
                    "phone", "010-62000005", "mobile", "13800000005", "status", "active", "regDate", "2024-02-01");
            s.store.table("users").remove(s.store.table("users").find("userID", "u1004"));
            int index = ContactorDeptDAO.getCurrentDeptInfoIndex();
            broadcasts.clear();

            // log out and in again: the next login's sync fetches only the changes
            h.click("main_more_icon");
            item(h, "setting_main_listview", 5);
            h.click("sure");
            h.waitForScreen(LoginActivity.class, 20000);
            Flows.login(h, "zhangsan", "123456");
            ContactsOnServer.waitForVersion(h, v + 1, broadcasts);
            assertSameAsServerFiles(s, v + 1);
            assertNull(ContactorDeptModule.getInstance().getContactorDetail("u1004"));
            assertNull(ContactorDeptDAO.getParentId("u1004"));
            assertEquals(List.of("孙七", "王五"), names(ContactorDeptModule.getInstance().getNodeContent("d12")));
            // the changes were made in the other table, which is now the active one; no rollback is pending
            assertEquals(index == 1 ? 2 : 1, ContactorDeptDAO.getCurrentDeptInfoIndex());
            assertEquals("", ContactorDeptDAO.getRollbackVersion(h.app));
            assertEquals(List.of("contactorSyncFinish"), broadcasts);

            // what a person sees: the renamed department with its new member, titled like the others
            h.click("main_tab_contact");
            item(h, "contactor_list", 0);
            assertEquals(List.of("市场销售部/", "研发部/"), rows(h, "dept_list"));
            item(h, "dept_list", 0);
            assertEquals(List.of("孙七/销售", "王五/市场经理"), rows(h, "dept_list"));
        } finally {
            s.stop();
        }
    }
}

package com.lorretec.eweixin.portalUI.contactor;

import static com.lorretec.eweixin.portalUI.contactor.ContactsUi.item;
import static com.lorretec.eweixin.portalUI.contactor.ContactsUi.rows;
import static com.lorretec.eweixin.portalUI.contactor.ContactsUi.touchSideBar;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The department tree with its path bar and side index, and the search of contacts on the contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class DeptContactorBrowseTest {

    private static List<String> crumbs(AppHost h) {
        LinearLayout line = h.view("scrollLine");
        List<String> l = new ArrayList<>();
        for (int i = 0; i < line.getChildCount(); i++) l.add(((TextView) line.getChildAt(i)).getText().toString());
        return l;
    }

    @Test
    public void browseTheTreeUseTheSideIndexAndSearch() {
        StubServer s = TestServer.start();
        try {
            AppHost h = new AppHost();
            Flows.start(h, s, "S001", "zhangsan", "123456");
            ContactsUi.waitForContacts(h);

            h.click("main_tab_contact");
            item(h, "contactor_list", 0);
            h.waitForScreen(ShowDeptContactorActivity.class, 5000);
            assertEquals(List.of("示例公司"), crumbs(h));
            assertEquals(List.of("市场部/", "研发部/"), rows(h, "dept_list"));
            item(h, "dept_list", 1);
            assertEquals(List.of("示例公司", "研发部"), crumbs(h));
            assertEquals(List.of("移动组/", "赵六/部门经理"), rows(h, "dept_list"));
            item(h, "dept_list", 0);
            assertEquals(List.of("示例公司", "研发部", "移动组"), crumbs(h));
            assertEquals(List.of("张三/工程师", "李四/工程师"), rows(h, "dept_list"));

            // the side index moves the list to the first contact of a letter and shows the letter while touched
            assertArrayEquals(new String[] {"L", "1"}, touchSideBar(h, 'L'));
            assertArrayEquals(new String[] {"Z", "0"}, touchSideBar(h, 'Z'));

            // back up the path, then a contact opens its detail
            LinearLayout line = h.view("scrollLine");
            line.getChildAt(1).performClick();
            h.pump();
            assertEquals(List.of("示例公司", "研发部"), crumbs(h));
            item(h, "dept_list", 1);
            h.waitForScreen(ShowContactorDetailActivity.class, 5000);
            assertEquals("u1004", h.top().getIntent().getStringExtra("cid"));
            assertEquals("赵六", h.text("name"));
            h.click("array");
            h.waitForScreen(ShowDeptContactorActivity.class, 5000);
            h.click("contactor_back_name");
            h.waitForScreen(EWeixinMainActivity.class, 5000);

            // search by full or short spelling or name, on this device only (a tap on the search box first)
            h.focus("edit_text");
            h.type("edit_text", "li");
            assertEquals(List.of("李四/工程师", "赵六/部门经理"), rows(h, "contactor_list"));
            h.type("edit_text", "ww");
            assertEquals(List.of("王五/市场经理"), rows(h, "contactor_list"));
            h.type("edit_text", "张");
            assertEquals(List.of("张三/工程师"), rows(h, "contactor_list"));
            h.type("edit_text", "nobody");
            assertEquals(List.of(), rows(h, "contactor_list"));
            assertEquals(View.VISIBLE, h.view("no_result").getVisibility());
            // an empty keyword is no search: the list of the tab comes back (the module itself would match everyone)
            h.type("edit_text", "");
            assertEquals(List.of("企业通讯录/", "群组/", "公众号/"), rows(h, "contactor_list"));
            assertEquals(4, ContactorDeptModule.getInstance().searchContactor("").size());
            h.type("edit_text", "wangwu");
            item(h, "contactor_list", 0);
            h.waitForScreen(ShowContactorDetailActivity.class, 5000);
            assertEquals("u1003", h.top().getIntent().getStringExtra("cid"));
        } finally {
            s.stop();
        }
    }
}

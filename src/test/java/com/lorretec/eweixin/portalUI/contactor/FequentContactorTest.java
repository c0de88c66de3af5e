package com.lorretec.eweixin.portalUI.contactor;

import static com.lorretec.eweixin.portalUI.contactor.ContactsUi.clickText;
import static com.lorretec.eweixin.portalUI.contactor.ContactsUi.item;
import static com.lorretec.eweixin.portalUI.contactor.ContactsUi.longItem;
import static com.lorretec.eweixin.portalUI.contactor.ContactsUi.rows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portalUI.group.AddChatGroupActivity;
import com.lorretec.eweixin.portalUI.group.UpdateChatGroupActivity;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;

import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Frequent contacts: taken from the server at login, starred on a card, removed from the contacts tab, synced again. */
@RunWith(RobolectricTestRunner.class)
public class FequentContactorTest {

    private static void setOnServer(StubServer s, String ids) {
        Properties p = s.store.props("prefs/u1001");
        p.setProperty("frequent", ids);
        s.store.saveProps("prefs/u1001", p);
    }

    @Test
    public void syncAddAndRemoveFrequentContacts() {
        StubServer s = TestServer.start();
        try {
            AppHost h = new AppHost();
            setOnServer(s, "u1003");
            Flows.start(h, s, "S001", "zhangsan", "123456");
            ContactsUi.waitForContacts(h);
            h.click("main_tab_contact");
            h.waitFor("frequent contacts synced", () -> rows(h, "contactor_list").contains("王五/"), 20000);
            assertEquals(List.of("企业通讯录/", "群组/", "公众号/", "王五/"), rows(h, "contactor_list"));

            // add: the star on a card
            h.focus("edit_text");
            h.type("edit_text", "lisi");
            item(h, "contactor_list", 0);
            h.waitForScreen(ShowContactorDetailActivity.class, 5000);
            h.click("star");
            h.waitFor("starred", () -> h.toastShows("已添加到常用联系人"), 10000);
            h.click("array");
            h.waitForScreen(EWeixinMainActivity.class, 5000);
            assertEquals(List.of("企业通讯录/", "群组/", "公众号/", "李四/", "王五/"), rows(h, "contactor_list"));
            assertEquals("u1003,u1002", s.store.props("prefs/u1001").getProperty("frequent"));

            // remove: a long press on the contacts tab
            longItem(h, "contactor_list", 4);
            clickText(h, "删移常用联系人");
            h.waitFor("removed", () -> h.toastShows("移除常用联系人成功"), 10000);
            assertEquals(List.of("企业通讯录/", "群组/", "公众号/", "李四/"), rows(h, "contactor_list"));
            assertEquals("u1002", s.store.props("prefs/u1001").getProperty("frequent"));

            // changed elsewhere: the next sync adds what the server has and drops what it no longer has
            setOnServer(s, "u1004,u1003");
            ContactorDeptModule.getInstance().syncFequentContactor();
            h.pump();
            assertEquals(List.of("企业通讯录/", "群组/", "公众号/", "王五/", "赵六/"), rows(h, "contactor_list"));

            // the group member pickers offer the frequent contacts
            for (Class<? extends Activity> picker : List.of(AddChatGroupActivity.class, UpdateChatGroupActivity.class)) {
                h.top().startActivity(new Intent(h.top(), picker).putExtra("userID", "u1002"));
                h.waitForScreen(picker, 5000);
                ListView list = h.view("L_contactor_list");
                assertEquals(2, list.getCount() - list.getHeaderViewsCount());
                h.back();
            }
        } finally {
            s.stop();
        }
    }
}

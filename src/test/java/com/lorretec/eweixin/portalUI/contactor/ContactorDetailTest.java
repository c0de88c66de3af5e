package com.lorretec.eweixin.portalUI.contactor;

import static com.lorretec.eweixin.portalUI.contactor.ContactsUi.clickText;
import static com.lorretec.eweixin.portalUI.contactor.ContactsUi.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portalUI.chat.EWeixinChatSessionActivity;
import com.lorretec.eweixin.portalUI.email.EmailWriteActivity;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A contact's card and what can be done from it: star, call, SMS, mail, save to the phone, chat. */
@RunWith(RobolectricTestRunner.class)
public class ContactorDetailTest {

    private static String frequentOnServer(StubServer s) {
        return s.store.props("prefs/u1001").getProperty("frequent", "");
    }

    private static void open(AppHost h, String search) {
        h.click("main_tab_contact");
        h.focus("edit_text");
        h.type("edit_text", search);
        item(h, "contactor_list", 0);
        h.waitForScreen(ShowContactorDetailActivity.class, 5000);
    }

    @Test
    public void theCardOfAContactAndItsActions() {
        StubServer s = TestServer.start();
        PhoneContactsProvider.inserted.clear();
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        try {
            AppHost h = new AppHost();
            Flows.start(h, s, "S001", "zhangsan", "123456");
            ContactsUi.waitForContacts(h);

            open(h, "lisi");
            assertEquals("李四", h.text("name"));
            assertEquals("工程师", h.text("title"));
            assertEquals("移动组", h.text("dept"));
            assertEquals("示例公司", h.text("company"));
            assertEquals("13800000002", h.text("cell_phone"));
            assertEquals("010-62000002", h.text("phone"));
            assertEquals("lisi@demo.example", h.text("email"));

            // star: a frequent contact on the server and here, and back
            h.click("star");
            h.waitFor("starred", () -> h.toastShows("已添加到常用联系人"), 10000);
            assertEquals("u1002", frequentOnServer(s));
            assertTrue(ContactorDeptModule.getInstance().isFequentContactor("u1002"));
            h.click("star");
            h.waitFor("unstarred", () -> h.toastShows("已取消常用联系人"), 10000);
            assertEquals("", frequentOnServer(s));
            assertFalse(ContactorDeptModule.getInstance().isFequentContactor("u1002"));

            // call and SMS go to the phone's own apps
            h.click("call_cell_phone");
            Intent call = h.outside.get(h.outside.size() - 1);
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:13800000002", call.getDataString());
            h.click("phone_line");
            assertEquals("tel:010-62000002", h.outside.get(h.outside.size() - 1).getDataString());
            h.click("message_cell_phone");
            Intent sms = h.outside.get(h.outside.size() - 1);
            assertEquals(Intent.ACTION_SENDTO, sms.getAction());
            assertEquals("smsto:13800000002", sms.getDataString());

            // save to the phone's contacts: a raw contact with the mobile number and the name
            h.click("main_more_icon");
            clickText(h, "添加到手机通讯录");
            assertTrue(h.toast(), h.toastShows("已添加到手机通讯录"));
            List<Object[]> rows = PhoneContactsProvider.inserted;
            assertEquals(3, rows.size());
            assertEquals(ContactsContract.RawContacts.CONTENT_URI, rows.get(0)[0]);
            ContentValues phone = (ContentValues) rows.get(1)[1], name = (ContentValues) rows.get(2)[1];
            assertEquals("13800000002", phone.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
            assertEquals(Long.valueOf(1), phone.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
            assertEquals("李四", name.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));

            // mail: a new mail to the contact
            h.click("sendEmail");
            h.waitForScreen(EmailWriteActivity.class, 5000);
            assertEquals(List.of("lisi@demo.example"), h.top().getIntent().getStringArrayListExtra("REC_LIST"));
            h.top().finish();
            h.waitForScreen(ShowContactorDetailActivity.class, 5000);

            // chat: the screens above the main one close and the chat with the contact opens
            h.click("sendMsg");
            h.waitForScreen(EWeixinChatSessionActivity.class, 5000);
            assertEquals("u1002", h.top().getIntent().getStringExtra("SESSIONID"));

            // one's own card: no chat with oneself, no star
            h.top().finish();
            h.waitForScreen(EWeixinMainActivity.class, 5000);
            h.type("edit_text", "");
            open(h, "zhangsan");
            assertFalse(h.view("sendMsg").isEnabled());
            assertEquals(View.INVISIBLE, h.view("star").getVisibility());
        } finally {
            s.stop();
        }
    }
}

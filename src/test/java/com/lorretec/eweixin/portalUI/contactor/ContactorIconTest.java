package com.lorretec.eweixin.portalUI.contactor;

import static com.lorretec.eweixin.portalUI.contactor.ContactsUi.item;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;

import com.lorretec.common.db.DBHelper;
import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Contact icons: a contact shown with an icon on the server gets it downloaded in the background, then shown. */
@RunWith(RobolectricTestRunner.class)
public class ContactorIconTest {

    private static int queued() {
        Cursor c = DBHelper.getInstance().getDB("portalcommon").rawQuery("select count(*) from need_contactor_icon", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void iconsOfContactsShownAreDownloadedInTheBackground() throws Exception {
        StubServer s = TestServer.start();
        try {
            AppHost h = new AppHost();
            File icon = new File(Constants.APPDATADIR + "contactorIcon/u1002.png");
            icon.delete();
            Flows.start(h, s, "S001", "zhangsan", "123456");
            ContactsUi.waitForContacts(h);
            // the server has an icon for lisi only
            assertEquals("/photo/u1002.png", ContactorDeptModule.getInstance().getContactorDetail("u1002").url);

            // the department with lisi and zhangsan on screen
            h.click("main_tab_contact");
            item(h, "contactor_list", 0);
            item(h, "dept_list", 1);
            item(h, "dept_list", 0);
            h.waitFor("icon downloaded", () -> icon.isFile() && queued() == 0
                    && !ContactorDeptModule.getInstance().getContactorDetail("u1002").need_update_icon, 20000);
            assertArrayEquals(Files.readAllBytes(s.store.file("files/photo/u1002.png").toPath()), Files.readAllBytes(icon.toPath()));
            h.pump();

            // the list shows it in lisi's row once told; zhangsan has no icon on the server, so nothing was asked for him
            ListView list = h.view("dept_list");
            Bitmap shown = ((BitmapDrawable) list.getChildAt(1).findViewById(h.id("icon")).getBackground()).getBitmap();
            assertEquals(8, shown.getWidth());
            assertFalse(new File(Constants.APPDATADIR + "contactorIcon/u1001.png").exists());
        } finally {
            s.stop();
        }
    }
}

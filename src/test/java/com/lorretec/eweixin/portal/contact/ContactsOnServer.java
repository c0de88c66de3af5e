package com.lorretec.eweixin.portal.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.contact.vo.DeptInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import stubserver.StubServer;

/** The organisation as the stand-in server publishes it, and what the client made of it. */
final class ContactsOnServer {
    private ContactsOnServer() { }

    /** A contacts version this device has not seen (its data folder may hold an earlier run's), so the first login fetches the whole organisation. */
    static int freshVersion(StubServer s) {
        int v = (int) (100 + System.currentTimeMillis() / 1000 % 1000000);
        Properties p = s.store.props("contacts");
        p.setProperty("ver", String.valueOf(v));
        s.store.saveProps("contacts", p);
        return v;
    }

    /** The sync-mask and sync-end broadcasts, in the order sent (without their "EWeixin.JDJT." prefix). */
    static List<String> recordSyncBroadcasts(AppHost h) {
        List<String> l = new ArrayList<>();
        IntentFilter f = new IntentFilter();
        for (String a : new String[] {"EWeixin.JDJT.begin_process", "EWeixin.JDJT.end_process", "EWeixin.JDJT.contactorSyncFinish"}) f.addAction(a);
        h.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                l.add(intent.getAction().substring("EWeixin.JDJT.".length()));
            }
        }, f);
        return l;
    }

    static void waitForVersion(AppHost h, int ver, List<String> broadcasts) {
        h.waitFor("contacts version " + ver, () -> String.valueOf(ver).equals(ContactorDeptDAO.getCurrentDeptInfoVersion())
                && broadcasts.contains("contactorSyncFinish"), 30000);
    }

    /** Every line of the server's files is one contact or department of the client, field for field, under its parent. */
    static void assertSameAsServerFiles(StubServer s, int ver) throws Exception {
        for (String line : Files.readAllLines(s.store.file("files/contact/demo_user_" + ver + ".txt").toPath(), StandardCharsets.UTF_8)) {
            String[] v = line.split("\\|", -1);
            ContactorInfo c = ContactorDeptModule.getInstance().getContactorDetail(v[0]);
            assertNotNull("contact " + v[0], c);
            assertEquals(line, String.join("|", c.cid, c.name, c.displayName, c.company, c.dept, c.title, c.email, c.phone1, c.phone2,
                    c.cellPhone1, c.cellPhone2, c.fullSpell, c.shortspell, ContactorDeptDAO.getParentId(c.cid), c.url, c.loginName));
        }
        for (String line : Files.readAllLines(s.store.file("files/contact/demo_org_" + ver + ".txt").toPath(), StandardCharsets.UTF_8)) {
            String[] v = line.split("\\|", -1);
            assertEquals(v[1], ContactorDeptDAO.getParentId(v[0]));
            assertEquals(v[2], ContactorDeptModule.getInstance().getDeptNameFromId(v[0]));
        }
    }

    static List<String> names(List<DeptInfo> l) {
        List<String> n = new ArrayList<>();
        for (DeptInfo d : l) n.add(d.name);
        return n;
    }
}

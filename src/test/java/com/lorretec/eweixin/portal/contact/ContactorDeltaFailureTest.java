package com.lorretec.eweixin.portal.contact;

import static com.lorretec.eweixin.portal.contact.ContactsOnServer.assertSameAsServerFiles;
import static com.lorretec.eweixin.portal.contact.ContactsOnServer.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A delta the client can't take (a user without a name) changes nothing and is reported; once the server's data is right the next sync brings all of it. */
@RunWith(RobolectricTestRunner.class)
public class ContactorDeltaFailureTest {

    @Test
    public void aFailedDeltaChangesNothingAndTheNextSyncStartsAgainFromTheSameVersion() throws Exception {
        StubServer s = TestServer.start();
        try {
            AppHost h = new AppHost();
            int v = ContactsOnServer.freshVersion(s);
            List<String> broadcasts = ContactsOnServer.recordSyncBroadcasts(h);
            Flows.start(h, s, "S001", "zhangsan", "123456");
            ContactsOnServer.waitForVersion(h, v, broadcasts);
            int index = ContactorDeptDAO.getCurrentDeptInfoIndex();
            broadcasts.clear();
            s.store.table("users").add("userID", "u1005", "loginName", "sunqi", "name", "孙七", "corpCode", "demo", "deptID", "d12", "status", "active");
            Map<String, String> bad = s.store.table("users").add("userID", "u1006", "loginName", "zhouba", "name", "", "corpCode", "demo",
                    "deptID", "d12", "status", "active");

            ContactorDeptModule.getInstance().syncContactors();
            assertEquals(String.valueOf(v), ContactorDeptDAO.getCurrentDeptInfoVersion());
            assertEquals(String.valueOf(v), ContactorDeptDAO.getRollbackVersion(h.app));
            assertEquals(index, ContactorDeptDAO.getCurrentDeptInfoIndex());
            assertNull(ContactorDeptModule.getInstance().getContactorDetail("u1005"));
            assertEquals(List.of("王五"), names(ContactorDeptModule.getInstance().getNodeContent("d12")));
            h.pump();
            assertTrue(broadcasts.isEmpty());
            // the failure went to the server as the device's log file
            File log = s.store.file("files/phoneLog/" + DeviceManager.getInstance().getDeviceID() + ".txt");
            h.waitFor("error log uploaded", log::isFile, 10000);
            assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("新增员工操作失败"));

            s.store.table("users").set(bad, "name", "周八");
            ContactorDeptModule.getInstance().syncContactors();
            assertEquals(String.valueOf(v + 2), ContactorDeptDAO.getCurrentDeptInfoVersion());
            assertEquals("", ContactorDeptDAO.getRollbackVersion(h.app));
            assertEquals(index == 1 ? 2 : 1, ContactorDeptDAO.getCurrentDeptInfoIndex());
            assertEquals(List.of("周八", "孙七", "王五"), names(ContactorDeptModule.getInstance().getNodeContent("d12")));
            assertSameAsServerFiles(s, v + 2);
            h.pump();
            assertEquals(List.of("contactorSyncFinish"), broadcasts);
        } finally {
            s.stop();
        }
    }
}

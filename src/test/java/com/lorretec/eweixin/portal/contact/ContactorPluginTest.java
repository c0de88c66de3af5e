package com.lorretec.eweixin.portal.contact;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.host.WasPage;
import com.lorretec.eweixin.portalUI.contactor.SelectContactorActivity;
import com.lorretec.eweixin.portalUI.was.App0Activity;

import stubserver.StubServer;

/** Plugin "contactor" (registered by the app for its web apps): the contact picker opens with the page's choice, its confirmation or its cancel comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class ContactorPluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void chooseContactors() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");

        // the page's choice (login names; unknown ones dropped) is in the picker; confirmed as it is
        String id = page.exec("contactor", "chooseContactors", "initList", "lisi,nobody", "isSimple", "false");
        h.waitForScreen(SelectContactorActivity.class, 10000);
        h.click("count_text");
        h.waitForScreen(App0Activity.class, 10000);
        String[] r = page.answer(id);
        assertEquals("0", r[0]);
        System.out.println("CONTACTOR " + r[1]);

        // given up with back
        id = page.exec("contactor", "chooseContactors");
        h.waitForScreen(SelectContactorActivity.class, 10000);
        h.click("contactor_back_name");
        h.waitForScreen(App0Activity.class, 10000);
        assertEquals("{retCode:-1,msg:'user cancel'}", page.answer(id)[1]);
    }
}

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

/** Plugin "contactor" (registered by the app for its web apps): the contact picker opens with the page's choice (unknown login names dropped) and its confirmation comes back. */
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
        assertEquals("{retCode:'0',selects:'[{loginName:\"lisi\",userName:\"李四\",position:\"工程师\",depart:\"移动组\"}]'}", r[1]);

        // without a choice and without isSimple: the picker opens empty; a confirmation with nobody chosen is an empty list
        id = page.exec("contactor", "chooseContactors");
        h.waitForScreen(SelectContactorActivity.class, 10000);
        h.click("count_text");
        h.waitForScreen(App0Activity.class, 10000);
        assertEquals("{retCode:'0',selects:'[]'}", page.answer(id)[1]);
    }
}

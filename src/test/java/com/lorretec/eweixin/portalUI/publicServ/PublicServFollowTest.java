package com.lorretec.eweixin.portalUI.publicServ;

import static com.lorretec.eweixin.portalUI.publicServ.PubServUi.names;
import static com.lorretec.eweixin.portalUI.publicServ.PubServUi.serverFollows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** 添加公众号: the followable services, refreshed from the server; follow one, find it in my services, unfollow it. */
@RunWith(RobolectricTestRunner.class)
public class PublicServFollowTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void findFollowSeeInMyServicesAndUnfollow() {
        AppHost h = new AppHost();
        PubServUi.start(h, server);

        h.click("main_plus_icon");
        h.tap("添加公众号");
        h.waitForScreen(AddPublicServActivity.class, 5000);
        List<String> listed = names(h, "add_public_serv_list");
        assertTrue(listed.toString(), listed.contains("IT服务台") && listed.contains("食堂"));
        assertFalse("the forced service is followed already", listed.contains("公司新闻"));

        // a service the corp adds now shows after a refresh
        server.store.table("pubsrv").add("serviceID", "S04", "serviceName", "差旅服务", "description", "差旅预订与报销",
                "icon", "/pubsrv/S03.png", "priority", "4", "forcedRelation", "0", "relatedAppID", "", "lastUpdate", "20240301120000", "menu", "");
        h.click("refresh");
        h.waitFor("refreshed", () -> h.toastShows("更新完成"), 10000);
        assertTrue(names(h, "add_public_serv_list").contains("差旅服务"));

        h.tap("差旅服务");
        h.waitForScreen(FollowPublicServActivity.class, 5000);
        assertEquals("关注", h.text("public_btn_follow"));
        h.click("public_btn_follow");
        h.waitFor("followed", () -> h.toastShows("关注成功"), 10000);
        h.waitForScreen(AddPublicServActivity.class, 5000);
        assertTrue(serverFollows(server), serverFollows(server).contains("S04"));
        assertFalse(names(h, "add_public_serv_list").contains("差旅服务"));
        h.click("contactor_back_name");
        h.waitForScreen(EWeixinMainActivity.class, 5000);

        // my services: contacts, third row
        h.click("main_tab_contact");
        android.widget.AdapterView<?> contacts = h.view("contactor_list");
        contacts.performItemClick(contacts.getChildAt(2), 2, contacts.getItemIdAtPosition(2));
        h.pump();
        h.waitForScreen(ShowPublicServActivity.class, 5000);
        h.waitFor("listed", () -> names(h, "show_list").contains("差旅服务"), 5000);
        assertTrue(names(h, "show_list").contains("公司新闻"));

        h.tap("差旅服务");
        h.waitForScreen(FollowPublicServActivity.class, 5000);
        assertEquals("取消关注", h.text("public_btn_follow"));
        h.click("public_btn_follow");
        h.click("sure");
        h.waitFor("unfollowed", () -> h.toastShows("取消关注"), 10000);
        h.waitForScreen(ShowPublicServActivity.class, 5000);
        assertFalse(serverFollows(server).contains("S04"));
        h.waitFor("gone from my services", () -> !names(h, "show_list").contains("差旅服务"), 5000);
    }
}

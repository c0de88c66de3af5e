package com.lorretec.eweixin.portalUI.publicServ;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorretec.common.db.DBHelper;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.portal.publicserver.PublicServerModule;
import com.lorretec.eweixin.portal.publicserver.PublicSrv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import stubserver.StubServer;

/** What a person does on the public-service screens, and what the app and the server hold. */
final class PubServUi {
    private PubServUi() { }

    /** wangwu (S003), who follows the services in follows on the server, from the launcher to the main screen; the services' details are in. */
    static void start(AppHost h, StubServer s, String... follows) {
        Properties p = s.store.props("prefs/u1003");
        p.setProperty("follow", String.join(",", follows));
        s.store.saveProps("prefs/u1003", p);
        Flows.start(h, s, "S003", "wangwu", "abc123");
        List<String> want = new ArrayList<>(Arrays.asList(follows));
        want.add("S01");
        h.waitFor("my services synced", () -> {
            List<String> mine = new ArrayList<>();
            for (PublicSrv srv : PublicServerModule.getInstance().getAllMyPublicSrvs()) if (srv.descs != null && !srv.descs.isEmpty()) mine.add(srv.sid);
            return mine.containsAll(want);
        }, 30000);
    }

    /** The follows the server keeps for wangwu. */
    static String serverFollows(StubServer s) {
        return s.store.props("prefs/u1003").getProperty("follow", "");
    }

    /** The service names a list of services shows (its adapter's rows). */
    static List<String> names(AppHost h, String listId) {
        AdapterView<?> list = h.view(listId);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            l.add(((TextView) row.findViewById(h.id("public_serv_name"))).getText().toString());
        }
        return l;
    }

    /** Rows of a query on one of the app's DBs (portaluser, portalcommon), each as its columns joined by '|'. */
    static List<String> rows(String db, String sql, String... args) {
        List<String> l = new ArrayList<>();
        Cursor c = DBHelper.getInstance().getDB(db).rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) b.append(i > 0 ? "|" : "").append(c.getString(i));
                l.add(b.toString());
            }
        } finally {
            c.close();
        }
        return l;
    }
}

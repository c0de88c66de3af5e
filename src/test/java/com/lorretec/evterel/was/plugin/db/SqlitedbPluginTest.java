package com.lorretec.evterel.was.plugin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.host.WasPage;

import stubserver.StubServer;

/** Plugin "sdb": the app's SQLite database through connections and cursors, transactions, shared databases restored and removed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class SqlitedbPluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    private static String value(String[] answer, String name) {
        return answer[1].replaceAll("^.*" + name + ":'([^']*)'.*$", "$1");
    }

    @Test
    public void database() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        String conn = value(page.call("sdb", "open"), "connID");
        assertTrue(new File(Constants.APPDATADIR + "A1001/A1001.db").isFile());
        assertEquals("0", page.call("sdb", "execute", "connID", conn, "sql", "create table note(id integer primary key, title text, score real);"
                + "insert into note(title, score) values('周一/;例会', 1.5)")[0]);
        assertEquals("{rowID:'2'}", page.call("sdb", "execute", "connID", conn, "sql", "insert into note(title, score) values('\"周报\"', 2)", "getNewRowID", "true")[1]);
        assertEquals("{getRowsAffected:'2'}", page.call("sdb", "execute", "connID", conn, "sql", "update note set score = score + 1", "getRowsAffected", "true")[1]);

        String cur = value(page.call("sdb", "query", "connID", conn, "sql", "select id, title, score from note order by id"), "cursorID");
        assertEquals("{EOF:'0',recordCount:'1',record:'[{0:1,1:\"周一;例会\",2:2.5}]'}", page.call("sdb", "next", "cursorID", cur, "colsTypeDef", "I,S,F")[1]);
        assertEquals("{EOF:'1',recordCount:'1',record:'[{0:2,1:\"\\\\\\\"周报\\\\\\\"\",2:3.0}]'}", page.call("sdb", "next", "cursorID", cur, "readCount", "5")[1]);
        assertEquals("0", page.call("sdb", "releaseCursor", "cursorID", cur)[0]);
        assertEquals("1", page.call("sdb", "next", "cursorID", cur, "colsTypeDef", "I")[0]);

        // a rolled back insert leaves no row, a committed one stays
        page.call("sdb", "beginTransaction", "connID", conn);
        page.call("sdb", "execute", "connID", conn, "sql", "insert into note(title) values('草稿')");
        assertEquals("0", page.call("sdb", "rollbackTransaction", "connID", conn)[0]);
        page.call("sdb", "beginTransaction", "connID", conn);
        page.call("sdb", "execute", "connID", conn, "sql", "insert into note(title) values('定稿')");
        assertEquals("0", page.call("sdb", "commitTransaction", "connID", conn)[0]);
        cur = value(page.call("sdb", "query", "connID", conn, "sql", "select title from note where id > 2"), "cursorID");
        assertEquals("{EOF:'1',recordCount:'1',record:'[{0:\"定稿\"}]'}", page.call("sdb", "next", "cursorID", cur, "colsTypeDef", "S", "readCount", "9")[1]);

        // bad SQL, an unknown connection
        assertEquals("9", page.call("sdb", "execute", "connID", conn, "sql", "insert into nosuch values(1)")[0]);
        assertEquals("1", page.call("sdb", "execute", "connID", "424242", "sql", "select 1")[0]);
        assertEquals("0", page.call("sdb", "close", "connID", conn)[0]);
        assertEquals("1", page.call("sdb", "close", "connID", conn)[0]);

        // a shared database: opened by name, restored from a file of the app, removed; a name outside their folder is refused
        String team = value(page.call("sdb", "open", "dbname", "team"), "connID");
        page.call("sdb", "execute", "connID", team, "sql", "create table t(x)");
        page.call("sdb", "close", "connID", team);
        assertEquals("0", page.call("sdb", "exists", "dbname", "team")[0]);
        assertEquals("1", page.call("sdb", "exists", "dbname", "team2")[0]);
        page.call("file", "saveFileContent", "filepath", "private://backup.db", "content", "backup");
        assertEquals("0", page.call("sdb", "restore", "dbname", "team2", "sourceDBPath", "private://backup.db")[0]);
        assertEquals("0", page.call("sdb", "exists", "dbname", "team2")[0]);
        assertEquals("{retCode:1,msg:'source db file not exists.'}", page.call("sdb", "restore", "dbname", "team3", "sourceDBPath", "private://none.db")[1]);
        assertEquals("0", page.call("sdb", "remove", "dbname", "team")[0]);
        assertEquals("1", page.call("sdb", "exists", "dbname", "team")[0]);
        assertEquals("{retCode:9,msg:'invalid dbname'}", page.call("sdb", "open", "dbname", "../../A1002/A1002")[1]);
    }
}

package com.lorretec.eweixin.portalUI.system;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.eweixin.host.AppHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tool that builds the contacts DB from org.csv and user.csv on external storage. The tool names the device path
 * /sdcard itself, so on this host the test puts its two files there and removes what it made.
 */
@RunWith(RobolectricTestRunner.class)
public class GenDBActivityTest {

    private static List<String> rows(SQLiteDatabase db, String sql) {
        List<String> l = new ArrayList<>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) b.append(i == 0 ? "" : "|").append(c.getString(i));
            l.add(b.toString());
        }
        c.close();
        return l;
    }

    @Test
    public void buildsTheContactsDbFromTwoCsvFiles() throws Exception {
        File sdcard = new File("/sdcard");
        boolean made = !sdcard.exists() && sdcard.mkdirs();
        File org = new File(sdcard, "org.csv"), user = new File(sdcard, "user.csv"), db = new File(sdcard, "portalcommon.db");
        try {
            Files.write(org.toPath(), "g1|root|总部\ng2|g1|财务部\n".getBytes(StandardCharsets.UTF_8));
            Files.write(user.toPath(), ("c1|陈一|陈一|总部公司|财务部|会计|chen@x.example|010-1||13900000001||chenyi|cy|g2||chenyi\n"
                    + "c2|Bob|Bob|总部公司|总部|司机|bob@x.example|||13900000002||bob|b|g1|/photo/c2.png|bob\n").getBytes(StandardCharsets.UTF_8));

            AppHost h = new AppHost();
            // started by name, as a developer starts it (it has no entry in the app)
            h.app.startActivity(new Intent(h.app, GenDBActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            h.pump();
            h.waitForScreen(GenDBActivity.class, 5000);
            assertEquals("4", h.text("tv_db_ver"));
            assertEquals("20150728000115", h.text("tv_data_ver"));
            h.click("btn_create");
            h.waitFor("database made", () -> "创建成功！".equals(h.toast()), 20000);

            SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try {
                assertEquals(List.of("20150728000115"), rows(d, "select version from dept_info_version"));
                assertEquals(List.of("1"), rows(d, "select _index from info_index"));
                assertEquals(List.of("g1|root|1|总部|null|null", "g2|g1|1|财务部|null|null", "c1|g2|2|陈一|会计|C", "c2|g1|2|Bob|司机|B"),
                        rows(d, "select dept_id, parent_id, type, name, title, first_letter from dept_info_1"));
                assertEquals(List.of("c1|陈一|陈一||0|C|chenyi|cy|财务部|会计|13900000001|chen@x.example|chenyi",
                        "c2|Bob|Bob|/photo/c2.png|1|B|bob|b|总部|司机|13900000002|bob@x.example|bob"),
                        rows(d, "select cid, display_name, name, url, need_update_icon, first_letter, fullspell, shortspell, dept, title,"
                                + " cell_phone_1, email, login_name from contactor_1"));
            } finally {
                d.close();
            }
        } finally {
            org.delete();
            user.delete();
            db.delete();
            new File(sdcard, "portalcommon.db-journal").delete();
            if (made) sdcard.delete();
        }
    }
}

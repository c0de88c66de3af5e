package com.lorretec.evterel.was.plugin.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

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
import com.lorretec.eweixin.portalUI.was.App0Activity;

import stubserver.StubServer;

/** Plugin "file": an app's own files (save, read, info, list, copy, delete), its paths, and documents viewed in DocViewActivity or another app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class FilePluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void filesOfTheApp() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        File priv = new File(Constants.APPTRANSFILE + "A1001");

        // save: text, then base64; an existing file is kept unless override; an unknown content type is refused
        assertEquals("0", page.call("file", "saveFileContent", "filepath", "private://a.txt", "content", "第一份笔记")[0]);
        assertEquals("{retCode:1,msg:'file exists.'}", page.call("file", "saveFileContent", "filepath", "private://a.txt", "content", "x")[1]);
        assertEquals("0", page.call("file", "saveFileContent", "filepath", "private://a.txt", "content", "第二份笔记，更长", "override", "true")[0]);
        assertEquals("0", page.call("file", "saveFileContent", "filepath", "private://b.bin", "contentType", "2", "content", "AAEC")[0]);
        assertEquals("{retCode:2,msg:'invalid contentType.'}", page.call("file", "saveFileContent", "filepath", "private://c", "contentType", "7", "content", "x")[1]);
        assertEquals("第二份笔记，更长", new String(Files.readAllBytes(new File(priv, "a.txt").toPath()), "UTF-8"));

        // read, info, exists
        assertEquals("{content:'第二份笔记，更长'}", page.call("file", "getFileContent", "filepath", "private://a.txt")[1]);
        assertEquals("{content:'AAEC'}", page.call("file", "getFileContent", "filepath", "private://b.bin", "filetype", "2")[1]);
        assertTrue(page.call("file", "info", "filepath", "private://b.bin")[1].startsWith("{isDir:'0',size:'3',lastModifyTime:'"));
        assertEquals("0", page.call("file", "exists", "filepath", "private://a.txt")[0]);
        assertEquals("1", page.call("file", "exists", "filepath", "private://none.txt")[0]);

        // list by size, largest first; a file is not a folder
        String[] r = page.call("file", "listDir", "filepath", "private://", "sortField", "size", "sortType", "desc");
        assertTrue(r[1], r[1].matches("\\{files:'\\[\\{name:\"a\\.txt\",path:\"private://a\\.txt\",isDir:0,size:24,lastModifyTime:\"\\d+\"\\},"
                + "\\{name:\"b\\.bin\",path:\"private://b\\.bin\",isDir:0,size:3,lastModifyTime:\"\\d+\"\\}\\]'\\}"));
        assertEquals("2", page.call("file", "listDir", "filepath", "private://a.txt")[0]);

        // copy into a new folder, the app's own OS paths
        assertEquals("0", page.call("file", "copy", "source", "private://a.txt", "target", "public://shared/a.txt")[0]);
        assertTrue(new File(Constants.APPTRANSFILE + "common/shared/a.txt").isFile());
        assertEquals("{OSPath:'" + Constants.APPDIR + "A1001/index.html'}", page.call("file", "getFileOSPath", "EvteRelPath", "app://index.html")[1]);

        // delete: the app's package is not for deleting; a file and a folder are
        assertEquals("1", page.call("file", "delete", "filepath", "app://index.html")[0]);
        assertTrue(new File(Constants.APPDIR + "A1001/index.html").isFile());
        assertEquals("0", page.call("file", "delete", "filepath", "private://b.bin")[0]);
        assertEquals("0", page.call("file", "delete", "filepath", "public://shared")[0]);
        assertTrue(!new File(Constants.APPTRANSFILE + "common/shared").exists());
        assertEquals("{retCode:2,msg:'file not exists.'}", page.call("file", "delete", "filepath", "private://b.bin")[1]);

        // a document in the runtime's viewer: its extra buttons; the one tapped comes back with the call's args
        String id = page.exec("file", "viewdoc", "filepath", "private://a.txt", "useWebview", "true", "otherButton", "保存,分享");
        h.waitForScreen(DocViewActivity.class, 10000);
        WasFlows.tap(h, "分享");
        h.waitForScreen(App0Activity.class, 10000);
        r = page.answer(id);
        assertEquals("0", r[0]);
        assertTrue(r[1], r[1].contains("filepath:'private://a.txt'") && r[1].endsWith("buttonIndex:'2'}"));

        // or in another app, from a copy it may read
        page.exec("file", "viewdoc", "filepath", "private://a.txt");
        Intent view = h.outside.get(h.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("第二份笔记，更长", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "UTF-8"));
    }
}

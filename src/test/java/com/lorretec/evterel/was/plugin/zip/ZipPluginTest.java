package com.lorretec.evterel.was.plugin.zip;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.lorretec.evterel.was.Constants;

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

import stubserver.StubServer;

/** Plugin "zip": a folder or a list of files into a zip of the app, and back out; a list without a target, or no such file, is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class ZipPluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    private static List<String> entries(File zip) throws Exception {
        List<String> l = new ArrayList<>();
        try (ZipFile z = new ZipFile(zip)) {
            for (ZipEntry e : Collections.list(z.entries())) l.add(e.getName());
        }
        Collections.sort(l);
        return l;
    }

    @Test
    public void zipAndUnzip() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        File priv = new File(Constants.APPTRANSFILE + "A1001");
        page.call("file", "saveFileContent", "filepath", "private://docs/a.txt", "content", "甲");
        page.call("file", "saveFileContent", "filepath", "private://docs/b.txt", "content", "乙乙");

        assertEquals("{zipFilePath:'private://docs.zip'}", page.call("zip", "zip", "FolderPath", "private://docs", "zipFilePath", "private://docs.zip")[1]);
        assertEquals(Arrays.asList("a.txt", "b.txt"), entries(new File(priv, "docs.zip")));
        assertEquals("{zipFilePath:'private://two.zip'}", page.call("zip", "zip", "toZipFiles", "private://docs/a.txt,private://docs/b.txt", "zipFilePath", "private://two.zip")[1]);
        assertEquals(Arrays.asList("a.txt", "b.txt"), entries(new File(priv, "two.zip")));
        assertEquals("{retCode:8,msg:'zipFilePath参数未指定'}", page.call("zip", "zip", "toZipFiles", "private://docs/a.txt")[1]);
        assertEquals("1", page.call("zip", "zip", "toZipFiles", "private://docs/none.txt", "zipFilePath", "private://x.zip")[0]);

        assertEquals("{outPath:'private://out/'}", page.call("zip", "unzip", "zipFilePath", "private://two.zip", "outPath", "private://out/")[1]);
        assertEquals("乙乙", new String(Files.readAllBytes(new File(priv, "out/b.txt").toPath()), "UTF-8"));
        assertEquals("1", page.call("zip", "unzip", "zipFilePath", "private://none.zip", "outPath", "private://out2/")[0]);
    }
}

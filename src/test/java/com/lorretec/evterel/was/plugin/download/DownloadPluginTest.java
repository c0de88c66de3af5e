package com.lorretec.evterel.was.plugin.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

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

/** Plugin "download": a file of the server into the app's files, its progress kept coming to the page; a file the server does not have fails. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class DownloadPluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void downloadFromTheServer() throws Exception {
        byte[] report = new byte[70000];
        for (int i = 0; i < report.length; i++) report[i] = (byte) ('a' + i % 26);
        File onServer = s.store.file("files/notes/report.txt");
        onServer.getParentFile().mkdirs();
        Files.write(onServer.toPath(), report);
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");

        String id = page.exec("download", "download", "url", "/notes/report.txt", "path", "private://report.txt", "taskflag", "true");
        h.waitFor("download done", () -> {
            String[] r = Browser.callback(page.view, id);
            return r != null && "false".equals(r[2]);
        }, 30000);
        List<String[]> answers = Browser.callbacks(page.view, id);
        assertEquals("{retCode:'0',progress:'100',path:'private://report.txt'}", answers.get(answers.size() - 1)[1]);
        assertTrue(answers.size() >= 2);
        assertTrue(answers.get(0)[1], answers.get(0)[1].startsWith("{retCode:'0',path:'private://report.txt',progress:'") && "true".equals(answers.get(0)[2]));
        assertArrayEquals(report, Files.readAllBytes(new File(Constants.APPTRANSFILE + "A1001/report.txt").toPath()));
        assertEquals("{progress:'100',taskstate:'4'}", page.call("download", "getTaskFinishPart", "url", "/notes/report.txt")[1]);

        String[] r = page.answer(page.exec("download", "download", "url", "/notes/none.txt", "path", "private://none.txt", "taskflag", "true"), 30000);
        assertTrue(r[0], !"0".equals(r[0]));
    }
}

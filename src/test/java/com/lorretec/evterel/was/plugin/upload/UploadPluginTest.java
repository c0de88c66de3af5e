package com.lorretec.evterel.was.plugin.upload;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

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

/** Plugin "upload": a file of the app sent to the server (it lands at the url); no path or a missing file is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class UploadPluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void uploadToTheServer() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        page.call("file", "saveFileContent", "filepath", "private://minutes.txt", "content", "会议纪要：下周一发布");
        String id = page.exec("upload", "upload", "url", "/notes/up/minutes.txt", "path", "private://minutes.txt", "taskflag", "true");
        h.waitFor("upload done", () -> {
            String[] r = Browser.callback(page.view, id);
            return r != null && "false".equals(r[2]);
        }, 30000);
        assertEquals("{progress:'100',retCode:'0',path:'private://minutes.txt'}", Browser.callback(page.view, id)[1]);
        assertEquals("会议纪要：下周一发布", new String(Files.readAllBytes(s.store.file("files/notes/up/minutes.txt").toPath()), "UTF-8"));

        assertEquals("{retCode:-2,msg:'path is null'}", page.call("upload", "upload", "url", "/notes/up/x.txt")[1]);
        assertEquals("{retCode:404,msg:'upload file not exist!'}", page.call("upload", "upload", "url", "/notes/up/x.txt", "path", "private://none.txt")[1]);
    }
}

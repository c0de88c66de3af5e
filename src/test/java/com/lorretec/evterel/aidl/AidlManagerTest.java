package com.lorretec.evterel.aidl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.bean.message.SendMessageResp;
import com.lorretec.evterel.engine.modal.clock.Clock;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.host.WasPage;
import com.lorretec.eweixin.portalUI.was.App0Activity;

import LordaVik.MsgFormat;
import stubserver.StubServer;

/** The engine service as a web-app process reaches it: EasyMIAIDL, bound by that process's AidlManager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class AidlManagerTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aWebAppProcessUsesTheEngineService() throws Exception {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        WasFlows.workspace(h);
        WasFlows.open(h, "A1001", "记事本");
        h.waitForScreen(App0Activity.class, 20000);
        WasPage page = new WasPage(h, h.top()).ready();
        h.enterProcessOf(page.activity);
        AidlManager aidl = AidlManager.getInstance();
        assertTrue(aidl.isInited());

        // who and how: the user, online, the user's account in this app, the running apps, the engine's clock
        assertEquals("zhangsan", aidl.getUser().getUserName());
        assertEquals("u1001", aidl.getUser().getUserId());
        assertEquals(1, aidl.getCurrentNetType());
        assertEquals("zhangsan.notes", aidl.getAppAccount("A1001"));
        assertEquals(Arrays.asList("A1001"), Arrays.asList(aidl.getRunningApps()));
        String[] clock = aidl.getClockTime();
        assertEquals(Clock.getInstance().getID(), clock[0]);
        assertTrue(Math.abs(Long.parseLong(clock[1]) - Clock.getInstance().now()) < 1000);

        // a request through the engine's message link, answered by the server's url handler
        SendMessageResp r = aidl.sendMessage("/msgMgr/getMessages", "{}".getBytes(StandardCharsets.UTF_8), "A1001", new HashMap<>(), MsgFormat.Text);
        assertEquals(0, r.retCode);
        assertTrue(r.content, r.content.contains("\"errorCode\":0"));

        // the app's badge on its workspace tile
        aidl.updateAppBadge("A1001", 3);
        h.pump();
        assertEquals(3, aidl.getAppBadge("A1001"));
        assertEquals(3, AppModule.getInstance().getApp("A1001").getIconNum());

        // app messages: none yet for this app
        assertNull(aidl.getAppMsg("A1001", "no-such-message"));

        // a file up: sent in parts, committed, and done once the server reports the transfer result
        File src = new File(Constants.APPDATADIR + "A1001/note.txt");
        src.getParentFile().mkdirs();
        Files.write(src.toPath(), "a note written in the app".getBytes(StandardCharsets.UTF_8));
        Events up = new Events();
        assertEquals(0, aidl.startUpLoad("A1001", "/notes/u1001/note.txt", src.getPath(), 1, up));
        h.waitFor("upload done", () -> up.has("finish"), 20000);
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(server.store.file("files/notes/u1001/note.txt").toPath()));

        // and a file down into the app's data
        File dst = new File(Constants.APPDATADIR + "A1001/S01.png");
        Events down = new Events();
        assertEquals(0, aidl.startDownLoad("A1001", "/pubsrv/S01.png", dst.getPath(), 1, down));
        h.waitFor("download done", () -> down.has("finish"), 20000);
        assertArrayEquals(Files.readAllBytes(server.store.file("files/pubsrv/S01.png").toPath()), Files.readAllBytes(dst.toPath()));
    }

    /** A transfer's callbacks in the app process, in order. */
    static final class Events implements TransferCallBack {
        final List<String> list = new ArrayList<>();
        boolean has(String e) { synchronized (list) { return list.contains(e); } }
        private void add(String e) { synchronized (list) { list.add(e); } }
        public void onProgress(String taskId, int percent) { add("progress " + percent); }
        public void onFinish(String taskId, String path) { add("finish"); }
        public void onFailed(String taskId, int errorCode, String errMsg) { add("failed " + errorCode + " " + errMsg); }
        public void onPause(String taskId) { add("pause"); }
        public void onStop(String taskId) { add("stop"); }
    }
}

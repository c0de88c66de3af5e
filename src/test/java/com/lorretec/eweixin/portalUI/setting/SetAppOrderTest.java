package com.lorretec.eweixin.portalUI.setting;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The workspace's app order: the user's app_sort file is fetched at start, changed by dragging, and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class SetAppOrderTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    private static List<String> deskOrder() {
        List<String> l = new ArrayList<>();
        for (App a : AppModule.getInstance().getUserApps()) l.add(a.getAppId());
        return l;
    }

    private static void touch(ListView list, int action, View row) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
        list.onTouchEvent(e);
        e.recycle();
    }

    private static String rowText(AppHost h, ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(h.id("drag_list_item_text"))).getText().toString();
    }

    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    public void orderFileComesFromTheServerAndDraggedOrderGoesBack() throws Exception {
        // the order the user saved on another device: calculator before notes
        File remote = server.store.file("files/userSettings/app_sort/u1001.json");
        remote.getParentFile().mkdirs();
        Files.write(remote.toPath(), "{\"app_sort\":[\"A2001\",\"A1001\"]}".getBytes(StandardCharsets.UTF_8));

        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        h.waitFor("order fetched", () -> deskOrder().equals(List.of("A2001", "A1001")), 30000);

        SettingTest.openRow(h, 4);
        h.waitForScreen(SetAppOrderActivity.class, 5000);
        ListView list = h.view("dragList");
        assertEquals("计算器", rowText(h, list, 1));

        // long-press notes (row 2), drag it onto row 1, let go
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(1));
        touch(list, MotionEvent.ACTION_UP, list.getChildAt(1));
        h.pump();
        assertEquals("记事本", rowText(h, list, 1));

        h.click("submit_order");
        h.waitFor("saved", () -> !(h.top() instanceof SetAppOrderActivity), 20000);
        h.waitFor("uploaded", () -> read(remote).replace(" ", "").equals("{\"app_sort\":[\"A1001\",\"A2001\"]}"), 10000);
        assertEquals(List.of("A1001", "A2001"), deskOrder());
    }
}

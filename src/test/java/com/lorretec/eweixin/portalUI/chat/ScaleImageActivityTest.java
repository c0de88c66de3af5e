package com.lorretec.eweixin.portalUI.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.contactor.SelectContactorActivity;
import com.lorretec.eweixin.portalUI.groupSend.RecordListActivity;
import com.lorretec.eweixin.portalUI.groupSend.SendActivity;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The picture viewer ScaleImageActivity, which the mass-message assistant's records open. */
@RunWith(RobolectricTestRunner.class)
public class ScaleImageActivityTest {
    private StubServer s;
    private AppHost h;

    @Before
    public void setUp() {
        s = TestServer.start();
        h = new AppHost();
        DevicePictures.install();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void showsASentPictureOfTheMassAssistant() throws Exception {
        Properties p = s.store.props("prefs/u1001");
        p.setProperty("plugin.massAssit", "true");
        s.store.saveProps("prefs/u1001", p);
        ChatFlows.startAsZhangsan(h, s);
        h.click("main_more_icon");
        h.tap("工具");
        h.tap("群发助手");
        h.click("tv_send");
        h.waitForScreen(RecordListActivity.class, 5000);

        // a picture from the camera to lisi
        h.click("btn_send");
        h.waitForScreen(SelectContactorActivity.class, 10000);
        View search = h.view("edit_text");
        search.requestFocus();
        shadowOf(h.top()).setCurrentFocus(search);
        AdapterView<?> found = h.view("contactor_list");
        h.waitFor("lisi found", () -> {
            h.type("edit_text", "");
            h.type("edit_text", "lisi");
            return found.getChildCount() > 0;
        }, 20000);
        found.performItemClick(found.getChildAt(0), 0, 0);
        h.pump();
        h.click("count_text");
        h.waitForScreen(SendActivity.class, 10000);
        h.click("send_plus");
        h.passTime(300);
        h.click("want_send_image");
        h.tap("拍照");
        Intent camera = h.outside.get(h.outside.size() - 1);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        DevicePictures.writeJpeg(new File(out.getPath()), 640, 480, Color.BLUE);
        h.answer(camera, Activity.RESULT_OK, null);
        h.waitForScreen(RecordListActivity.class, 15000);
        h.waitFor("sent to lisi", () -> "3".equals(String.valueOf(ChatFlows.last(s, "u1002") == null ? null : ChatFlows.last(s, "u1002").get("contentType"))), 15000);

        // the record's picture opens the viewer, without its save button
        List<View> pics = ChatFlows.shown(h, "iv_content");
        assertEquals(1, pics.size());
        pics.get(0).performClick();
        h.waitForScreen(ScaleImageActivity.class, 5000);
        String path = h.top().getIntent().getStringExtra("IMAGE");
        Bitmap shown = ((BitmapDrawable) ((ImageView) h.view("show_image_src")).getDrawable()).getBitmap();
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, o);
        assertEquals(o.outWidth, shown.getWidth());
        assertEquals(o.outHeight, shown.getHeight());
        assertEquals(View.INVISIBLE, h.view("save_img_detail").getVisibility());
        h.click("save_img_back");
        h.waitForScreen(RecordListActivity.class, 5000);
    }
}

package com.lorretec.evterel.was.plugin.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.CameraHw;
import com.lorretec.eweixin.host.Gallery;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.host.WasPage;
import com.lorretec.eweixin.portalUI.was.App0Activity;

import stubserver.StubServer;

/** Plugin "image": pictures from the album (one through the system's picker, several through ShowAlbumActivity) and from EvteRelCameraActivity, into the app's files. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Browser.class, CameraHw.Lens.class})
public class ImagePluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void albumAndCamera() throws Exception {
        AppHost h = new AppHost();
        Gallery.install();
        Uri[] photos = Gallery.shoot(3);
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        File priv = new File(Constants.APPTRANSFILE + "A1001");

        // one picture: the system's picker answers with a picture of the media store
        String id = page.exec("image", "getPicture", "sourceType", "album", "savePath", "private://one.jpeg", "destinationType", "file",
                "encodingType", "jpeg", "targetWidth", "160", "targetHeight", "120", "quality", "80");
        Intent pick = h.outside.get(h.outside.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        h.answer(pick, Activity.RESULT_OK, new Intent().setData(photos[1]));
        String[] r = page.answer(id);
        assertEquals("{imageURI:'private://one.jpeg',imageFileOSPath:'file://" + priv + "/one.jpeg'}", r[1]);
        assertTrue(new File(priv, "one.jpeg").length() > 0);

        // several: the runtime's album screens, two pictures ticked and sent
        id = page.exec("image", "getPicture", "sourceType", "album", "savePath", "private://m1.jpeg,private://m2.jpeg", "destinationType", "file",
                "encodingType", "jpeg", "targetWidth", "160", "targetHeight", "120", "quality", "80");
        h.waitForScreen(ShowAlbumDetailActivity.class, 10000);
        AdapterView<?> wall = h.view("photo_wall");
        wall.performItemClick(wall.getChildAt(0), 0, 0);
        wall.performItemClick(wall.getChildAt(2), 2, 2);
        h.click("sendText");
        r = page.answer(id);
        assertEquals("{imageURI:'private://m1.jpeg,private://m2.jpeg',imageFileOSPath:'file://" + priv + "/m1.jpeg,file://" + priv + "/m2.jpeg'}", r[1]);
        h.waitForScreen(App0Activity.class, 10000);
        assertTrue(new File(priv, "m1.jpeg").isFile() && new File(priv, "m2.jpeg").isFile());

        // the camera: a shot taken and kept
        id = page.exec("image", "getPicture", "sourceType", "camera", "savePath", "private://shot.jpeg", "destinationType", "file",
                "encodingType", "jpeg", "targetWidth", "160", "targetHeight", "120", "quality", "80");
        h.waitForScreen(EvteRelCameraActivity.class, 10000);
        h.click("actionButton");
        h.waitFor("the shot", () -> h.view("actionButton").getVisibility() == View.GONE, 5000);
        h.click("exit_2");
        r = page.answer(id);
        assertEquals("{imageURI:'private://shot.jpeg',imageFileOSPath:'file://" + priv + "/shot.jpeg'}", r[1]);
        assertTrue(new File(priv, "shot.jpeg").length() > 0);

        // what the plugin refuses
        assertEquals("{retCode:-90,msg:'params invalid !'}", page.call("image", "getPicture", "sourceType", "camera", "savePath", "private://x.jpeg",
                "encodingType", "jpeg", "targetWidth", "160", "targetHeight", "120")[1]);
        assertEquals("{retCode:-90,msg:'多选最多支持9张图片，当前数量 10 张'}", page.call("image", "getPicture", "sourceType", "album",
                "savePath", "a,b,c,d,e,f,g,h,i,j", "destinationType", "file")[1]);
        assertEquals("-90", page.call("image", "getPicture", "sourceType", "scanner")[0]);
    }
}

package com.lorretec.evterel.was.plugin.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.common.crypto.Base64;
import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.CameraHw;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.host.WasPage;
import com.lorretec.eweixin.portalUI.was.App0Activity;

import stubserver.StubServer;

/** Plugin "barcode": scanning through CaptureActivity (a code, a cancel) and QR codes made as data or as a file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class BarcodePluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void scanAndMakeCodes() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");

        // scan: the camera sees a code, the screen closes, the page gets the code
        String id = page.exec("barcode", "getBarcode");
        h.waitForScreen(CaptureActivity.class, 10000);
        CaptureActivity scan = (CaptureActivity) h.top();
        CameraHw.surfaceUp((SurfaceView) scan.findViewById(h.id("preview_view")));
        h.pump();
        CameraHw.seeQR(camera(scan), "EVT-2024-'07'");
        h.waitForScreen(App0Activity.class, 10000);
        assertEquals("0", page.answer(id)[0]);
        assertEquals("{retCode:'0',code:'EVT-2024-\\'07\\''}", page.answer(id)[1]);

        // scan given up with back: the page hears the cancel
        id = page.exec("barcode", "getTdBarcode");
        h.waitForScreen(CaptureActivity.class, 10000);
        h.back();
        h.waitForScreen(App0Activity.class, 10000);
        assertEquals("-1", page.answer(id)[0]);
        assertTrue(page.answer(id)[1].contains("user cancel"));

        // a code made as PNG data of the size asked (under Robolectric's legacy graphics the PNG
        // keeps only the bitmap's size, not its pixels)
        String[] r = page.call("barcode", "genQRCode", "content", "周报 http://127.0.0.1/w", "targetSize", "240");
        Matcher m = Pattern.compile("\\{imageData:'([^']*)'\\}").matcher(r[1]);
        assertTrue(r[1], m.matches());
        byte[] png = Base64.decode(m.group(1));
        Bitmap bm = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(240, bm.getWidth());
        assertEquals(240, bm.getHeight());

        // made as a file of the app
        r = page.call("barcode", "genQRCode", "content", "file code", "targetSize", "200", "destinationType", "file", "savePath", "private://code.png");
        assertEquals("{imageURI:'private://code.png',imageFileOSPath:'file://" + Constants.APPTRANSFILE + "A1001/code.png'}", r[1]);
        assertEquals(200, BitmapFactory.decodeFile(Constants.APPTRANSFILE + "A1001/code.png").getWidth());

        // a kind of result the plugin does not make
        r = page.call("barcode", "genQRCode", "content", "x", "targetSize", "100", "destinationType", "gif");
        assertEquals("9", r[0]);
        assertTrue(r[1], r[1].contains("unsupported destinationType:[gif]"));
    }

    private static Camera camera(CaptureActivity a) throws ReflectiveOperationException {
        java.lang.reflect.Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(a);
    }
}

package com.lorretec.eweixin.portalUI.contactor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portalUI.main.EWeixinMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** My card on the workspace tab, and its QR code in the form the scan screen reads: "10" + the user's id. */
@RunWith(RobolectricTestRunner.class)
public class MyCardTest {

    @Test
    public void myCardAndItsQrCode() throws Exception {
        StubServer s = TestServer.start();
        try {
            AppHost h = new AppHost();
            Flows.start(h, s, "S002", "lisi", "123456");
            ContactsUi.waitForContacts(h);
            h.click("main_tab_app");
            h.click("person_icon");
            h.waitForScreen(PersonDetailActivity.class, 5000);
            assertEquals("李四", h.text("display_name"));
            assertEquals("工程师", h.text("title"));
            assertEquals("移动组", h.text("dept"));
            assertEquals("示例公司", h.text("company"));
            assertEquals("13800000002", h.text("cell_phone_main"));
            assertEquals("010-62000002", h.text("phone"));
            assertEquals("lisi@demo.example", h.text("email"));

            h.click("qr_line");
            h.waitForScreen(ShowQRActivity.class, 5000);
            ImageView qr = h.view("qr_icon");
            Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
            int[] px = new int[b.getWidth() * b.getHeight()];
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))))
                    .getText();
            assertEquals("10u1002", text);

            h.click("contactor_back_name");
            h.waitForScreen(PersonDetailActivity.class, 5000);
            h.click("contactor_back_name");
            h.waitForScreen(EWeixinMainActivity.class, 5000);
        } finally {
            s.stop();
        }
    }
}

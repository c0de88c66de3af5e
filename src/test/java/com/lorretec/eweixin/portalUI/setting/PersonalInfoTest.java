package com.lorretec.eweixin.portalUI.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Flows;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Personal info, reached from the person card of the workspace tab: the user's name and photo. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    private final StubServer server = TestServer.start();

    @After
    public void stop() {
        server.stop();
    }

    /** Main screen → workspace tab → person card → personal page. */
    static void openPersonal(AppHost h) {
        h.click("main_tab_app");
        h.click("person_card");
        h.waitForScreen(PersonalActivty.class, 5000);
    }

    @Test
    public void nameAndPhotoChangeOnTheServerAndShow() throws Exception {
        AppHost h = new AppHost();
        Flows.start(h, server, "S001", "zhangsan", "123456");
        openPersonal(h);
        h.click("personal_bar");
        h.waitForScreen(PersonalInfoActivity.class, 5000);

        // the name: saved on the server with its spellings, shown on return
        h.click("person_info_name_layout");
        h.waitForScreen(ModifyUserNameActivity.class, 5000);
        h.type("modify_user_name_et", "张三丰");
        h.click("modify_user_name_click");
        h.waitForScreen(PersonalInfoActivity.class, 10000);
        assertTrue(h.toast(), h.toast().contains("修改成功"));
        assertEquals("张三丰", h.text("personal_info_name"));
        assertEquals("张三丰", server.user("u1001").get("name"));
        assertEquals("zsf", server.user("u1001").get("shortSpell"));
        assertEquals("张三丰", ContactorDeptModule.getInstance().getContactorDetail("u1001").name);

        // the photo: picked from the gallery (the system picker is played here), uploaded as the user's photo
        h.click("person_info_inco_layout");
        h.click("btn_sure");
        Intent chooser = h.outside.get(h.outside.size() - 1);
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File picked = new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(50, 50, 200, 200);
        assertTrue(ImageIO.write(img, "jpg", picked));
        h.answer(chooser, Activity.RESULT_OK, null);
        File photo = server.store.file("files/photo/u1001.png");
        h.waitFor("photo uploaded", () -> photo.isFile() && h.toast() != null && h.toast().contains("头像上传成功"), 30000);

        // the big picture shows the new photo
        h.click("personal_info_icon");
        h.waitForScreen(UserIconBigPicActivity.class, 5000);
        ImageView big = h.view("user_icon_bic_pic");
        assertNotNull(big.getDrawable());
        assertTrue("the picture has room on screen", big.getWidth() > 0 && big.getHeight() > 0);
        h.click("user_icon_bic_pic_cover");
        h.waitForScreen(PersonalInfoActivity.class, 5000);
    }
}

package com.lorretec.eweixin.portalUI.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Microphone;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.FaceBean;
import com.lorretec.eweixin.portalUI.main.xlist.XListView;
import com.lorretec.eweixin.portalUI.utils.bigimage.BigPicScanActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Json;
import stubserver.P2PChat;
import stubserver.StubServer;

/** The one-to-one chat screen: zhangsan (this app) and lisi (played through the stand-in server). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class EWeixinChatSessionActivityTest {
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

    /** Drags the list down by dy from its top, as a finger pulls it. */
    private void pull(View list, int dy) {
        long t0 = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = 20;
        list.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 4; k++)
            list.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 20 * k, MotionEvent.ACTION_MOVE, x, y + dy * k / 4f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        h.pump();
    }

    @Test
    public void facesOlderMessagesVoiceButtonAlbumAndBigPicture() throws Exception {
        for (int k = 1; k <= 6; k++) DevicePictures.add("Camera", "IMG_" + k + ".jpg", 1200, 600 + 50 * k, Color.GREEN);
        ChatFlows.startAsZhangsan(h, s);
        // lisi has written eleven lines and sent a picture
        for (int k = 1; k <= 11; k++) P2PChat.send(s, s.user("u1002"), List.of("u1001"), 1, "消息" + k);
        File up = s.store.file("files/img/20240102/u1002/1.jpg");
        up.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", up);
        P2PChat.send(s, s.user("u1002"), List.of("u1001"), 3, "/img/20240102/u1002/1.jpg");
        h.waitFor("all received", () -> "12".equals(s.store.props("msgack").getProperty("u1001")), 20000);
        h.waitFor("picture downloaded", () -> ChatModule.getInstance().getChatMsgByMsgID("u1002", 12).getdownloadStates() == 1, 20000);
        h.tap("李四");
        h.waitForScreen(EWeixinChatSessionActivity.class, 10000);

        // the ten newest are shown; pulling the list down loads the older ones
        XListView list = h.view("chat_session_listview");
        assertEquals(10, list.getAdapter().getCount() - 2);
        list.setSelection(0);
        h.pump();
        pull(list, 300);
        h.passTime(100);
        assertEquals(12, list.getAdapter().getCount() - 2);
        list.setSelection(0);
        h.pump();
        assertNotNull(h.screen(), h.find("消息2"));

        // faces: a swipe to the second page, the delete key, then a face sent
        h.click("face_btn");
        h.passTime(300);
        ViewPager pager = h.view("face_layout");
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        h.passTime(100);
        GridView page = (GridView) ChatFlows.current(pager);
        assertEquals(0x1f384, (int) ((FaceBean) page.getAdapter().getItem(0)).faceHexInt);
        View first = page.getChildAt(0), second = page.getChildAt(1), delete = page.getChildAt(page.getChildCount() - 1);
        assertEquals(Integer.valueOf(9999), delete.getTag());
        page.performItemClick(first, 0, 0);
        page.performItemClick(delete, page.getChildCount() - 1, 0);
        assertEquals("", h.text("send_to_msg"));
        page.performItemClick(second, 1, 1);
        String face = new String(Character.toChars((Integer) second.getTag()));
        assertEquals(face, h.text("send_to_msg"));
        h.click("send_to");
        h.waitFor("face sent", () -> ChatFlows.queue(s, "u1002").size() == 1, 10000);
        assertEquals(face, ChatFlows.last(s, "u1002").get("content"));

        // the voice button: too short a press, and a press slid up to cancel, send nothing and keep no file
        h.click("change_type");
        h.passTime(100);
        h.hold("record_button", 500, false);
        h.hold("record_button", 2100, true);
        h.idleFor(500);
        assertEquals(1, ChatFlows.queue(s, "u1002").size());
        assertEquals(0, ChatFlows.voiceFiles().length);
        h.click("change_type");
        h.passTime(100);

        // the chat album: three pictures picked and sent in the order picked
        h.click("send_plus");
        h.passTime(300);
        h.click("want_send_image");
        h.tap("选择本地图片");
        h.waitForScreen(ShowAlbumDetailActivity.class, 5000);
        GridView wall = h.view("photo_wall");
        for (int k : new int[] {2, 0, 4}) wall.performItemClick(wall.getChildAt(k), k, k);
        h.pump();
        assertEquals("3", h.text("sendCount"));
        h.click("sendText");
        h.waitForScreen(EWeixinChatSessionActivity.class, 5000);
        h.waitFor("three pictures sent", () -> ChatFlows.queue(s, "u1002").size() == 4, 30000);
        List<Map<String, Object>> q = ChatFlows.queue(s, "u1002");
        int[] heights = {667, 750, 583}; // IMG_4, IMG_6, IMG_2 (the album lists the newest first) scaled to 1000 wide
        for (int k = 1; k <= 3; k++) {
            assertEquals("3", q.get(k).get("contentType"));
            File f = s.store.file("files" + q.get(k).get("content"));
            h.waitFor("upload stored", f::isFile, 5000);
            assertEquals(heights[k - 1], ImageIO.read(f).getHeight(), 1.0);
        }

        // the big-picture viewer: the tapped picture among the session's pictures; a long press saves it; a tap closes it
        List<View> pics = ChatFlows.shown(h, "chat_img");
        pics.get(pics.size() - 1).performClick();
        h.waitForScreen(BigPicScanActivity.class, 5000);
        Intent big = h.top().getIntent();
        assertEquals(4, big.getStringArrayListExtra("picPaths").size());
        assertEquals(3, big.getIntExtra("index", -1));
        ViewGroup content = h.top().findViewById(android.R.id.content);
        ViewPager viewer = (ViewPager) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(3, viewer.getCurrentItem());
        View shown = ((ViewGroup) ChatFlows.current(viewer)).getChildAt(0);
        shown.performLongClick();
        h.pump();
        h.tap("保存到手机");
        File[] saved = new File(EWeixinChatSessionActivity.PATH + "acmegroup/").listFiles(File::isFile);
        assertEquals(1, saved.length);
        assertEquals(new File(big.getStringArrayListExtra("picPaths").get(3)).length(), saved[0].length());
        long t0 = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        h.passTime(500);
        h.waitForScreen(EWeixinChatSessionActivity.class, 5000);

        // lisi sends a card; the list scrolled up and back down, as a finger does, hands rows each other's views
        s.messages().post("u1001", Json.map("contentType", "7", "flag", "1", "senderType", "U", "sender", "u1002", "senderID", "u1002",
                "content", Json.map("title", "周报", "subTitle", "第三周", "remark", "请查收", "linkUrl", "", "picUrl", "")));
        h.waitFor("card shown", () -> h.find("周报") != null, 20000);
        for (int dy : new int[] {-100, 100}) {
            for (int k = 0; k < 15; k++) {
                list.scrollListBy(dy);
                h.pump();
            }
        }
        assertNotNull(h.screen(), h.find("周报"));
        assertNotNull(h.screen(), h.find("请查收"));
    }
}

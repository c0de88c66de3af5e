package com.lorretec.eweixin.portalUI.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.ChatSessionMessage;
import com.lorretec.eweixin.portal.chat.FaceBean;
import com.lorretec.eweixin.portalUI.main.xlist.XListView;
import com.lorretec.eweixin.portalUI.utils.bigimage.BigPicScanActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.P2PChat;
import stubserver.StubServer;

/** The one-to-one chat screen: zhangsan (this app) and lisi (played through the stand-in server). */
@RunWith(RobolectricTestRunner.class)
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

    private ChatSessionMessage lastSent() {
        List<ChatSessionMessage> l = ChatModule.getInstance().getChatMsg("u1002", 0, 50);
        return l.get(l.size() - 1);
    }

    /** + → 图片 → 拍照: the camera app (played here) takes a w x h picture into the file the chat asked for. */
    private void takePhoto(int w, int hgt) throws Exception {
        h.click("send_plus");
        ChatFlows.passTime(h, 300);
        h.click("want_send_image");
        ChatFlows.tap(h, "拍照");
        Intent camera = h.outside.get(h.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        DevicePictures.writeJpeg(new File(out.getPath()), w, hgt, Color.RED);
        h.answer(camera, Activity.RESULT_OK, null);
    }

    /** Holds the record button for ms, then lets go (after sliding up to cancel when slideUp); voice is what the microphone records. */
    private void holdRecordButton(long ms, byte[] voice, boolean slideUp) throws Exception {
        View rec = h.view("record_button");
        int[] at = new int[2];
        rec.getLocationInWindow(at);
        float x = at[0] + rec.getWidth() / 2f, y = at[1] + rec.getHeight() / 2f;
        Activity chat = h.top();
        long t0 = SystemClock.uptimeMillis();
        chat.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, y, 0));
        h.pump();
        File[] amr = voiceFiles();
        assertEquals("the recording's file", 1, amr.length);
        // Robolectric's MediaRecorder writes nothing: these bytes stand for what the microphone gave
        if (voice != null) Files.write(amr[0].toPath(), voice);
        h.idleFor(ms);
        ChatFlows.passTime(h, ms);
        float upY = slideUp ? 10 : y;
        if (slideUp) chat.dispatchTouchEvent(MotionEvent.obtain(t0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, upY, 0));
        chat.dispatchTouchEvent(MotionEvent.obtain(t0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, upY, 0));
        h.pump();
    }

    /** The voice files of lisi's session, where the chat keeps them. */
    private static File[] voiceFiles() {
        File dir = new File(ChatModule.getInstance().getVoiceRealPath("u1002", "x")).getParentFile();
        return dir.listFiles((d, n) -> n.startsWith("u1002_") && n.endsWith(".amr"));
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

    /** The page a pager shows. */
    private static View current(ViewPager pager) {
        for (int k = 0; k < pager.getChildCount(); k++)
            if (pager.getChildAt(k).getLeft() == pager.getScrollX()) return pager.getChildAt(k);
        throw new AssertionError("no page shown");
    }

    @Test
    public void sendsTextFacePictureAndVoiceAndResendsAFailedOne() throws Exception {
        ChatFlows.startAsZhangsan(h, s);
        ChatFlows.openChatWithLisi(h);

        // text
        h.type("send_to_msg", "你好，李四");
        h.click("send_to");
        h.waitFor("text in lisi's queue", () -> ChatFlows.queue(s, "u1002").size() == 1, 10000);
        Map<String, Object> m = ChatFlows.last(s, "u1002");
        assertEquals("1", m.get("contentType"));
        assertEquals("你好，李四", m.get("content"));
        assertEquals("u1001", m.get("senderID"));
        h.waitFor("text marked sent", () -> lastSent().status == ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS, 5000);

        // a face from the faces pager
        h.click("face_btn");
        ChatFlows.passTime(h, 300);
        GridView page = (GridView) current(h.view("face_layout"));
        View cell = page.getChildAt(0);
        page.performItemClick(cell, 0, 0);
        h.pump();
        String face = new String(Character.toChars((Integer) cell.getTag()));
        h.click("send_to");
        h.waitFor("face in lisi's queue", () -> ChatFlows.queue(s, "u1002").size() == 2, 10000);
        assertEquals(face, ChatFlows.last(s, "u1002").get("content"));

        // a picture from the camera: scaled to 1000 px, uploaded, its path sent
        takePhoto(1600, 1200);
        h.waitFor("picture in lisi's queue", () -> ChatFlows.queue(s, "u1002").size() == 3, 20000);
        m = ChatFlows.last(s, "u1002");
        assertEquals("3", m.get("contentType"));
        File uploaded = s.store.file("files" + m.get("content"));
        h.waitFor("upload stored", uploaded::isFile, 5000);
        BufferedImage img = ImageIO.read(uploaded);
        assertEquals(1000, img.getWidth());
        assertEquals(750, img.getHeight());

        // a voice note: the voice button, then the record button held for 2 s
        h.click("change_type");
        ChatFlows.passTime(h, 100);
        byte[] voice = "#!AMR\n recorded".getBytes("UTF-8");
        holdRecordButton(2100, voice, false);
        h.waitFor("voice in lisi's queue", () -> ChatFlows.queue(s, "u1002").size() == 4, 10000);
        m = ChatFlows.last(s, "u1002");
        assertEquals("6", m.get("contentType"));
        assertTrue(Arrays.equals(voice, Base64.getDecoder().decode((String) m.get("content"))));

        // lisi is disabled on the server: the send fails and is marked; resent once he is active again
        ChatFlows.setStatus(s, "u1002", "disabled");
        h.click("change_type");
        ChatFlows.passTime(h, 100);
        h.type("send_to_msg", "还在吗？");
        h.click("send_to");
        h.waitFor("send failed", () -> lastSent().status == ChatModule.CHAT_MSG_STATUS_SEND_FAILED, 10000);
        assertEquals("the failed mark", 1, ChatFlows.shown(h, "send_error_pic").size());
        assertEquals(4, ChatFlows.queue(s, "u1002").size());
        ChatFlows.setStatus(s, "u1002", "active");
        ChatFlows.clickShown(h, "send_error_pic");
        h.click("btn_sure");
        h.waitFor("resent", () -> ChatFlows.queue(s, "u1002").size() == 5, 10000);
        assertEquals("还在吗？", ChatFlows.last(s, "u1002").get("content"));
        h.waitFor("marked sent", () -> lastSent().status == ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS, 5000);
        assertEquals(0, ChatFlows.shown(h, "send_error_pic").size());

        // a picture whose send fails after its upload: the resend sends its uploaded path
        ChatFlows.setStatus(s, "u1002", "disabled");
        takePhoto(800, 600);
        h.waitFor("picture send failed", () -> lastSent().status == ChatModule.CHAT_MSG_STATUS_SEND_FAILED, 20000);
        ChatFlows.setStatus(s, "u1002", "active");
        ChatFlows.clickShown(h, "send_error_pic");
        h.click("btn_sure");
        h.waitFor("picture resent", () -> ChatFlows.queue(s, "u1002").size() == 6, 20000);
        m = ChatFlows.last(s, "u1002");
        assertEquals("3", m.get("contentType"));
        File again = s.store.file("files" + m.get("content"));
        h.waitFor("upload stored", again::isFile, 5000);
        h.waitFor("marked sent", () -> lastSent().status == ChatModule.CHAT_MSG_STATUS_SEND_SUCCESS, 5000);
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
        ChatFlows.tap(h, "李四");
        h.waitForScreen(EWeixinChatSessionActivity.class, 10000);

        // the ten newest are shown; pulling the list down loads the older ones
        XListView list = h.view("chat_session_listview");
        assertEquals(10, list.getAdapter().getCount() - 2);
        list.setSelection(0);
        h.pump();
        pull(list, 300);
        ChatFlows.passTime(h, 100);
        assertEquals(12, list.getAdapter().getCount() - 2);
        list.setSelection(0);
        h.pump();
        assertNotNull(h.screen(), ChatFlows.find(h, "消息2"));

        // faces: a swipe to the second page, the delete key, then a face sent
        h.click("face_btn");
        ChatFlows.passTime(h, 300);
        ViewPager pager = h.view("face_layout");
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        ChatFlows.passTime(h, 100);
        GridView page = (GridView) current(pager);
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
        ChatFlows.passTime(h, 100);
        holdRecordButton(500, null, false);
        holdRecordButton(2100, "#!AMR\n x".getBytes("UTF-8"), true);
        h.idleFor(500);
        assertEquals(1, ChatFlows.queue(s, "u1002").size());
        assertEquals(0, voiceFiles().length);
        h.click("change_type");
        ChatFlows.passTime(h, 100);

        // the chat album: three pictures picked and sent in the order picked
        h.click("send_plus");
        ChatFlows.passTime(h, 300);
        h.click("want_send_image");
        ChatFlows.tap(h, "选择本地图片");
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
        View shown = ((ViewGroup) current(viewer)).getChildAt(0);
        shown.performLongClick();
        h.pump();
        ChatFlows.tap(h, "保存到手机");
        File[] saved = new File(EWeixinChatSessionActivity.PATH + "acmegroup/").listFiles(File::isFile);
        assertEquals(1, saved.length);
        assertEquals(new File(big.getStringArrayListExtra("picPaths").get(3)).length(), saved[0].length());
        long t0 = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        ChatFlows.passTime(h, 500);
        h.waitForScreen(EWeixinChatSessionActivity.class, 5000);
    }
}

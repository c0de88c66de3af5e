package com.lorretec.eweixin.host;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The program's start under Robolectric (run by ./start.sh, not by the test suite): the app starts
 * from its launcher as Android starts it, then a person drives it with one command a line on
 * standard input, and the screen is printed after each step. The host's web engine, camera and media store are those
 * the tests run with, the gallery holds a few pictures from boot; an answer to a page's plugin call that comes after its step
 * is printed after the step in which it came.
 *   screen | click ID | type ID TEXT... | tap TEXT | longtap TEXT | touch X Y | focus ID | hold ID MS | item LISTID POS | longitem LISTID POS
 *   | qr TEXT | photo | pick POS | view URI | gps LON LAT | link URL | js PLUGIN ACTION [KEY VALUE]... | back | wait MS | quit
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Browser.class, CameraHw.Lens.class, Microphone.class})
public class Start {
    /** A device has its shared storage mounted from boot on, before the app starts (its file log is kept there). */
    @BeforeClass
    public static void mountSharedStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void run() throws Exception {
        Gallery.install();
        Gallery.shoot(3);
        AppHost host = new AppHost();
        WasPage page = null;
        List<Object[]> calls = new ArrayList<>(); // {page, callback ID, answers printed}
        host.launch();
        host.idleFor(1500);
        System.out.println(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            String rest = line.trim().substring(w[0].length()).trim();
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "quit": return;
                    case "screen": break;
                    case "click": host.click(w[1]); break;
                    case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "tap": host.tap(rest); break;
                    case "longtap": host.longPress(rest); break;
                    case "touch": {
                        // a finger on the screen at X, Y (pixels) and off again, where no text is shown (a picture, a wallpaper)
                        float x = Float.parseFloat(w[1]), y = Float.parseFloat(w[2]);
                        long t = android.os.SystemClock.uptimeMillis();
                        host.top().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                        host.top().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, x, y, 0));
                        break;
                    }
                    case "focus": host.focus(w[1]); break;
                    case "hold": host.hold(w[1], Long.parseLong(w[2]), false); break;
                    case "gps": host.gps(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
                    case "link": host.enterProcessOf(host.top()); Browser.click(WasFlows.pageLoaded(host, host.top()), rest); break;
                    case "qr": WasFlows.seeQR(host, rest); break;
                    case "photo": {
                        // the camera app the app asked last takes a picture into the file it named
                        Intent camera = null;
                        for (Intent i : host.outside) if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())) camera = i;
                        if (camera == null) throw new AssertionError("no camera asked for");
                        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                        File f = new File(out.getPath());
                        f.getParentFile().mkdirs();
                        Files.write(f.toPath(), CameraHw.picture());
                        host.answer(camera, Activity.RESULT_OK, null);
                        break;
                    }
                    case "pick": {
                        // the gallery app the app asked last for a picture (also through a chooser) answers with its picture POS,
                        // written first into the file the request names (a crop)
                        Intent ask = null, req = null;
                        for (Intent i : host.outside) {
                            Intent r = Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
                            if (r != null && (Intent.ACTION_PICK.equals(r.getAction()) || Intent.ACTION_GET_CONTENT.equals(r.getAction()))) {
                                ask = i;
                                req = r;
                            }
                        }
                        if (ask == null) throw new AssertionError("no picture asked for");
                        String[] cols = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                        Uri picture;
                        File file;
                        try (Cursor c = host.app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null, null)) {
                            if (!c.moveToPosition(Integer.parseInt(w[1]))) throw new AssertionError("the gallery holds " + c.getCount() + " pictures");
                            picture = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0));
                            file = new File(c.getString(1));
                        }
                        Uri out = req.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                        if (out != null) {
                            new File(out.getPath()).getParentFile().mkdirs();
                            Files.copy(file.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        host.answer(ask, Activity.RESULT_OK, new Intent().setData(picture));
                        break;
                    }
                    case "view": host.viewFromOutside(rest); break;
                    case "js": {
                        // the page of the web app on screen calls the runtime as its script would
                        if (page == null || page.activity != host.top()) page = new WasPage(host, host.top()).ready();
                        String[] a = rest.split("\\s+");
                        String id = page.exec(a[0], a[1], Arrays.copyOfRange(a, 2, a.length));
                        calls.add(new Object[] {page, id, 0});
                        WasPage p = page;
                        try {
                            host.waitFor(id, () -> Browser.callback(p.view, id) != null, 3000);
                        } catch (AssertionError e) {
                            System.out.println(id + " waits for its answer");
                        }
                        break;
                    }
                    case "item":
                    case "longitem": {
                        AdapterView<?> list = host.view(w[1]);
                        int pos = Integer.parseInt(w[2]);
                        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
                        if (w[0].equals("item")) list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                        else if (list.getOnItemLongClickListener() != null)
                            list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
                        break;
                    }
                    case "back": host.back(); break;
                    case "wait": host.idleFor(Long.parseLong(w[1])); host.passTime(Long.parseLong(w[1])); break;
                    default: System.out.println("unknown command"); continue;
                }
                host.idleFor(700);
            } catch (Exception | AssertionError e) {
                System.out.println("! " + e);
            }
            for (Iterator<Object[]> it = calls.iterator(); it.hasNext(); ) {
                Object[] c = it.next();
                List<String[]> answers = Browser.callbacks(((WasPage) c[0]).view, (String) c[1]);
                for (String[] r : answers.subList((Integer) c[2], answers.size()))
                    System.out.println(c[1] + ": {retCode: " + r[0] + ", data: " + r[1] + "}");
                c[2] = answers.size();
                if (!answers.isEmpty() && answers.get(answers.size() - 1)[2].equals("false")) it.remove();
            }
            System.out.println(host.screen());
        }
    }
}

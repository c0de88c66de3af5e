package com.lorretec.eweixin.host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The device's microphone behind MediaRecorder (use with @Config(shadows = Microphone.class); Robolectric's recorder
 * writes nothing): a recording's file gets the AMR header when it starts and, when it stops, one AMR-NB frame
 * (4.75 kbit/s, 13 bytes) for each 20 ms it ran.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    private long started;

    @Implementation
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
        write(false, "#!AMR\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Implementation
    protected void stop() {
        super.stop();
        byte[] frames = new byte[(int) ((SystemClock.uptimeMillis() - started) / 20) * 13];
        for (int i = 0; i < frames.length; i += 13) frames[i] = 0x04;
        write(true, frames);
    }

    private void write(boolean append, byte[] b) {
        try (FileOutputStream out = new FileOutputStream(getOutputPath(), append)) {
            out.write(b);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}

package com.lorretec.eweixin.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's camera and display for the app's camera screens (with @Config(shadows = CameraHw.Lens.class) its
 * shutter takes a real JPEG: {@link #picture}, and its autofocus answers): the system brings up a SurfaceView's surface
 * (its holder's callbacks), and the lens sees a QR code (a preview frame in NV21 at the camera's preview size).
 */
public final class CameraHw {
    private CameraHw() { }

    /** What the lens shows when the shutter is pressed: a JPEG of 320x240, the left half dark. */
    public static byte[] picture() {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 240; y++)
                for (int x = 0; x < 320; x++) img.setRGB(x, y, x < 160 ? 0x202020 : 0xe0e0e0);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "jpeg", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The camera whose shutter delivers {@link #picture()} as its JPEG (Robolectric's delivers no bytes). */
    @org.robolectric.annotation.Implements(Camera.class)
    public static class Lens extends org.robolectric.shadows.ShadowCamera {
        @org.robolectric.annotation.RealObject
        private Camera camera;

        @org.robolectric.annotation.Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) shutter.onShutter();
            if (raw != null) raw.onPictureTaken(null, camera);
            if (jpeg != null) jpeg.onPictureTaken(picture(), camera);
        }

        /** The lens focuses, and the camera tells the looper of the thread that opened it (the main thread here). */
        @org.robolectric.annotation.Implementation
        protected void autoFocus(Camera.AutoFocusCallback cb) {
            super.autoFocus(cb);
            if (cb != null) new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (hasRequestedAutoFocus()) invokeAutoFocusCallback(true, camera);
            });
        }
    }

    /** The surface of v is created and sized, as the window system does once the view is laid out. */
    public static void surfaceUp(SurfaceView v) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(v).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 640);
        }
    }

    /** The next preview frame of camera shows a QR code of text. */
    public static void seeQR(Camera camera, String text) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        byte[] nv21 = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        try {
            java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
            hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
            int side = Math.min(w, h);
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                    nv21[y * w + x] = x < side && y < side && m.get(x, y) ? 0 : (byte) 255;
        } catch (com.google.zxing.WriterException e) {
            throw new RuntimeException(e);
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }
}

package com.lorretec.eweixin.portalUI.chat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store, which Robolectric lacks: the pictures on the device (external storage
 * DCIM/<album>/), listed for MediaStore.Images queries newest first, and the scan that a file://
 * capture request asks for.
 */
public class DevicePictures extends ContentProvider {
    private static final List<File> pictures = new ArrayList<>();

    /** Installs the media store with no pictures on the device. */
    public static void install() {
        pictures.clear();
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
    }

    /** Takes a picture of w x h pixels into the album: DCIM/album/name. */
    public static File add(String album, String name, int w, int h, int color) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album + "/" + name);
        writeJpeg(f, w, h, color);
        pictures.add(0, f);
        return f;
    }

    public static void writeJpeg(File f, int w, int h, int color) throws IOException {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor c = new MatrixCursor(projection);
        for (int i = 0; i < pictures.size(); i++) {
            File f = pictures.get(i);
            Object[] row = new Object[projection.length];
            for (int k = 0; k < projection.length; k++) {
                String col = projection[k];
                if (col.equals(MediaStore.Images.Media._ID)) row[k] = String.valueOf(i + 1);
                else if (col.equals(MediaStore.Images.Media.BUCKET_ID)) row[k] = String.valueOf(f.getParent().hashCode());
                else if (col.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) row[k] = f.getParentFile().getName();
                else if (col.equals(MediaStore.Images.Media.DATA)) row[k] = f.getAbsolutePath();
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // MediaStore.scanFile(path): the file is indexed under its own uri
        Bundle out = new Bundle();
        if ("scan_file".equals(method) && arg != null) out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

package com.lorretec.eweixin.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store for images (authority "media"): the pictures on the device, as MediaStore.Images.Media
 * rows (_id, bucket_id, bucket_display_name, _data, date_modified), all of them or one by its content URI.
 */
public class Gallery extends ContentProvider {
    private static final List<File> PICTURES = new ArrayList<>();

    /** Puts the store in place (call once per test, before the app reads it). */
    public static void install() {
        PICTURES.clear();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** A picture on the device (its folder is its album); returns its content URI. */
    public static Uri add(File picture) {
        PICTURES.add(picture);
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(PICTURES.size()));
    }

    /** The camera takes n pictures into DCIM/Camera (IMG_0.jpg ...), each added to the store; returns their content URIs. */
    public static Uri[] shoot(int n) throws java.io.IOException {
        File dcim = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dcim.mkdirs();
        Uri[] uris = new Uri[n];
        for (int i = 0; i < n; i++) {
            File f = new File(dcim, "IMG_" + i + ".jpg");
            java.nio.file.Files.write(f.toPath(), CameraHw.picture());
            uris[i] = add(f);
        }
        return uris;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] cols = projection != null ? projection : new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        MatrixCursor c = new MatrixCursor(cols);
        String last = uri.getLastPathSegment();
        for (int i = PICTURES.size() - 1; i >= 0; i--) {
            String id = String.valueOf(i + 1);
            if (!"media".equals(last) && !id.equals(last)) continue;
            File f = PICTURES.get(i);
            Object[] row = new Object[cols.length];
            for (int k = 0; k < cols.length; k++) {
                switch (cols[k]) {
                    case MediaStore.Images.Media._ID: row[k] = id; break;
                    case MediaStore.Images.Media.BUCKET_ID: row[k] = String.valueOf(f.getParent().hashCode()); break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[k] = f.getParentFile().getName(); break;
                    case MediaStore.Images.Media.DATA: row[k] = f.getAbsolutePath(); break;
                    case MediaStore.Images.Media.DATE_MODIFIED: row[k] = f.lastModified() / 1000; break;
                    default: row[k] = null;
                }
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String data = values == null ? null : values.getAsString(MediaStore.Images.Media.DATA);
        return data == null ? null : add(new File(data));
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

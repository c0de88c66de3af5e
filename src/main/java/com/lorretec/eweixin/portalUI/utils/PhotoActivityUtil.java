/*
 * Launches the camera, the image picker or the app's file browser for a result, each with its own
 * request code, and doActivityResult turns the returned result into a local file path or null.
 * takePhoto keeps the output path in a static field that doActivityResult reads back on the camera
 * result, so each takePhoto must be followed by its matching result before another takePhoto. For
 * camera shots the EXIF orientation is read, and a rotated copy is written through a temp file
 * under DCIM/temp and then copied over the original path. Null comes back for a cancelled result,
 * an unknown request code, a failed gallery query, or a local file that is unreadable or empty.
 */
package com.lorretec.eweixin.portalUI.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import com.lorretec.common.util.FileUtil;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portalUI.file.FileBrowserActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * 用于调用摄像机和相册的工具类
 */
public class PhotoActivityUtil {

    public static final String TAG = "PhotoActivityUtil";

    /**
     * These request codes are passed to startActivityForResult and matched again in
     * doActivityResult, so callers must forward onActivityResult's arguments unchanged.
     */
    private static final int CAMERA_TAKE = 1; // 拍照
    private static final int CAMERA_SELECT = 2;// 从相册选取图片
    private static final int LOCAL_FILE = 3;// 从本地文件列表选择
    /**
     * Static and shared by all callers; it holds only the latest path given to takePhoto.
     */
    private static String takePhotoPath;

    /**
     * 照相
     *
     * @param currActivity
     * @param outputFilePath 指定输出文件路径
     */
    public static void takePhoto(Activity currActivity, String outputFilePath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoPath = outputFilePath;
        // The camera writes the image into this file, which is why the CAMERA_TAKE branch of
        // doActivityResult reads the stored path and ignores the returned Intent.
        Uri imageUri = Uri.fromFile(new File(outputFilePath));//指定拍照结果图片存储位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        currActivity.startActivityForResult(intent, CAMERA_TAKE);
    }

    /**
     * 选择相册中的图片
     *
     * @param currActivity
     */
    public static void startDCIM(Activity currActivity) {
        // This broadcast carries no data Uri and is sent just before the picker opens.
        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        currActivity.sendBroadcast(localIntent);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The picker's choice comes back as a Uri in data.getData(), handled in the CAMERA_SELECT
        // branch.
        intent.setType("image/*");
        currActivity.startActivityForResult(intent, CAMERA_SELECT);
    }

    /**
     * 选择本地文件列表
     *
     * @param currActivity
     */
    public static void chooseLocalFile(Activity currActivity) {
        Intent intent = new Intent(currActivity, FileBrowserActivity.class);
        currActivity.startActivityForResult(intent, LOCAL_FILE);
    }

    public static String doActivityResult(Activity currActivity, int requestCode, int resultCode, Intent data) {

        String filePath = null;

        // -1 is Activity.RESULT_OK; any other result code, such as a cancel, falls through and
        // returns null.
        if (resultCode == -1) {
            if (requestCode == CAMERA_SELECT) {
                Uri imgUri = data.getData();
                Log.d(TAG, "data select:" + imgUri);
                String uriString = imgUri.toString();
                if (uriString.startsWith("file://")) {
                    uriString = imgUri.toString().substring(7);
                    filePath = uriString;
                } else {
                    // Other Uris are resolved by querying the MediaStore DATA column; any
                    // exception, including one from a null cursor, is logged and yields null while
                    // finally still closes the cursor.
                    Cursor cursor = null;
                    try {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        cursor = currActivity.getContentResolver().query(imgUri,
                                filePathColumn, null, null, null);
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        filePath = cursor.getString(columnIndex);
                    } catch (Exception e) {
                        Log.e(TAG, "", e);
                        return null;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            } else if (requestCode == CAMERA_TAKE) {
                // Rotation runs before the path is returned, so the caller gets the corrected
                // image at the same path it passed to takePhoto.
                rotateBitmap(takePhotoPath);
                filePath = takePhotoPath;
            } else if (requestCode == LOCAL_FILE) {
                //选择文件
                String chooseFilepath = data.getStringExtra("CHOOSE_FILE_PATH");
                // A missing or unreadable file and a zero-length file each show a toast and yield
                // null, so only files with content are returned.
                if (!testCanReadFile(chooseFilepath)) {
                    CustemToast.showToast(currActivity, "无法访问文件：" + chooseFilepath);
                    filePath = null;
                } else {

                    if (new File(chooseFilepath).length() == 0) {
                        CustemToast.showToast(currActivity, "文件大小为0：" + chooseFilepath);
                        filePath = null;
                    }else{
                        filePath = chooseFilepath;
                    }

                }
            }
        }
        return filePath;
    }

    /**
     * 测试是否有读文件的权限
     *
     * @param filepath
     * @return
     */
    private static boolean testCanReadFile(String filepath) {
        // Returns false for a file that does not exist; any exception, such as new File(null)
        // throwing NullPointerException, is logged and also gives false.
        boolean flg = false;
        try {
            File f = new File(filepath);
            if (!f.exists()) {
                return false;
            }
            flg = f.canRead();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return flg;
    }

    /**
     * Only the 90, 180 and 270 EXIF orientations lead to a rewrite; any other value, or an EXIF
     * read that throws, leaves degree at 0 and the file untouched.
     */
    private static void rotateBitmap(String paramPath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(paramPath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        if (degree != 0) {
            // Encoded bytes come from ChatModule's getScaledBitmap and are decoded here before
            // rotating.
            byte[] buffer = ChatModule.getInstance().getScaledBitmap(paramPath, 400, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            Matrix m = new Matrix();
            m.postRotate(degree);
            // Rotation swaps width and height for 90 and 270, e.g. a 300x400 bitmap becomes
            // 400x300.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
            if (bitmap != null) {
                bitmap.recycle();// 回收图片所占的内存
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            // The temp name is the current time to the second, so two rotations in the same second
            // write to the same temp file.
            String name = DateFormat.format("yyyyMMdd_hhmmss",
                    Calendar.getInstance(Locale.CHINA)) + ".jpg";
            String tempPath = Environment.getExternalStorageDirectory() + "/DCIM/temp/" + name;
            File tempDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/temp/");
            if (!tempDir.exists())
                tempDir.mkdirs();
            try {
                // The rotated bytes are saved to the temp file and then copied onto paramPath; an
                // IOException is only printed and the method still returns normally.
                FileUtil.saveStream2File(isBm, tempPath);
                File originalFile = new File(paramPath);
                if (!originalFile.exists())
                    originalFile.delete();
                FileUtil.copyFile(tempPath, paramPath);
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                FileUtil.closeOutputStream(baos);
                FileUtil.closeInputStream(isBm);
            }
        }
    }
}

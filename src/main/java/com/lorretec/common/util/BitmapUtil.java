package com.lorretec.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import com.lorretec.common.log.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
	private static final String TAG = "BitmapUtil";

	/**
	 * 图片EXIF中记录的旋转角度（0/90/180/270）
	 */
	public static int getRotateDegree(String path){
		try{
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch(orientation){
			case ExifInterface.ORIENTATION_ROTATE_90: return 90;
			case ExifInterface.ORIENTATION_ROTATE_180: return 180;
			case ExifInterface.ORIENTATION_ROTATE_270: return 270;
			}
		}catch(IOException e){
			Log.error(TAG, "read exif failed:" + path, e);
		}
		return 0;
	}

	/**
	 * 把图片文件缩小到width x height以内（保持比例），原地改写文件；已在范围内时不改动
	 */
	public static void getScaledBitmap(String path, int width, int height){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		if(width <= 0 || height <= 0 || opt.outWidth <= 0 || (opt.outWidth <= width && opt.outHeight <= height))
			return;
		Bitmap bitmap = getScaledBitmap2(path, width, height);
		if(bitmap == null)
			return;
		float scale = Math.min((float)width / bitmap.getWidth(), (float)height / bitmap.getHeight());
		Bitmap scaled = bitmap;
		if(scale < 1)
			scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int)(bitmap.getWidth() * scale)),
					Math.max(1, (int)(bitmap.getHeight() * scale)), true);
		FileOutputStream out = null;
		try{
			out = new FileOutputStream(path);
			scaled.compress("image/png".equals(opt.outMimeType) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		}catch(IOException e){
			Log.error(TAG, "save scaled bitmap failed:" + path, e);
		}finally{
			IOUtil.closeOutputStream(out);
		}
		if(scaled != bitmap)
			scaled.recycle();
		bitmap.recycle();
	}

	/**
	 * 按采样率解码图片，结果不小于width x height的一半（用于缩略图）
	 */
	public static Bitmap getScaledBitmap2(String path, int width, int height){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		int sample = 1;
		while(opt.outWidth / (sample * 2) >= width && opt.outHeight / (sample * 2) >= height)
			sample *= 2;
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opt);
	}

	/**
	 * 旋转图片；角度为0时返回原图，不回收原图
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree){
		if(bitmap == null || degree % 360 == 0)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 灰度图
	 */
	public static Bitmap toGrayscale(Bitmap bitmap){
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}

	/**
	 * 圆角图，radius为像素
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int radius){
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}

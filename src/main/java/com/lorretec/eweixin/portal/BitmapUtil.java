/*
 * Rewrites an image file as a quality-100 JPEG at a target path, turned upright according to its
 * EXIF orientation. First only the pixel size is read, without decoding pixels. Images within
 * maxSize on both sides are decoded at full size. Larger ones go through getScaledBitmap, which
 * subsamples while decoding and then scales so the longer side equals maxSize. fixBitmapRotate
 * recycles its input, so callers must use only the bitmap it returns.
 */
package com.lorretec.eweixin.portal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.lorretec.common.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/**
	 * 按EXIF方向旋转图片，超过限制大小时缩放，并以JPEG保存到目标路径
	 * 
	 * @param origin
	 * @param target
	 * @param maxSize
	 */
	public static void checkAndScaleImgFile(String origin, String target , int maxSize) throws Exception {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;// 不读取图片像素，只读取图片尺寸 （获取宽高，和mime type）
		BitmapFactory.decodeFile(origin, opt);
		int originHeight = opt.outHeight;
		int originWidth = opt.outWidth;
		ExifInterface exif = new ExifInterface(origin);  
		// A missing tag reads as normal. Flip and transpose values also leave rotate at 0.
		int exifOirentation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION,  
	            ExifInterface.ORIENTATION_NORMAL);  

		int rotate = 0;  
		switch(exifOirentation){  
		    //需要顺时针90度旋转  
		    case ExifInterface.ORIENTATION_ROTATE_90 : rotate = 90 ;break;  
		    //需要顺时针180度旋转  
		    case ExifInterface.ORIENTATION_ROTATE_180 : rotate = 180;break;  
		    //需要顺时针270度旋转  
		    case ExifInterface.ORIENTATION_ROTATE_270 : rotate = 270;break;  
		}
		
		byte[] bitmapBytes = null;
		
		// Both sides must fit. Example: 800x1200 with maxSize 1000 takes the scaling path.
		if (originHeight <= maxSize && originWidth <= maxSize) {
			Bitmap bitmap = null;
			bitmap = BitmapFactory.decodeFile(origin);
			if (rotate != 0) {
				// Reassigned because fixBitmapRotate recycles the original.
				bitmap = fixBitmapRotate(bitmap,rotate);
			}
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			try { 
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bo);
				bitmapBytes = bo.toByteArray(); 
			} finally {
				try {
					bo.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
					}
				}
			}
		} else {
			bitmapBytes = getScaledBitmap(origin, maxSize,rotate);
		}
		// getScaledBitmap returns null when it caught an exception, and this turns that into a
		// failure.
		if (bitmapBytes == null) {
			throw new RuntimeException("BitmapBytes is Null , Decode Must Be Failed ..");
		}
		FileUtil.checkAndCreateDirs(target);
		FileUtil.saveFileContent(target, bitmapBytes);
	}

	
	public static Bitmap fixBitmapRotate(Bitmap bitmap , int rotateDegree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotateDegree);
		// With filtering on, createBitmap applies the rotation and shifts the result into view.
		// For 90 or 270 degrees the width and height swap.
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		bitmap.recycle();
		return rotatedBitmap;
	}
	
	/**
	 * 调整图片大小，固定宽高比,加旋转处理
	 * 
	 * @param path
	 *            图片所在路径
	 * @param wrapSide
	 *            外边标准,固定宽高比
	 */
	public static byte[] getScaledBitmap(String path, int wrapSide,int rotateDegree) {
		BitmapFactory.Options opt = new BitmapFactory.Options(); 
		opt.inJustDecodeBounds = true;// 不读取图片像素，只读取图片尺寸 （获取宽高，和mime type）
		BitmapFactory.decodeFile(path, opt);

		int outHeight = 0;
		int outWidth = 0;
		int originHeight = opt.outHeight;
		int originWidth = opt.outWidth;

		// 具体算法，以长边为基准
		if (originWidth > originHeight) {
			if (originWidth > wrapSide) {
				outWidth = wrapSide;
				outHeight = (wrapSide * originHeight) / originWidth;
			} else {
				outWidth = originWidth;
				outHeight = originHeight;
			}
		} else if (originHeight > originWidth) {
			if (originHeight > wrapSide) {
				outHeight = wrapSide;
				outWidth = (wrapSide * originWidth) / originHeight;
			} else {
				outWidth = originWidth;
				outHeight = originHeight;
			}
		} else {
			outHeight = Math.min(originHeight, wrapSide);
			outWidth = Math.min(originWidth, wrapSide);
		}

		// 如果宽高超出wrapSide，则压缩
		int inSampleSize = 1;
		// Example: 3000x2000 to 1000x666 gives both ratios as 3. The decoder rounds the sample
		// size down to a power of two, so it decodes 1500x1000, which createScaledBitmap then
		// shrinks. Taking the smaller ratio keeps the decoded size from falling below the target.
		if (originHeight > outHeight || originWidth > outWidth) {
			// 计算宽高比
			int heightRatio = Math.round((float) originHeight/(float) outHeight);
			int widthRatio = Math.round((float) originWidth / (float) outWidth);
			// 选用宽高比中较小的选作inSampleSize的值，这样可以保证最终图片的宽和高不会都超出指定大小
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		opt = new BitmapFactory.Options();
		opt.inSampleSize = inSampleSize;// 设置具体压缩尺寸
		opt.inJustDecodeBounds = false;// 可以读取图片了
		Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
		System.out.println("srcPath  -"+path);
		
		Bitmap compressBitmap = null;
		Bitmap finalBitmap = null;
		ByteArrayOutputStream bos = null;
		byte[] bitmapBytes = null;
		try {
			bos = new ByteArrayOutputStream();
			// Resizes to the exact computed size, since subsampling alone only gets close to it.
			compressBitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight,true);
			if (rotateDegree != 0) {
				finalBitmap = fixBitmapRotate(compressBitmap,rotateDegree);
			} else {
				finalBitmap = compressBitmap;
			}
			
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bitmapBytes = bos.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
				if (bitmap != null) {
					bitmap.recycle();
				}
				if (compressBitmap != null) {
					compressBitmap.recycle();
				}
				if (finalBitmap != null) {
					finalBitmap.recycle();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null if decoding, scaling, rotating or compressing threw.
		return bitmapBytes;
	}
	
	
}

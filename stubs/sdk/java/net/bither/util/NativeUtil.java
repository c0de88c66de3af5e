/*
 * Stand-in for net.bither.util.NativeUtil (no served package): compresses with Android's own JPEG
 * encoder instead of the native library; only the member the app calls.
 */
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {
	/**
	 * Writes the bitmap to fileName as a JPEG of the given quality (0-100).
	 * @param optimize unused by Android's encoder
	 */
	public static void compressBitmap(Bitmap bit, int quality, String fileName, boolean optimize) {
		if (bit == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
			bit.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			android.util.Log.e("NativeUtil", "compressBitmap failed: " + fileName, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}

/*
 * Serves the web runtime's "barcode" plugin calls: scanning a code through a camera view, or
 * generating a QR code image. doMethod picks the operation from the method name, ignoring case. A
 * scan is asynchronous: it opens CaptureActivity and answers the web view from a callback when
 * that activity returns. Generation runs in place and answers at once: genQRCode turns text into a
 * black-on-transparent Bitmap, which doMethod returns either as Base64 PNG data or as a PNG file.
 */
package com.lorretec.evterel.was.plugin.barcode;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.lorretec.common.crypto.Base64;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.IOUtil;
import com.lorretec.evterel.was.plugin.FilePathParser;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginRequestCode;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.plugin.PluginViewCallback;
import com.lorretec.evterel.was.plugin.PluginViewStartActivity;
import com.lorretec.evterel.was.webruntime.WasEngine;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Map;

public class BarcodePlugin extends Plugin {
	public static final String TAG = "Plugin";

	@Override
	public String getName() {
		return "barcode";
	}

	@Override
	public void doMethod(final String appID, String methodName,
			Map<String, String> param, final String callBackID,
			WasWebview webview) {
		Log.debug(TAG, "ImagePlugin.doMethod(" + methodName + ")");
		if (methodName.equalsIgnoreCase("getBarcode") || methodName.equalsIgnoreCase("getTdBarcode")) {
			/*
			 * 二维码扫描方法实现步骤： 1.打开二维码扫描窗口
			 * 2.在回调方法中处理二维码扫描结果 3.使用处理的结果回应二维码扫描请求
			 */
			PluginViewStartActivity activity = (PluginViewStartActivity) WasEngine
					.getInstance().getActivityContext();
			PluginViewCallback callback = new PluginViewCallback() {

				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					if(requestCode == PluginRequestCode.GET_BARCODE){
						PluginResult result = new PluginResult();
						// Any result code other than RESULT_OK is reported as error -1 "user
						// cancel".
						if (resultCode == CaptureActivity.RESULT_OK) {// 操作成功
							String code = data.getStringExtra("code");
							if(code != null && code.length()>0){
							    char fistChar = code.charAt(0);
							    if(fistChar == 65279){
							        Log.debug(TAG, "trim encode char:"+((int)(fistChar)));
							        code = code.substring(1);
							    }
							}
							
							result.addParam("retCode", "0");
							result.addParam("code", code,true);
							sendResult(callBackID, result, webview);
						} else {
							sendError(callBackID, -1, "user cancel", webview);
						}
					}
				}
			};
			activity.startPluginView(PluginRequestCode.GET_BARCODE, CaptureActivity.class, callback);
		}else if(methodName.equalsIgnoreCase("genQRCode")){
		    String content = param.get("content");
		    // targetSize must be present and numeric, since parseFloat throws otherwise.
		    float targetSize = Float.parseFloat(param.get("targetSize"));
		    String destinationType = param.get("destinationType");
		    // Null, or "data" after trimming, means data output. Any other value is kept as given
		    // and matched below ignoring case, so "DATA" still gives data output while " file "
		    // falls through to the unsupported error.
		    if(destinationType==null||destinationType.trim().equals("data")){
		        destinationType = "data";
		    }
		    PluginResult result = new PluginResult();
		    OutputStream out = null;
		    try {
                Bitmap qrBitmap = this.genQRCode(content, targetSize);
                if("data".equalsIgnoreCase(destinationType)){
                    ByteArrayOutputStream bufferOut = new ByteArrayOutputStream();
                    out = new BufferedOutputStream(bufferOut);
                    qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    // The flush moves bytes still held in the BufferedOutputStream into bufferOut;
                    // without it toByteArray could miss the end of the PNG.
                    out.flush();
                    String imgBase64 = Base64.encodeBytes(bufferOut.toByteArray());
                    result.addParam("imageData",imgBase64);
                }else if("file".equalsIgnoreCase(destinationType)){
                    String saveFilePath = param.get("savePath");
                    // savePath may be null; it is resolved through FilePathParser, with ".png" as
                    // the extension, to the OS path the image is written to.
                    String fullFilePath = FilePathParser.builderSdcardPathIfNeed(appID, saveFilePath, ".png");
                    fullFilePath = FilePathParser.createFullPath(appID, fullFilePath);
                    out = new BufferedOutputStream(new FileOutputStream(fullFilePath));
                    qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    // With no savePath given, the caller still gets an imageURI, derived back from
                    // the resolved OS path.
                    if(saveFilePath==null){
                        saveFilePath = FilePathParser.convertOSPath2EvteRelPath(appID, fullFilePath);
                    }
                    result.addParam("imageURI",saveFilePath);
                    result.addParam("imageFileOSPath","file://"+fullFilePath);
                }else{
                    throw new RuntimeException("unsupported destinationType:["+destinationType+"]");
                }
                sendResult(callBackID, result, webview);
            } catch (Exception e) {
                Log.error(TAG, "", e);
                // Every failure inside the try, including an unsupported destinationType, reaches
                // the caller as error code 9.
                this.sendError(callBackID, 9, e, webview);
            } finally {
                IOUtil.closeOutputStream(out);
            }
		    
		}
	}
	
    private Bitmap genQRCode(String content , float targetSize)throws Exception{
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();    
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");    
        MultiFormatWriter writer = new MultiFormatWriter();    
        // The UTF-8 hint lets non-ASCII content encode. targetSize is truncated to an int for both
        // sides, so 200.9 gives a 200 by 200 request; the bitmap then takes its size from the
        // returned matrix.
        BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, (int)targetSize, (int)targetSize, hints);     
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // A new int array is all zeros, which is fully transparent in ARGB_8888, so only set
        // modules get painted, in opaque black. Pixel (x, y) sits at y * width + x; for example,
        // x=3, y=2 with width 200 is index 403.
        int[] pixels = new int[width * height];     
        for (int y = 0; y < height; y++) {     
            for (int x = 0; x < width; x++) {     
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }     
        }     
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);     
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
        return bitmap;
    }

}

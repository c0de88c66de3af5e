/*
 * Serves the "image" plugin, which a web view calls through doMethod to pick photos from the
 * album, take them with an in-app camera activity, or copy a file into the public camera folder.
 * doMethod checks the string arguments and starts an activity, either through
 * PluginViewStartActivity.startPluginView or through a multi-select album that answers by
 * broadcast. The callbacks pass files or bytes to the process* methods. Those methods scale or
 * copy the pictures to a path resolved by FilePathParser, optionally write GPS EXIF into JPEGs,
 * and reply with sendResult or sendError under the request's callbackID. The instance fields
 * hasPath and tempStr carry the chosen output name from where it is picked to where the reply is
 * built, including into location callbacks that run later. They are reset after a reply is sent,
 * and receiver holds the pending multi-select listener.
 */
package com.lorretec.evterel.was.plugin.image;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lorretec.common.config.Config;
import com.lorretec.common.crypto.Base64;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.BitmapUtil;
import com.lorretec.common.util.DeviceUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.interfaceLayer.DEngineInterface;
import com.lorretec.evterel.engine.modal.location.LocationManager;
import com.lorretec.evterel.was.plugin.FilePathParser;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginRequestCode;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.plugin.PluginViewCallback;
import com.lorretec.evterel.was.plugin.PluginViewStartActivity;
import com.lorretec.evterel.was.webruntime.WasEngine;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

/**
 * Replies reach the page only through the inherited sendResult and sendError, addressed by the
 * callbackID the request came with.
 */
public class ImagePlugin extends Plugin {
	private final static String TAG = "Plugin";
	/**
	 * Supplies the random parts of generated file names: 0-99 in save2album and 0-999 in
	 * getRadomPath.
	 */
	private Random random = new Random();
	/**
	 * True when the caller gave savePath, so imageURI echoes it; false when a generated name in
	 * tempStr is used instead. The process* methods set it and reset it to false after a reply.
	 */
	private boolean hasPath =false;
	private String tempStr = "";

	public ImagePlugin(){
		name = "image";
	}
	
	/**
	 * Dispatches on method: getPicture (album or camera), getMultiCameraPics and save2album. Any
	 * other method name falls through the chain without sending a reply.
	 */
	@Override
	public void doMethod(final String appID,String method, final Map<String, String> args,final String callbackID,final  WasWebview webview) {
		Log.debug(TAG,"ImagePlugin.doMethod("+method+")");
		// The activity context must be a PluginViewStartActivity, whose startPluginView launches
		// an intent and routes its activity result to the given PluginViewCallback.
		final Activity act = (Activity)WasEngine.getInstance().getActivityContext();
		final PluginViewStartActivity activity = (PluginViewStartActivity)act;
		if("getPicture".equals(method)){
			String sourceType = args.get("sourceType");
			Log.debug(TAG,"the sourceType is "+sourceType);
			// Album path: savePath is a comma-separated list of destinations, and its count
			// chooses between the system picker (one) and the in-app multi-select album (two to
			// nine).
			if(sourceType.equals("album")){
				String savePath = args.get("savePath");
				if(null == savePath || savePath.equals("")){
					sendError(callbackID, -90,"savePath为必填参数",webview);
					return;
				}
				// Example: "a.png,b.png,c.png" splits into 3, so up to 3 pictures may be chosen
				// and destinationType must be file. A single path with no comma gives length 1 and
				// allows any destinationType.
				String[] ss = savePath.split(",");
				if(ss.length > 9){
					sendError(callbackID, -90,"多选最多支持9张图片，当前数量 "+ss.length+" 张",webview);
					return;
				}else if(ss.length > 1 && ss.length <= 9){
					String destinationType = args.get("destinationType");
					if(!destinationType.equals("file")){
						sendError(callbackID, -90,"选多张时仅支持destinationType=file方式",webview);
						return;
					}
				}

				if (ss.length == 1){
					// ACTION_PICK on the external image store returns a content Uri, which is then
					// turned into a file path through the DATA column.
					Intent intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// The request code is checked again in the callback, and results for other
					// codes are ignored.
					activity.startPluginView(PluginRequestCode.GET_PIC_FROM_ABLUM, intent,new PluginViewCallback(){
						public void onActivityResult(int requestCode, int resultCode,
								Intent data) {
							if (requestCode == PluginRequestCode.GET_PIC_FROM_ABLUM) {
								// A RESULT_OK without data is reported as "no data returned"; any
								// other result code is reported as a user cancel.
								if (resultCode == Activity.RESULT_OK) {
									try {
										String path = "";
										if(data==null){
											sendError(callbackID, -1, "no data returned.",webview);
										}else{
											Uri selectedImage = data.getData();								
											String[] filePathColumn = { MediaStore.Images.Media.DATA };
											// If the cursor has no row, path stays empty and
											// processImage is still called with it. The cursor is
											// closed in finally whether or not a row was read.
											Cursor cursor = act.getContentResolver().query(selectedImage, filePathColumn, null, null, null);								
											try {
												if (cursor.moveToNext()) {
													int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
													path = cursor.getString(columnIndex);
												}
											} finally {
												cursor.close();
											}
											// processImage handles optional cropping, then
											// scaling, saving and the reply.
											processImage(appID,args, callbackID, webview, path);
										}
									} catch (Throwable e) {
										Log.error(TAG,"GET_PIC_FROM_ABLUM failed!",e);
										sendError(callbackID, -1, e,webview);
									}
								} else {
									sendError(callbackID, -1, "user canceled.",webview);
								}
							}
						}
					});		
				} else {
					// The in-app album reports back by broadcast instead of an activity result.
					// The receiver is kept in the field so that it can unregister itself.
					receiver = new BroadcastReceiver() {						
						@Override
						public void onReceive(Context context, Intent intent) {
							if (intent.getAction().equals("cancel_multi_pics")) {
								// Unregistering and nulling the field before handling means only
								// the first cancel or send broadcast is acted on; later ones find
								// no registered listener.
								if (receiver != null) {
									act.unregisterReceiver(receiver);
									receiver = null;
								}
								sendError(callbackID, -1, "user canceled.",webview);
							} else if (intent.getAction().equals("send_multi_pics")) {
								if (receiver != null) {
									act.unregisterReceiver(receiver);
									receiver = null;
								}

								// The extra holds the chosen file paths, which processMutilImage
								// pairs by index with the savePath entries.
								ArrayList<String> arrayList = intent.getStringArrayListExtra("send_multi_pics");
								processMutilImage(appID, args, callbackID, webview, arrayList);
							}
						}
					};
					IntentFilter filter = new IntentFilter();
					filter.addAction("cancel_multi_pics");
					filter.addAction("send_multi_pics");
					AndroidUtil.registerInnerReceiver(act, receiver, filter);
					Intent intent = new Intent(act,ShowAlbumActivity.class);
					Log.error(TAG,"max_count >> "+ss.length);
					// max_count equals the number of save paths, so the album cannot return more
					// pictures than there are destinations.
					intent.putExtra("max_count", ss.length);
					act.startActivity(intent);
				}
			}else if(sourceType.equals("camera")){
				//启动摄像头
				Intent intent = new Intent();
				intent.setClass(act, EvteRelCameraActivity.class);
				String savePath = args.get("savePath"); 
				if(savePath == null && !DeviceUtil.checkSDcard()){
					sendError(callbackID, -9, "SDcard is not exist!",webview);
					return;
				}
				//targetWidth,targetHeight 为目标图片的最大宽度和高度
				String picWidth = args.get("targetWidth");
				String picHeight = args.get("targetHeight");
				String encodingType = args.get("encodingType"); //jpeg或者png
				String quality = args.get("quality");  //图片质量 百分比
				// All four size and format arguments are required here. They are passed on as
				// strings for the camera activity to interpret.
				if(picWidth == null || picHeight== null || encodingType== null ||quality== null){
					sendError(callbackID, -90,"params invalid !",webview);
					return;
				}

				intent.putExtra("picWidth", picWidth);
				intent.putExtra("picHeight", picHeight);
				intent.putExtra("encodingType", encodingType);
				intent.putExtra("quality", quality);
				// size 1 asks the camera activity for a single shot; getMultiCameraPics passes the
				// number of save paths instead.
				intent.putExtra("size",1);
				activity.startPluginView(PluginRequestCode.GET_PIC_FROM_CARERA, intent, new PluginViewCallback(){

					@SuppressWarnings("resource")
					public void onActivityResult(int requestCode, int resultCode,
												 Intent data) {
						try{
							// This camera activity's result codes are compared as raw numbers: 0
							// means a photo was taken and -1 means cancel. That is the reverse of
							// Activity.RESULT_OK (-1) and RESULT_CANCELED (0).
							if (resultCode == 0) {
								if(data==null){
									sendError(callbackID, -1, "no data returned.",webview);
								}else{
									// data_path names a file the camera activity wrote. Its whole
									// content is read into memory in 8 KB chunks and handed to
									// processCameraImage as bytes.
									String temp_path = data.getStringExtra("data_path");
									if(temp_path.equals("") || temp_path==null){
										sendError(callbackID, -1, "no path returned.",webview);
										return;
									}

									byte[] dataz = null;
									FileInputStream fis  = null;
									ByteArrayOutputStream baos = null;
									try{
										fis = new FileInputStream(new File(temp_path));
										baos = new ByteArrayOutputStream();
										byte [] buff = new byte[8192];
										int len = -1;
										while( ( len = fis.read(buff) )!=-1){
											baos.write(buff, 0, len);
										}
										dataz = baos.toByteArray();
										System.out.println("拍下来的图片大小>>>"+dataz.length);
									}catch(Throwable e){
										// A read failure sends error -1 and returns, so
										// processCameraImage is not called with a partial array.
										e.printStackTrace();
										sendError(callbackID, -1, e,webview);
										return;
									}finally{
										// Both streams are closed whether or not the read
										// succeeded; errors on close are only printed.
										try {
											if(fis!=null){
												fis.close();
											}
											if(baos!=null){
												baos.close();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									processCameraImage(appID,args, callbackID, webview, dataz);
								}
							} else if (resultCode == -1) {
								sendError(callbackID, -1, "user cancel..",webview);
							} else {
								sendError(callbackID, -1, "get pic from camera is failed",webview);
							}
						}catch(Throwable e){
							throw e;
						}
					}					

				});
			}else{
				sendError(callbackID, -90,"param sourceType is illeage , only <camera> or <album> be support now",webview);
			}	
		}else if("getMultiCameraPics".equals(method)){
			//启动摄像头
			Intent intent = new Intent();
			intent.setClass(act, EvteRelCameraActivity.class);
			String savePath = args.get("savePath");
			// limitTime defaults to -1 when absent and is passed to the camera activity as an int.
			String limitTimeStr = args.get("limitTime");
			int limitTime;
			if(null == limitTimeStr){
				limitTime = -1;
			}else{
				limitTime = Integer.parseInt(limitTimeStr);
			}
			//targetWidth,targetHeight 为目标图片的最大宽度和高度
			String encodingType = args.get("encodingType"); //jpeg或者png
			// A present but unsupported encodingType is rejected here; a missing one is caught by
			// the null check below.
			if(encodingType != null && !(encodingType.equals("jpeg")||encodingType.equals("png"))){
				Log.error(TAG,"param encodingType is illeage , only jpeg or png is support now ..");
				sendError(callbackID, -90,"param encodingType is illeage , only jpeg or png is support now ..",webview);
				return;
			}

			String picWidth = args.get("targetWidth");
			String picHeight = args.get("targetHeight");
			String quality = args.get("quality");  //图片质量 百分比
			if(savePath == null || picWidth == null || picHeight== null || encodingType== null ||quality== null){
				sendError(callbackID, -90,"params invalid !",webview);
				return;
			}
			// The number of comma-separated save paths becomes size, the count of shots asked of
			// the camera activity. For example, "1.jpeg,2.jpeg" asks for 2.
			String[] paths = savePath.split(",");
			intent.putExtra("picWidth", picWidth);
			intent.putExtra("picHeight", picHeight);
			intent.putExtra("encodingType", encodingType);
			intent.putExtra("quality", quality);
			intent.putExtra("size", paths.length);
			intent.putExtra("limitTime", limitTime);
			activity.startPluginView(PluginRequestCode.GET_PIC_FROM_CARERA, intent, new PluginViewCallback(){

				public void onActivityResult(int requestCode, int resultCode,
											 Intent data) {
					if (resultCode == 0) {
						if(data==null){
							sendError(callbackID, -1, "no data returned.",webview);
						}else{
							// For several shots, data_path holds the temporary file paths joined
							// by commas. processCameraMultiImage splits them and pairs them with
							// the save paths.
							String temp_path = data.getStringExtra("data_path");
							Log.debug(TAG , "camera_return >> "+temp_path);
							if(temp_path.equals("") || temp_path==null){
								sendError(callbackID, -1, "no path returned.",webview);
								return;
							}

							processCameraMultiImage(appID,args, callbackID, webview, temp_path);
						}
					} else if (resultCode == -1) {
						sendError(callbackID, -1, "user cancel..",webview);
					} else {
						sendError(callbackID, -1, "get pic from camera is failed",webview);
					}
				}					

			});
		}else if("save2album".equals(method)){
			String sFileTemp = args.get("filepath");
			String s = args.get("album");
			String imageFilePath = "";
			String albumPath = Environment.getExternalStorageDirectory()+"/DCIM/Camera/";
			// filepath is resolved for the app by FilePathParser. When it is absent, imageFilePath
			// stays empty, that File does not exist, and the request fails with code 1.
			if(sFileTemp!=null){
				imageFilePath = FilePathParser.createFullPath(appID, sFileTemp);
			}
			File f = new File(imageFilePath);
			if(!f.exists()){
				sendError(callbackID, 1,"文件不存在,读取图片文件失败",webview);
				return;
			}
			long currentTime = System.currentTimeMillis();
			// The copy's name is the millisecond time, then a random 0-99, then the source
			// extension with its dot. Example: time 5000, random 7 and photo.jpg give 50007.jpg; a
			// source without a dot gets no extension.
			String extension = f.getName().lastIndexOf(".") >= 0 ? f.getName().substring(f.getName().lastIndexOf(".")) : "";
			String ImgeName = currentTime+""+random.nextInt(100)+extension;
			Context context = webview.getWebview().getContext();
			// Proceeds only when external storage is mounted; otherwise error 9 is sent.
			if(Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED) )
			{
				File file = new File(albumPath);
				if(!file.exists()){
					file.mkdirs();
				}
				try {	
					File imageFile = new File(albumPath + ImgeName); 	

					// An empty target file is created first and then filled by FileUtil.copyFile.
					if(!imageFile.exists()){
						imageFile.createNewFile(); 
					}

					FileUtil.copyFile(imageFilePath, albumPath +ImgeName);
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
							Uri.parse("file://" +  Environment.getExternalStorageDirectory() + "/DCIM/Camera/")));

					// The MediaStore row records the copy's path in _data, so image queries on the
					// external store can return the new file.
					ContentValues localContentValues = new ContentValues();
					localContentValues.put("_data", imageFile.toString());
					localContentValues.put("description", "save image ---");
					// extension keeps its leading dot, the mime type needs it without
					String mimeExtension = extension.length() > 0 ? extension.substring(1) : "";
					// Example: .JPG becomes JPG, then jpeg, giving image/jpeg; .png gives
					// image/png. A name without an extension gets no mime_type entry.
					if(mimeExtension.equalsIgnoreCase("jpg")){
						mimeExtension = "jpeg";
					}
					if(mimeExtension.length() > 0){
						localContentValues.put("mime_type", "image/"+mimeExtension);
					}
					ContentResolver localContentResolver = context.getContentResolver();
					Uri localUri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					localContentResolver.insert(localUri1,
							localContentValues);
					// Success carries no parameters.
					sendResult(callbackID, null, webview);
				} catch (Exception e) {
					Log.error(TAG, "",e);
					sendError(callbackID, 9,e,webview);
				}
			}else{
				sendError(callbackID, 9,"没有sdcard",webview);
			}
		}	
	}  //end doMEthod


	/**
	 * Pending listener for the multi-select album. It is set in doMethod and unregistered and
	 * cleared by its own onReceive; a new multi-select request overwrites it.
	 */
	BroadcastReceiver receiver;

	/**
	 * Decodes f at reduced size and returns null if opening or decoding fails. The sample size
	 * doubles while both halved dimensions stay at least 100. Example: for 1600x1200 it goes 1, 2,
	 * 4, 8 and stops because 1200/8/2 = 75 < 100, so the picture decodes at 1/8, about 200x150.
	 */
	public Bitmap decodeFile(File f){
		Bitmap bitmap = null;
		try {		    
			//Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// inJustDecodeBounds fills outWidth and outHeight without loading pixels, which is why
			// the file is opened a second time for the real decode.
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(in,null,o);
			} finally {
				in.close();
			}

			//The new size we want to scale to
			final int REQUIRED_SIZE=100;

			//Find the correct scale value. It should be the power of 2.
			int scale=1;
			// Sample sizes stay powers of two because scale starts at 1 and only ever doubles.
			while(o.outWidth/scale/2>=REQUIRED_SIZE && o.outHeight/scale/2>=REQUIRED_SIZE)
				scale*=2;

			//Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize=scale;
			in = new FileInputStream(f);
			try {
				bitmap =  BitmapFactory.decodeStream(in,null,o2);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.error(TAG, "",e);
		}		 
		return bitmap;
	}


	private void processCameraMultiImage(final String appID,final Map<String,String> args,final String callbackID,final  WasWebview webview , String paths){
		Log.info(TAG, "processCameraMultiImage()");
		String encodingType = args.get("encodingType");  //图片格式 jpeg 或 png 

		String savePath = args.get("savePath");
		boolean exifFlag = false;
		if(args.get("exifFlag")!=null){
			exifFlag = Boolean.parseBoolean(args.get("exifFlag"));
		}
		String[] files = savePath.split(",");
		String[] temps = paths.split(",");
		String retPathsStr = "";
		String retOSFilePathStr = "";
		// The loop runs over the temporary files, and the save path list is indexed by the same i,
		// so it must hold at least as many entries.
		for(int i=0;i<temps.length;i++){
			String realSavePath = FilePathParser.createFullPath(appID, files[i]);
			File tempFile = new File(temps[i]);
			// The parent directory is cut at the last slash and created before the copy opens the
			// target.
			String dirPath = realSavePath.substring(0, realSavePath.lastIndexOf("/"));
			FilePathParser.createDirs(dirPath);
			File realFile = new File(realSavePath);
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try{
				fis = new FileInputStream(tempFile);
				fos = new FileOutputStream(realFile);
				byte[] buff = new byte[8192];
				int len = -1;
				while( ( len = fis.read(buff) )!=-1){
					fos.write(buff, 0, len);
				}
				fis.close();
				fos.flush();
				fos.close();
			}catch(Exception e){
				// A failed copy appends an error_file placeholder and skips EXIF, so each position
				// in the reply still lines up with its input.
				retPathsStr = retPathsStr + ","+"error_file";
				retOSFilePathStr = retOSFilePathStr + ","+"file://error_file";
				e.printStackTrace();
				continue;
			}finally{
				FileUtil.closeInputStream(fis);
				FileUtil.closeOutputStream(fos);
			}
			final String p = realSavePath;

			// GPS tagging requires encodingType jpeg, exifFlag true and sourceType camera in the
			// arguments.
			if(encodingType.equals("jpeg") && exifFlag ){
				if("camera".equals(args.get("sourceType"))){
					// With locationSupport on, a position is fetched at once and written now;
					// pos[0] goes in as longitude and pos[1] as latitude.
					boolean hasLocationServer = Config.getInstance().getMoudle("Engine").getBooleanItem("locationSupport", false);//是否支持定位服务
					if(hasLocationServer){
						Double[] pos = DEngineInterface.getInstance().getLocationManager().getLocationAtOnce();
						try {
							updateJpegFileExif(pos[0],pos[1],p);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						// Otherwise a location request is started and the EXIF write happens when
						// its fix arrives. The reply after the loop does not wait for it.
						DEngineInterface.getInstance().getLocationManager().getLocation( new BDLocationListener(){

							@Override
							public void onReceivePoi(BDLocation arg0) {
							}

							@Override
							public void onReceiveLocation(BDLocation arg0) {
								Log.info(TAG, "rececive BDlocation info..");
								int locType = arg0.getLocType();
								Log.info(TAG,"locType:"+locType);
								// Only GPS, network and type 65 fixes are written; any other type
								// leaves the file untouched. The listener stops its client in
								// every case.
								switch (locType) {
									case BDLocation.TypeGpsLocation:
									case 65:
									case BDLocation.TypeNetWorkLocation:
										double longitude =  arg0.getLongitude();
										double latitude = arg0.getLatitude();
										try {
											updateJpegFileExif(longitude,latitude,p);
										} catch (IOException e) {
											e.printStackTrace();
										}
										break;
									default:
										break;
								}
								LocationManager lm = (LocationManager) DEngineInterface.getInstance().getLocationManager();
								lm.stopLocatonClient(this);
							}

						});
					}
				}
			}
			// Each entry is prefixed with a comma, and the leading comma is stripped after the
			// loop.
			retPathsStr = retPathsStr+","+files[i];
			retOSFilePathStr = retOSFilePathStr+",file://"+realSavePath;
		}
		try{
			// The leading commas are stripped, the reply is sent, and the shared name state is
			// reset.
			retPathsStr = retPathsStr.substring(1);
			retOSFilePathStr = retOSFilePathStr.substring(1);
			PluginResult r = new PluginResult();
			r.addParam("imageURI",retPathsStr);
			r.addParam("imageFileOSPath",retOSFilePathStr);
			sendResult(callbackID, r, webview);
			tempStr = "";
			hasPath = false;
		}catch (NumberFormatException e) {
			Log.error(TAG,"param  is illeage , only int will be supported");
			e.printStackTrace();
			sendError(callbackID, -90,"param  is illeage , only int will be supported",webview);
		} catch (Throwable e) {
			Log.error(TAG,"other exception");
			e.printStackTrace();
			sendError(callbackID, -1, e,webview);
		}

	}


	private void processCameraImage(final String appID,final Map<String,String> args,final String callbackID,final  WasWebview webview , byte[] data){
		Log.info(TAG, "processCameraImage()");
		String encodingType = args.get("encodingType");  //图片格式 jpeg 或 png 
		String savePath = args.get("savePath");
		boolean exifFlag = false;
		if(args.get("exifFlag")!=null){
			exifFlag = Boolean.parseBoolean(args.get("exifFlag"));
		}
		PluginResult r = new PluginResult();
		String fileType = null;
		// Only jpeg and png are accepted. The extension chosen here is used only for the generated
		// name.
		if(encodingType.equals("jpeg")){
			fileType = ".jpeg";
		}else if(encodingType.equals("png")){
			fileType = ".png";
		}else{
			Log.error(TAG,"param encodingType is illeage , only jpeg or png is support now ..");
			sendError(callbackID, -90,"param encodingType is illeage , only jpeg or png is support now ..",webview);
			return;
		}
		final String prePath;
		// hasPath and tempStr are set here and read when imageURI is built, which can happen later
		// inside the location listener.
		if(savePath == null){
			hasPath = false;
			tempStr = getRadomPath(appID, fileType);
			prePath = FilePathParser.createFullPath(appID, "sdcard://evterel/"+tempStr);
		}else{
			hasPath = true;
			prePath = FilePathParser.createFullPath(appID, savePath);
		}
		final String tpath = prePath;
		// The parent directory is the part of the resolved path before its last slash. It is
		// created so the stream can open the file.
		String dirPath = prePath.substring(0, prePath.lastIndexOf("/"));
		FilePathParser.createDirs(dirPath);
		File file = new File(prePath);
		FileOutputStream fos = null;
		try {
			// The stream stays open while the reply is built and is closed in finally. This
			// includes the branch that returns to wait for a location.
			fos = new FileOutputStream(file);
			fos.write(data);
			String destinationType = args.get("destinationType");
			if(destinationType.equals("file")){	
				String ospath = prePath;
				if(encodingType.equals("jpeg") && exifFlag ){
					if(args.get("sourceType").equals("camera")){
						final String ospath2 = ospath;
						boolean hasLocationServer = Config.getInstance().getMoudle("Engine").getBooleanItem("locationSupport", false);//是否支持定位服务
						if(hasLocationServer){
							Double[] pos = DEngineInterface.getInstance().getLocationManager().getLocationAtOnce();
							try {
								updateJpegFileExif(pos[0],pos[1],prePath);
							} catch (Exception e) {
								e.printStackTrace();
							}
							r.addParam("imageURI",hasPath? args.get("savePath"):"sdcard://evterel/"+tempStr);
						}else{
							// Without locationSupport the reply is deferred. The listener writes
							// EXIF for GPS, network or type 65 fixes, sends its own result with
							// both paths, resets the shared state and stops its client. The return
							// skips the immediate reply.
							DEngineInterface.getInstance().getLocationManager().getLocation( new BDLocationListener(){

								@Override
								public void onReceivePoi(BDLocation arg0) {
								}
	
								@Override
								public void onReceiveLocation(BDLocation arg0) {
									Log.info(TAG, "rececive BDlocation info..");
									int locType = arg0.getLocType();
									Log.info(TAG,"locType:"+locType);
									switch (locType) {
										case BDLocation.TypeGpsLocation:
										case 65:
										case BDLocation.TypeNetWorkLocation:
											double longitude =  arg0.getLongitude();
											double latitude = arg0.getLatitude();
											try {
												updateJpegFileExif(longitude,latitude,tpath);
											} catch (IOException e) {
												e.printStackTrace();
											}
											break;
										default:
											break;
									}
									PluginResult r = new PluginResult();
									r.addParam("imageURI",hasPath?args.get("savePath"):"sdcard://evterel/"+tempStr);
									r.addParam("imageFileOSPath","file://"+ospath2);
									sendResult(callbackID, r, webview);
									tempStr = "";
									hasPath = false;
									LocationManager lm = (LocationManager) DEngineInterface.getInstance().getLocationManager();
									lm.stopLocatonClient(this);
								}
	
							});
							return;
						}
					}else{
						r.addParam("imageURI",hasPath?args.get("savePath"):"sdcard://evterel/"+tempStr);
					}
				}else{
					r.addParam("imageURI",hasPath?args.get("savePath"):"sdcard://evterel/"+tempStr);
				}
				r.addParam("imageFileOSPath","file://"+ospath);
			}else if(destinationType.equals("data")){
				// For data the bytes already in memory are encoded directly; the file is still
				// written as well.
				String dataString = Base64.encodeBytes(data);
				r.addParam("imageData",dataString);
			}else{
				Log.error(TAG,"param destinationType is illeage , only < file> or <data> is support now ..");
				sendError(callbackID, -90,"param destinationType is illeage , only < file> or <data> is support now ..",webview);
				return;
			}
			// Reply and reset of the shared name state for each branch that did not return early.
			sendResult(callbackID, r, webview);
			tempStr = "";
			hasPath = false;
		} catch (NumberFormatException e) {
			Log.error(TAG,"param  is illeage , only int will be supported");
			e.printStackTrace();
			sendError(callbackID, -90,"param  is illeage , only int will be supported",webview);
		} catch (Throwable e) {
			Log.error(TAG,"other exception");
			e.printStackTrace();
			sendError(callbackID, -1, e,webview);
		}finally{
			try {
				if(fos!=null){
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * First stage for an album pick. It parses crop and the target size and picks the output path.
	 * It then either sends srcPath through the system crop activity into that path, or goes
	 * straight to processImageStep2 with srcPath.
	 */
	private void processImage(final String appID,final Map<String,String> args,final String callbackID,final  WasWebview webview , String srcPath){
		Log.info(TAG, "processImage()");
		String encodingType = args.get("encodingType");  //图片格式 jpeg 或 png
		String savePath = args.get("savePath");
		//targetWidth,targetHeight 为目标图片的最大宽度和高度
		String picWidth = args.get("targetWidth");
		String picHeight = args.get("targetHeight");
		String corpStr = args.get("crop");
		boolean corpFlag = false;
		if(corpStr == null){
			corpFlag = false;
		}else{
			try{
				corpFlag = Boolean.parseBoolean(corpStr);
			}catch(Exception e){
				Log.error(TAG, "",e);
			}
		}

		// The target size defaults to 500x500. If only the width parses, the width keeps its value
		// and the height stays 500. Here the two values only set the crop aspect ratio.
		int targetWidth = 500;
		int targetHeight = 500;
		if(picWidth!=null&&picHeight!=null){
			try{
				targetWidth = Integer.parseInt(picWidth);
				targetHeight = Integer.parseInt(picHeight);
			}catch(Exception e){
				Log.error(TAG, "",e);
			}
		}

		String fileType = null;
		if(encodingType.equals("jpeg")){
			fileType = ".jpeg";
		}else if(encodingType.equals("png")){
			fileType = ".png";
		}else{
			Log.error(TAG,"param encodingType is illeage , only jpeg or png is support now ..");
			sendError(callbackID, -90,"param encodingType is illeage , only jpeg or png is support now ..",webview);
			return;
		}
		final String prePath;
		if(savePath == null){
			hasPath = false;
			tempStr = getRadomPath(appID, fileType);
			prePath = FilePathParser.createFullPath(appID, "sdcard://evterel/"+tempStr);
		}else{
			hasPath = true;
			prePath = FilePathParser.createFullPath(appID, savePath);
		}
		final String tpath = prePath;
		String dirPath = prePath.substring(0, prePath.lastIndexOf("/"));
		FilePathParser.createDirs(dirPath);
		// The crop activity gets the target size as aspectX and aspectY, writes JPEG to tpath
		// through EXTRA_OUTPUT, and returns no data.
		if(corpFlag == true){  //进入裁剪流程
			Activity act = (Activity)WasEngine.getInstance().getActivityContext();
			final PluginViewStartActivity activity = (PluginViewStartActivity)act;
			Uri uri = Uri.fromFile(new File(srcPath));
			Uri outUri = Uri.fromFile(new File(tpath));

			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX",targetWidth);
			intent.putExtra("aspectY", targetHeight);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			// On RESULT_OK the cropped file at tpath becomes the new source. Any other result
			// clears the shared name state and reports a user cancel.
			activity.startPluginView(0, intent, new PluginViewCallback(){

				@Override
				public void onActivityResult(int requestCode,
											 int resultCode, Intent data) {
					if(resultCode == Activity.RESULT_OK){
						// processImageStep2 picks its output path again. Without savePath, the
						// cropped file and the final file therefore get different generated names.
						processImageStep2(appID,args, callbackID, webview, tpath);
					}else{
						tempStr = "";
						hasPath = false;
						sendError(callbackID, -1, "user cancel",webview);
					}
				}

			});
		}else{
			processImageStep2(appID,args, callbackID, webview, srcPath);
		}
	}


	/**
	 * Scales each picked image to fit the target size, compresses it to the save path at the same
	 * index, and replies with both lists joined by commas. Quality defaults to 100 and the size to
	 * 500x500 when they are missing or unparsable.
	 */
	private void processMutilImage(final String appID,final Map<String,String> args,final String callbackID,final  WasWebview webview , ArrayList<String> pathList){
		String encodingType = args.get("encodingType");  //图片格式 jpeg 或 png
		String savePath = args.get("savePath");
		String[] ss = savePath.split(",");

		//targetWidth,targetHeight 为目标图片的最大宽度和高度
		String picWidth = args.get("targetWidth");
		String picHeight = args.get("targetHeight");
		String qualityStr = args.get("quality");
		int quality = 100;
		if(qualityStr != null){
			try{
				quality = Integer.parseInt(qualityStr);
			}catch(Exception e){
				Log.error(TAG, "",e);
			}
		}
		int targetWidth = 500;
		int targetHeight = 500;
		if(picWidth!=null&&picHeight!=null){
			try{
				targetWidth = Integer.parseInt(picWidth);
				targetHeight = Integer.parseInt(picHeight);
			}catch(Exception e){
				Log.error(TAG, "",e);
			}
		}

		PluginResult r = new PluginResult();
		String resultImageURI = "";
		String resultImageFileOSPath = "";
		// pathList drives the loop and ss[i] supplies each destination. The album's max_count
		// equals the number of savePath entries, which keeps the indexes paired.
		for (int i = 0;i<pathList.size();i++) {
			String s = ss[i];
			String srcPath = pathList.get(i);
			final String tpath = FilePathParser.createFullPath(appID, s);
			FileUtil.checkAndCreateDirs(tpath);

			// Scaling happens before the output file is opened. A compression failure sends error
			// -1 and stops, leaving earlier files written and unreported.
			Bitmap bitmap = BitmapUtil.getScaledBitmap2(srcPath, targetWidth, targetHeight);
			File file = new File(tpath);
			FileOutputStream fos = null;
			FileInputStream fis = null;
			ByteArrayOutputStream baos  = null;
			try {
				fos = new FileOutputStream(file);
				// Compresses as PNG only for encodingType png; any other value, jpeg included,
				// compresses as JPEG.
				bitmap.compress(encodingType.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, fos);
			}catch (Throwable e) {
				Log.error(TAG,"other exception",e);
				sendError(callbackID, -1, e,webview);
				return;
			}finally{
				try {
					if(fos!=null){
						fos.close();
					}
					if(fis!=null){
						fis.close();
					}
					if(baos!=null){
						baos.close();
					}
					// Each bitmap is recycled right after writing, which frees its pixels before
					// the next image is loaded.
					if(bitmap!=null){
						bitmap.recycle();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			resultImageURI = resultImageURI+","+s;
			resultImageFileOSPath = resultImageFileOSPath+",file://"+tpath;



		}
		// Strips the leading comma. With an empty list the substring throws, and both lists are
		// sent empty.
		try {
			resultImageURI = resultImageURI.substring(1);
			resultImageFileOSPath = resultImageFileOSPath.substring(1);
		}catch (Exception e){
			resultImageURI = "";
			resultImageFileOSPath = "";
		}


		r.addParam("imageURI",resultImageURI);
		r.addParam("imageFileOSPath",resultImageFileOSPath);
		sendResult(callbackID, r, webview);


	}
	
	/**
	 * Final stage for an album picture. It scales srcPath to fit the target size, compresses it to
	 * savePath or a generated name, and optionally adds GPS EXIF. It then replies with the paths,
	 * or with the written file Base64-encoded. It repeats processImage's choice of path, so its
	 * own hasPath and tempStr are the ones reported.
	 */
	private void processImageStep2(final String appID,final Map<String,String> args,final String callbackID,final  WasWebview webview , String srcPath){
		String encodingType = args.get("encodingType");  //图片格式 jpeg 或 png
		String savePath = args.get("savePath");
		//targetWidth,targetHeight 为目标图片的最大宽度和高度
		String picWidth = args.get("targetWidth");
		String picHeight = args.get("targetHeight");
		String qualityStr = args.get("quality");
		int quality = 100;
		if(qualityStr != null){
			try{
				quality = Integer.parseInt(qualityStr);
			}catch(Exception e){
				Log.error(TAG, "",e);
			}
		}

		int targetWidth = 500;
		int targetHeight = 500;
		if(picWidth!=null&&picHeight!=null){
			try{
				targetWidth = Integer.parseInt(picWidth);
				targetHeight = Integer.parseInt(picHeight);
			}catch(Exception e){
				Log.error(TAG, "",e);
			}
		}
		boolean exifFlag = false;
		if(args.get("exifFlag")!=null){
			exifFlag = Boolean.parseBoolean(args.get("exifFlag"));
		}
		PluginResult r = new PluginResult();
		String fileType = null;
		if(encodingType.equals("jpeg")){
			fileType = ".jpeg";
		}else if(encodingType.equals("png")){
			fileType = ".png";
		}else{
			Log.error(TAG,"param encodingType is illeage , only jpeg or png is support now ..");
			sendError(callbackID, -90,"param encodingType is illeage , only jpeg or png is support now ..",webview);
			return;
		}
		final String prePath;
		if(savePath == null){
			hasPath = false;
			tempStr = getRadomPath(appID, fileType);
			prePath = FilePathParser.createFullPath(appID, "sdcard://evterel/"+tempStr);
		}else{
			hasPath = true;
			prePath = FilePathParser.createFullPath(appID, savePath);
		}
		final String tpath = prePath;
		String dirPath = prePath.substring(0, prePath.lastIndexOf("/"));
		FilePathParser.createDirs(dirPath);

		// The scaled bitmap is obtained before the output stream opens and truncates prePath. This
		// matters when srcPath and prePath are the same file, as after a crop into savePath.
		Bitmap bitmap = BitmapUtil.getScaledBitmap2(srcPath, targetWidth, targetHeight);
		File file = new File(prePath);
		FileOutputStream fos = null;
		FileInputStream fis = null;
		ByteArrayOutputStream baos  = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(encodingType.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, fos);
			String destinationType = args.get("destinationType");
			if(destinationType.equals("file")){
				String ospath = prePath;
				if(encodingType.equals("jpeg") && exifFlag ){
					if(args.get("sourceType").equals("camera")){
						final String ospath2 = ospath;
						boolean hasLocationServer = Config.getInstance().getMoudle("Engine").getBooleanItem("locationSupport", false);//是否支持定位服务
						if(hasLocationServer){
							Double[] pos = DEngineInterface.getInstance().getLocationManager().getLocationAtOnce();
							try {
								updateJpegFileExif(pos[0],pos[1],prePath);
							} catch (Exception e) {
								e.printStackTrace();
							}
							r.addParam("imageURI",hasPath?args.get("savePath"):"sdcard://evterel/"+tempStr);
						}else{
							DEngineInterface.getInstance().getLocationManager().getLocation( new BDLocationListener(){

								@Override
								public void onReceivePoi(BDLocation arg0) {
								}

								@Override
								public void onReceiveLocation(BDLocation arg0) {
									Log.info(TAG, "rececive BDlocation info..");
									int locType = arg0.getLocType();
									switch (locType) {
										case BDLocation.TypeGpsLocation:
										case 65:
										case BDLocation.TypeNetWorkLocation:
											double longitude =  arg0.getLongitude();
											double latitude = arg0.getLatitude();
											try {
												updateJpegFileExif(longitude,latitude,tpath);
											} catch (IOException e) {
												e.printStackTrace();
											}
											break;
										default:
											break;
									}
									PluginResult r = new PluginResult();
									r.addParam("imageURI",hasPath?args.get("savePath"):"sdcard://evterel/"+tempStr);
									r.addParam("imageFileOSPath","file://"+ospath2);
									sendResult(callbackID, r, webview);
									tempStr = "";
									hasPath = false;
									LocationManager lm = (LocationManager) DEngineInterface.getInstance().getLocationManager();
									lm.stopLocatonClient(this);
								}

							});
							return;
						}
					}else{
						r.addParam("imageURI",hasPath?args.get("savePath"):"sdcard://evterel/"+tempStr);
					}
				}else{
					r.addParam("imageURI",hasPath?args.get("savePath"):"sdcard://evterel/"+tempStr);
				}
				r.addParam("imageFileOSPath","file://"+prePath);
			}else if(destinationType.equals("data")){
				// For data, the file just written is read back in 8 KB chunks and Base64-encoded,
				// so imageData reflects the scaling and the quality setting.
				fis = new FileInputStream(file);
				baos = new ByteArrayOutputStream();
				byte [] buff = new byte[8192];
				int len = -1;
				while( ( len = fis.read(buff) )!=-1){
					baos.write(buff, 0, len);
				}
				String dataString = Base64.encodeBytes(baos.toByteArray());
				r.addParam("imageData",dataString);
			}else{
				Log.error(TAG,"param destinationType is illeage , only < file> or <data> is support now ..");
				sendError(callbackID, -90,"param destinationType is illeage , only < file> or <data> is support now ..",webview);
				return;
			}
			sendResult(callbackID, r, webview);
			tempStr = "";
			hasPath = false;
		}catch (NumberFormatException e) {
			Log.error(TAG,"param  is illeage , only int will be supported");
			e.printStackTrace();
			sendError(callbackID, -90,"param  is illeage , only int will be supported",webview);
		} catch (Throwable e) {
			Log.error(TAG,"other exception");
			e.printStackTrace();
			sendError(callbackID, -1, e,webview);
		}finally{
			// Streams are closed and the bitmap recycled on every exit from the try, including the
			// branch that returns to wait for a location.
			try {
				if(fos!=null){
					fos.close();
				}
				if(fis!=null){
					fis.close();
				}
				if(baos!=null){
					baos.close();
				}
				if(bitmap!=null){
					bitmap.recycle();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Builds a file name from the millisecond time plus a random 0-999, then the extension.
	 * Example: time 5000 and random 42 give 5042.jpeg.
	 */
	private String getRadomPath(String appID,String ext) {
		int rId = random.nextInt(1000);
		long time = rId + System.currentTimeMillis();
		return time + ""+ext;
	}
	
	/**
	 * Writes latitude and longitude into the JPEG's GPS EXIF tags in place. Absolute values go in
	 * as degree/minute/second rationals, and the signs become N/S and E/W references, with zero
	 * counted as N and E. Throws IOException if the file cannot be opened or saved.
	 */
	private void updateJpegFileExif(double longitude, double latitude, String filepath) throws IOException{
		Log.debug(TAG, "updateJpegFileExif("+filepath +","+longitude+","+latitude+")");
		ExifInterface exif = new ExifInterface(filepath);
		  // Convert the latitude and longitude to degrees minutes seconds format 
	    String latitudeStr = ImagePlugin.decimalToDMS(Math.abs(latitude));
	    // Check to see if the latitude is south of the equator 
	    String latitudeRef = "N";
	    if (latitude >= 0) {
	    	latitudeRef = "N";
	    } else {
	    	latitudeRef = "S";
	    } 
	    // Convert the longitude to degrees minutes seconds format 
	    String longitudeStr = ImagePlugin.decimalToDMS(Math.abs(longitude));
	    // Check to see if the longitude is west of the Prime Meridian 
	    String longitudeRef = longitude>= 0 ? "E" : "W";
	    
	    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitudeStr);
	    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitudeRef);
	    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitudeStr);
	    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitudeRef);
	    
	    exif.saveAttributes();
	    
	}
	
	/**
	 * Truncates coord to whole degrees, whole minutes and whole seconds, each written as an EXIF
	 * rational over 1, so fractions of a second are dropped. Example: 121.5 gives 121/1,30/1,0/1,
	 * and 31.25 gives 31/1,15/1,0/1. It expects a non-negative value, which updateJpegFileExif
	 * supplies through Math.abs.
	 */
	private static String decimalToDMS(double coord){
		String output, degrees, minutes, seconds;
		    
	    // Get the coordinates
	    double mod = coord% 1;
	    int intPart = (int)coord;
	    
	    //Set degrees to the value of degrees
	    degrees = String.valueOf(intPart);
	    
	    // Get minutes based on mod
	    coord = mod * 60;
	    mod = coord % 1;
	    intPart = (int)coord;
	    
	    //Set minutes to the value of minutes
	    minutes = String.valueOf(intPart);	    
	    
	    // Get seconds based on mod
	    coord = mod * 60;
	    intPart = (int)coord;
	    
	    //Set seconds to the value of seconds
	    seconds = String.valueOf(intPart);
	    
	    // Concat values
	    output = degrees+"/1,"+minutes+"/1,"+seconds+"/1";
	    
	    return output;
	}
	

	/**
	 * Camera flow using the system IMAGE_CAPTURE action. The photo is written straight to the
	 * resolved output path through EXTRA_OUTPUT. processBitmap then rewrites it in place with
	 * rotation, format and quality applied before the reply.
	 */
	private void doNativeProcess(final String appID,final Map<String,String> args,final String callbackID,final  WasWebview webview){
		Activity act = (Activity)WasEngine.getInstance().getActivityContext();
		final PluginViewStartActivity activity = (PluginViewStartActivity)act;
		Intent intent = new Intent();
		intent.setAction("android.media.action.IMAGE_CAPTURE");
		
		String savePath = args.get("savePath"); 
		if(savePath == null && !DeviceUtil.checkSDcard()){
			sendError(callbackID, -9, "SDcard is not exist!",webview);
			return;
		}
		//targetWidth,targetHeight 为目标图片的最大宽度和高度
		final String picWidth = args.get("targetWidth");
		final String picHeight = args.get("targetHeight");
		final String encodingType = args.get("encodingType"); //jpeg或者png
		final String quality = args.get("quality");  //图片质量 百分比
		final String  destinationType = args.get("destinationType");
		if(picWidth == null || picHeight== null || encodingType== null ||quality== null){
			sendError(callbackID, -90,"params invalid !",webview);
			return;
		}
		
		
		boolean exifFlagValue = false;
		if(args.get("exifFlag")!=null){
			exifFlagValue = Boolean.parseBoolean(args.get("exifFlag"));
		}
		final boolean exifFlag = exifFlagValue;
		
		String fileType = null;
		if(encodingType.equals("jpeg")){
			fileType = ".jpeg";
		}else if(encodingType.equals("png")){
			fileType = ".png";
		}else{
			Log.error(TAG,"param encodingType is illeage , only jpeg or png is support now ..");
			sendError(callbackID, -90,"param encodingType is illeage , only jpeg or png is support now ..",webview);
			return;
		}
		
		String jsPathValue;
		final String prePath;
		if(savePath == null){
			// This local tempStr hides the field, so this flow keeps the generated name in locals
			// and leaves hasPath and the field tempStr untouched.
			String tempStr = getRadomPath(appID, fileType);
			jsPathValue = "sdcard://evterel/"+tempStr;
			prePath = FilePathParser.createFullPath(appID, "sdcard://evterel/"+tempStr);
		}else{
			jsPathValue = savePath;
			prePath = FilePathParser.createFullPath(appID, savePath);
		}
		
		FileUtil.checkAndCreateDirs(prePath);
		final String tpath = prePath;
		final String toJsPath = jsPathValue;
		// The output Uri is a file Uri built from the resolved path, so the capture activity
		// writes exactly where the reply says.
		Uri uri = Uri.fromFile(new File(tpath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		
		activity.startPluginView(PluginRequestCode.GET_PIC_FROM_CARERA, intent, new PluginViewCallback(){

			@Override
			public void onActivityResult(int requestCode,
										 int resultCode, Intent data) {

				// Standard result codes apply here: RESULT_OK continues, RESULT_CANCELED reports a
				// cancel, and anything else a failure.
				if(resultCode == Activity.RESULT_OK){
					PluginResult r = new PluginResult();
					// The captured file is rewritten before any reply, so imageURI points to the
					// processed image.
					processBitmap(tpath,Integer.parseInt(picWidth),Integer.parseInt(picHeight),encodingType,Integer.parseInt(quality));
					try {
						if(destinationType.equals("file")){	
							if(encodingType.equals("jpeg") && exifFlag ){
								boolean hasLocationServer = Config.getInstance().getMoudle("Engine").getBooleanItem("locationSupport", false);//是否支持定位服务
								if(hasLocationServer){
									Double[] pos = LocationManager.getInstance().getLocationAtOnce();
									try {
										updateJpegFileExif(pos[0],pos[1],tpath);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else{
									LocationManager.getInstance().getLocation( new BDLocationListener(){

										@Override
										public void onReceivePoi(BDLocation arg0) {
										}

										@Override
										public void onReceiveLocation(BDLocation arg0) {
											Log.info(TAG, "rececive BDlocation info..");
											switch (arg0.getLocType()) {
												case BDLocation.TypeGpsLocation:
												case 65:
												case BDLocation.TypeNetWorkLocation:
													double longitude =  arg0.getLongitude();
													double latitude = arg0.getLatitude();
													try {
														updateJpegFileExif(longitude,latitude,tpath);
													} catch (IOException e) {
														e.printStackTrace();
													}
													break;
												default:
													break;
											}
											// The deferred reply carries only imageURI, without
											// imageFileOSPath.
											PluginResult r = new PluginResult();
											r.addParam("imageURI",toJsPath);
											sendResult(callbackID, r, webview);
											LocationManager.getInstance().stopLocatonClient(this);
										}

									});
									return;
								}
							}
							r.addParam("imageURI",toJsPath);
							r.addParam("imageFileOSPath","file://"+tpath);
							Log.info(TAG , "imageURI >> "+toJsPath);
							Log.info(TAG , "imageFileOSPath >> file://"+tpath);
						}else if(destinationType.equals("data")){
							// For data the reply holds an empty imageData string; the picture
							// exists only in the file.
							r.addParam("imageData","");
						}else{
							Log.error(TAG,"param destinationType is illeage , only < file> or <data> is support now ..");
							sendError(callbackID, -90,"param destinationType is illeage , only < file> or <data> is support now ..",webview);
							return;
						}

						sendResult(callbackID, r, webview);
					} catch (NumberFormatException e) {
						Log.error(TAG,"param  is illeage , only int will be supported");
						e.printStackTrace();
						sendError(callbackID, -90,"param  is illeage , only int will be supported",webview);
					} catch (Throwable e) {
						Log.error(TAG,"other exception");
						e.printStackTrace();
						sendError(callbackID, -1, e,webview);
					}
				}else if(resultCode == Activity.RESULT_CANCELED){
					sendError(callbackID, -1, "User cancel..",webview);
				}else {
					sendError(callbackID, -1, "Get pic from camera is failed",webview);
				}
			}

		});
	}


	/**
	 *
	 * @param paramPath 路径
	 * @param width 宽度
	 * @param height 高度
     */
	private void processBitmap(String paramPath, int width, int height, String format, int qulity) {
		// Rewrites the image at paramPath in place: it reads the rotation degree, decodes the
		// file, rotates it, and compresses it back to the same path. The degree is read before the
		// file is overwritten, because the rewrite replaces the original data. If decoding fails,
		// the file is left as it was.
		int rotate = BitmapUtil.getRotateDegree(paramPath);
		BitmapUtil.getScaledBitmap(paramPath, width, height);
		Bitmap bitmap = BitmapFactory.decodeFile(paramPath); // 解码成bitmap
		if(bitmap == null){
			Log.error(TAG, "processBitmap path >> "+paramPath+" failed .");
			return;
		}

		Bitmap rotateBitmap = BitmapUtil.rotateBitmap(bitmap, rotate);

		Log.info(TAG, "旋转后的 rotateBitmap 大小 >> "+ rotateBitmap.getByteCount());

		// The original is recycled only when rotateBitmap returned a different object. Recycling a
		// bitmap that is also the rotated result would break the compress call below.
		if (bitmap != null && bitmap != rotateBitmap) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(paramPath));
			// Compresses as PNG for format png and as JPEG for anything else. A write failure is
			// only printed, and the stream is closed in finally.
			rotateBitmap.compress(format.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, qulity, fos);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			FileUtil.closeOutputStream(fos);
		}
	}
}

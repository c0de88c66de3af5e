/*
 * Shows the current user's real name and avatar and lets the user open a large avatar view, open
 * the rename screen, or replace the avatar by taking a photo or picking a local image. A
 * replacement image first lands in the temp file held in tempFile. A worker thread then stores it
 * under the per-user icon path, scaling larger images down, and uploads it. It posts a result code
 * to the handler, which updates the UI on the main thread. A receiver registered in onCreate and
 * unregistered in onDestroy keeps the name label and avatar in step with name-change and
 * icon-change broadcasts.
 */
package com.lorretec.eweixin.portalUI.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PersonalInfoActivity extends EWeixinManagedActivity {

	private Context context;
	private LinearLayout bar;
	private String userName;
	private TextView name;
	private Bitmap iconBitmap;
	private Drawable iconDrawable;
	private ImageView icon;
	private LinearLayout iconLayout;
	private TextView back;
	private LinearLayout nameLayout;
	private View view;

	private Uri photoUri;
	/**
	 * Created and registered in onCreate; onDestroy unregisters it only when it is non-null.
	 */
	private UserInfoChangeRecever recever;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);

		recever = new UserInfoChangeRecever();
		IntentFilter filter = new IntentFilter();
		filter.addAction("eweixin.userNameChange");
		filter.addAction("eweixin.contactorIconChange");
		AndroidUtil.registerInnerReceiver(this, recever, filter);

		// initData must run before initUI, because initUI reads userName and iconBitmap to fill
		// the views.
		initData();
		initUI();
		addListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != recever){
			unregisterReceiver(recever);
		}
	}
	
	
	
	private void initData(){
		userName =  UserManager.getInstance().getCurrUser().getUserRealName();
		iconBitmap = ContactorDeptModule.getInstance().getContactorIcon(UserModule.getInstance().getCurrUserID());
	}

	private void initUI(){
		context = this;
		
		back = (TextView)findViewById(R.id.setting_back_name);
		back.setText("个人信息");

		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.personal_info_items, null);
		iconLayout = (LinearLayout) view.findViewById(R.id.person_info_inco_layout);
		nameLayout = (LinearLayout) view.findViewById(R.id.person_info_name_layout);
		icon = (ImageView)view.findViewById(R.id.personal_info_icon);
		name = (TextView)view.findViewById(R.id.personal_info_name);
		// With no stored avatar, the default contact drawable is set as the background, not as the
		// image.
		if (iconBitmap == null){
			icon.setBackgroundResource(R.drawable.eweixin_contactor_default);
		}else{
			icon.setImageBitmap(iconBitmap);
		}
		name.setText(userName);

		bar = (LinearLayout)findViewById(R.id.bar);
		// The item layout is inflated with no parent and only becomes visible once it is added to
		// the bar container here.
		bar.addView(view);

	}

	private void addListeners(){

		//头像放大
		icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInfoActivity.this, UserIconBigPicActivity.class);
				startActivity(intent);
			}
		});

		//更换头像：拍照或选择本地图片
		iconLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.error(TAG, "you want change your icon?");
				AlertDialogs dialog = new AlertDialogs(PersonalInfoActivity.this);
				dialog.setTitle("拍照");
				dialog.setTilteListenner(new AlertDialogs.OnTilteClickListenner() {
					@Override
					public void onClick() {
						takePhoto();
					}
				});
				dialog.setSureBtnText("选择本地图片");
				dialog.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
					@Override
					public void onSureListener(String editText) {
						// pick a local image and crop it
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						// The destination is stored in tempFile so that onActivityResult and
						// uploadIcon later read the same file; the crop extras ask the picker for
						// a 1:1 image written there.
						tempFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempUserIcon1.jpg"; //临时文件，对原图进行复制压缩得到
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempFile)));
						intent.putExtra("outputFormat", "JPEG");
						startActivityForResult(Intent.createChooser(intent, "选一张靓照吧 ^_^")
								, SELECT_PICTURE);
					}

					@Override
					public void onCancleListener() {
					}
				});
				dialog.showNoMsg(PersonalInfoActivity.this.getWindow().getDecorView(),null);
			}
		});

		//修改用户名
		nameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInfoActivity.this, ModifyUserNameActivity.class);
				startActivity(intent);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Request codes tell the three result flows apart: camera capture (1235), crop after capture
	 * (1236) and gallery pick (1234).
	 */
	public static final int REQUEST_CODE_CAMERA_CHANGE_ICON = 1235;
	public static final int REQUEST_CODE_CAMERA_RESULT_CROP = 1236;
	public static final int SELECT_PICTURE = 1234;
	private String TAG = "PersonalInfoActivity";

	/**
	 * 获取用户头像的本地存放路径，目录不存在时创建
	 * 
	 * @param userID
	 * @return
	 */
	private String getIconPath(String userID){
		// For user "u1" this returns APPDATADIR + "contactorIcon/u1.png", creating the directory
		// first if needed.
		String iconDir = Constants.APPDATADIR +"contactorIcon/";
		FileUtil.checkAndCreateDirs(iconDir);
		Log.info(TAG, "getIconPath >>" + iconDir +userID + ".png");
		return iconDir +userID + ".png";
	}

	/**
	 * Path of the working image, shared by the picker, camera, crop and upload steps; takePhoto or
	 * the gallery handler sets it before any result arrives.
	 */
	protected String tempFile;
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		//选择本地图片后回调
		if (resultCode == Activity.RESULT_OK && requestCode == SELECT_PICTURE) {
			WaittingDialog.initWaittingDialog(this, "头像上传中,请稍候...");
			// The URI is read here, on the main thread, so the worker thread does not need the
			// Intent.
			final Uri pickedUri = data != null ? data.getData() : null;
			new Thread(){
				@Override
				public void run() {
					try {
						// A fixed three-second pause runs before any processing starts.
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// If the picker returned some other URI, its bytes are copied into tempFile;
					// if it returned the temp file's own URI, the image is already in place and no
					// copy is made.
					if (pickedUri != null && !pickedUri.equals(Uri.fromFile(new File(tempFile)))) {
						copyPickedImage(pickedUri);
					}
					
					int retCode = uploadIcon();

					// Maps uploadIcon's result to handler messages: -999 (local save failed)
					// becomes 1, 0 becomes 0, and any other upload code becomes 2.
					if(retCode == -999){
						handler.sendEmptyMessage(1);
					}else if (retCode == 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}.start();
		} else if (resultCode == RESULT_CANCELED) {
			// cancelled by the user, nothing to do
		} else 

		//拍照后回调
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA_CHANGE_ICON) {
			Log.info(TAG, "change wallpager by take photo");
			// Camera flow: the photo was written to photoUri, so it is cropped to a 300x300 square
			// and the crop result comes back with REQUEST_CODE_CAMERA_RESULT_CROP.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(photoUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1); // setting aspect ratio
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300); // setting resolution
			intent.putExtra("outputY", 300);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			// return-data asks the crop activity to put the bitmap in the "data" extra, which the
			// crop branch below reads.
			intent.putExtra("return-data", true);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection
			startActivityForResult(intent, REQUEST_CODE_CAMERA_RESULT_CROP);
		} else 

			//拍照后压缩回调
			if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA_RESULT_CROP) {
				// The cropped bitmap is written to tempFile as JPEG quality 75, replacing the
				// captured photo, and then goes through the same delayed upload as the gallery
				// flow.
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					try {
						Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
						FileOutputStream fos = new FileOutputStream(tempFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos); // 图片质量
						fos.close();
						WaittingDialog.initWaittingDialog(this, "头像上传中,请稍候...");
						new Thread(){
							@Override
							public void run() {
								try {
									Thread.sleep(3000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								int retCode = uploadIcon();
								if(retCode == -999){
									handler.sendEmptyMessage(1);
								}else if (retCode == 0) {
									handler.sendEmptyMessage(0);
								} else {
									handler.sendEmptyMessage(2);
								}
							}
						}.start();
					} catch (IOException e) {
						Log.info(TAG, "errorMsg--->change wallpaper by take photo error", e);
					}
				}
			}else { 
				// Any other combination ends here, for example RESULT_OK with a request code this
				// screen does not use.
				CustemToast.showToast(PersonalInfoActivity.this, "保存头像图片失败,换一张试试");
			}
	}

	/**
	 * Runs on a worker thread. It returns -999 when the image cannot be written to the icon path;
	 * otherwise it returns the code from uploadUserIcon, where 0 means success.
	 */
	private int uploadIcon(){
		String iconPath = getIconPath(UserModule.getInstance().getCurrUserID());
		FileUtil.checkAndCreateDirs(iconPath);	
		BitmapFactory.Options outOpts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
		// no pixels, so the size check is cheap.
		outOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(tempFile, outOpts);
		int originalImageHeight = outOpts.outHeight;
		int originalImageWidth = outOpts.outWidth;
		int targetSize = 200;
		int headerWrapSize = 160;
		byte[] scaledData = null; 
		FileOutputStream fos = null;
		// small images are stored as they are, larger ones are scaled down first
		if(originalImageHeight <= targetSize && originalImageWidth<=targetSize){
			try {
				fos = new FileOutputStream(new File(iconPath));
			} catch (Exception e) {
				Log.error(TAG, "", e);
			}
			if (fos == null) {
				return -999;
			}
			Bitmap originaliconBitmap = BitmapFactory.decodeFile(tempFile);
			originaliconBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 图片质量
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.error(TAG, "", e);
				}
			}
		}else{
			try {
				scaledData = ChatModule.getInstance().getScaledBitmap(tempFile, headerWrapSize, 0);
			} catch (Exception e) {
				Log.error(TAG, "", e);
			}
			// A null result from the scaler, or a failure while saving it, counts as a local
			// failure (-999).
			if(null != scaledData){
				try {
					FileUtil.saveFileContent(iconPath, scaledData);
				} catch (Exception e) {
					Log.error(TAG, "", e);
					return -999;
				}
			}else{
				Log.error(TAG, "压缩头像文件失败..");
				return -999;
			} 
		}
		int retCode = ContactorDeptModule.getInstance().uploadUserIcon(iconPath);

		// After a failed upload the local icon file is deleted. After a success, the broadcast
		// also reaches this screen's own receiver, which reloads the icon.
		if (retCode != 0) {
			File f = new File(iconPath);
			f.delete();
		} else {
			BroadcastSender.getInstance().sendContactorIconChangeBC(UserModule.getInstance().getCurrUserID());
			retCode = 0;
		}
		return retCode;
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage can touch views. It always closes the waiting dialog first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			WaittingDialog.endWaittingDialog();
			// On either failure the view is reset to whatever avatar ContactorDeptModule currently
			// has.
			if (msg.what == 1) {
				icon.setImageBitmap(ContactorDeptModule.getInstance().getContactorIcon(UserModule.getInstance().getCurrUserID()));
				CustemToast.showToast(PersonalInfoActivity.this, "压缩头像失败");
			} else if (msg.what == 2) {
				CustemToast.showToast(PersonalInfoActivity.this, "头像上传失败");
				icon.setImageBitmap(ContactorDeptModule.getInstance().getContactorIcon(UserModule.getInstance().getCurrUserID()));
			} else {
				CustemToast.showToast(PersonalInfoActivity.this, "头像上传成功！");
				
				// On success the file just written is loaded. If that fails, the module's bitmap
				// is used, and if that is missing too, the default drawable.
				Drawable drawable = Drawable.createFromPath(getIconPath(UserModule.getInstance().getCurrUserID()));
				if(null == drawable){
					Bitmap bitmap = ContactorDeptModule.getInstance().getContactorIcon(UserModule.getInstance().getCurrUserID());
					if(null == bitmap){
						icon.setBackgroundResource(R.drawable.eweixin_contactor_default);
					}else{
						icon.setImageBitmap(bitmap);
					}
				}else{
					icon.setBackgroundDrawable(drawable);
				}
				
				
			}
		}
	};

	/**
	 * Copies the picked content into tempFile. Errors are only logged, so uploadIcon then works on
	 * whatever tempFile already holds.
	 */
	private void copyPickedImage(Uri uri) {
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			FileUtil.saveStream2File(in, tempFile);
		} catch (Exception e) {
			Log.error(TAG, "", e);
		} finally {
			FileUtil.closeInputStream(in);
		}
	}

	private void takePhoto(){
		tempFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempUserIcon1.jpg"; //临时文件，对原图进行复制压缩得到
		Log.info(TAG, "take a photo");
		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// photoUri is kept so that the crop request reads and writes the same file the camera
		// produced.
		photoUri = Uri.fromFile(new File(tempFile));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

		startActivityForResult(intent, REQUEST_CODE_CAMERA_CHANGE_ICON);
	}

	class UserInfoChangeRecever extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The new name updates both the label and the in-memory current-user record, so later
			// reads of getUserRealName see it.
			if(action.equals("eweixin.userNameChange")){
				String newName = intent.getStringExtra("eweixin.userNameChange");
				name.setText(newName);
				UserManager.getInstance().getCurrUser().setUserRealName(newName);
			}else if(action.equals("eweixin.contactorIconChange")){
				//收到此广播就重新加载头像！！
				Drawable drawable = Drawable.createFromPath(getIconPath(UserModule.getInstance().getCurrUserID()));
				// The icon is reloaded from the per-user path; a null drawable from createFromPath
				// clears the image.
				icon.setImageDrawable(drawable);
			}
			
		}
	}
}

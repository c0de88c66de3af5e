/*
 * Shows the current user's contact card, opens the QR screen, and uploads a new avatar after a
 * picture is picked. onCreate looks up the user's ContactorInfo and fills the views only when it
 * is found. A SELECT_PICTURE result shows a waiting dialog and runs uploadIcon on a background
 * thread. uploadIcon reads the source image from tempFile, writes a resized copy under the app
 * data directory and sends it to ContactorDeptModule. The thread turns the return code into
 * handler message 1 (local failure, -999), 0 (success) or 2 (other failure). The handler closes
 * the dialog on the UI thread, shows a toast and refreshes the avatar.
 */
package com.lorretec.eweixin.portalUI.contactor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

import java.io.File;
import java.io.FileOutputStream;

public class PersonDetailActivity extends EWeixinManagedActivity {

	public static final String TAG = "PersonDetailActivity";

	private TextView title;
	private TextView dept;
	private TextView company;
	private TextView phone;
	private TextView backButton;

	private TextView cellPhoneMain;
	private TextView cellPhoneOther;
	private TextView childOPhone;

	private TextView email;

	private TextView displayName;
	private ImageView icon;
	private ContactorInfo info;

	public static final int REQUEST_MASK = 50000;
	/**
	 * Request code for the picture picker: 50000 + 1 = 50001.
	 */
	public static final int SELECT_PICTURE = REQUEST_MASK + 1;
	
	private LinearLayout icon_line;
	private LinearLayout qr_line;

	protected String tempFile;

	/**
	 * Runs on the thread that created the activity. It must end the waiting dialog for every
	 * message code, because each code from the upload thread lands here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			WaittingDialog.endWaittingDialog();
			if (msg.what == 1) {
				icon.setImageBitmap(ContactorDeptModule.getInstance()
						.getContactorIcon(UserModule.getInstance().getCurrUserID()));
				CustemToast.showToast(PersonDetailActivity.this, "压缩头像失败");
			}else if(msg.what ==2){
				CustemToast.showToast(PersonDetailActivity.this, "头像上传失败");
				icon.setImageBitmap(ContactorDeptModule.getInstance()
						.getContactorIcon(UserModule.getInstance().getCurrUserID()));
			} else {
				CustemToast.showToast(PersonDetailActivity.this, "头像上传成功！");
				// After a successful upload it prefers the newly written local file. If that
				// cannot be read, it falls back to the module's cached bitmap and then to the
				// default contact image.
				Drawable drawable = Drawable.createFromPath(getIconPath(UserModule.getInstance().getCurrUserID()));
				if(drawable==null){
					Bitmap bitmap = ContactorDeptModule.getInstance().getContactorIcon(UserModule.getInstance().getCurrUserID());
					if(bitmap==null){
						icon.setBackgroundResource(R.drawable.eweixin_contactor_default);
					}else{
						icon.setImageBitmap(bitmap);
					}
				}else{
					icon.setBackgroundDrawable(drawable);
				}
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.person_detail_layout);

		info = ContactorDeptModule.getInstance().getContactorDetail(
				UserManager.getInstance().getCurrUserID());
		// When no detail is found, initUI is skipped, so the views keep their layout defaults and
		// have no click listeners.
		if (info != null)
		{
			initUI();
		}
	}

	 void initUI() {
		 icon_line = (LinearLayout) findViewById(R.id.icon_line);
		 qr_line = (LinearLayout) findViewById(R.id.qr_line);
		 
		displayName = (TextView) findViewById(R.id.display_name);
		title = (TextView) findViewById(R.id.title);
		dept = (TextView) findViewById(R.id.dept);
		company = (TextView) findViewById(R.id.company);

		cellPhoneMain = (TextView) findViewById(R.id.cell_phone_main);
		cellPhoneOther = (TextView) findViewById(R.id.cell_phone_other);

		phone = (TextView) findViewById(R.id.phone);
		childOPhone = (TextView) findViewById(R.id.child_phone);
		email = (TextView) findViewById(R.id.email);

		icon = (ImageView) findViewById(R.id.icon);
		backButton = (TextView) findViewById(R.id.contactor_back_name);
		
		// The avatar comes from the module's cache, keyed by the contact's cid.
		icon.setBackgroundDrawable(new BitmapDrawable(ContactorDeptModule
				.getInstance().getContactorIcon(info.cid)));
		displayName.setText(info.displayName);
		title.setText(info.title);
		dept.setText(info.dept);
		company.setText(info.company);
		cellPhoneMain.setText(info.cellPhone1);
		cellPhoneOther.setText(info.cellPhone2);
		phone.setText(info.phone1);
		childOPhone.setText(info.phone2);
		email.setText(info.email);
		
		icon_line.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//暂时取消自定义头像的功能
			}
		});
		qr_line.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonDetailActivity.this, ShowQRActivity.class);
				startActivity(intent);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 选择图片返回后在后台线程上传头像
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled, and only SELECT_PICTURE among them. Every result
		// still reaches super afterwards.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				case SELECT_PICTURE:
					WaittingDialog.initWaittingDialog(this, "头像上传中,请稍候...");
					new Thread() {
						@Override
						public void run() {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
							
								// An interruption is only printed, and the upload still goes
								// ahead.
								e.printStackTrace();
							}
							int retCode = uploadIcon();
							
							// -999 marks a local read, scale or write failure. Any other non-zero
							// value is the module's own upload error code.
							if(retCode==-999){
								handler.sendEmptyMessage(1);
							}else{
								if(retCode==0){
									handler.sendEmptyMessage(0);
								}else{
									handler.sendEmptyMessage(2);
								}
							}
							
							
						}
					}.start();
				
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
		
	
	/**
	 * Builds APPDATADIR + "contactorIcon/" + cid + ".png" and creates the directory first. For
	 * example, cid "u1" gives ".../contactorIcon/u1.png".
	 */
	private String getIconPath(String cid) {
		String path = Constants.APPDATADIR + "contactorIcon/";
		FileUtil.checkAndCreateDirs(path);
		Log.info(TAG, "getIconPath >>" + path + cid + ".png");
		return path + cid + ".png";
	}
	
	/**
	 * Returns -999 when the icon cannot be prepared locally, otherwise the code from
	 * uploadUserIcon, where 0 means success.
	 */
	private int uploadIcon() {
		String iconPath = getIconPath(UserModule.getInstance().getCurrUserID());
		FileUtil.checkAndCreateDirs(iconPath);
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only the width and height are read, and no pixel data is
		// allocated.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(tempFile, opts);
		
		int height = opts.outHeight;
		int width = opts.outWidth;
		int wrapSize = 200;
		
		byte[] bitmapBytes = null;
		FileOutputStream fos = null;
		
		try {
			// Opening the stream creates or truncates the icon file. If it fails, fos stays null
			// and is checked later.
			fos = new FileOutputStream(new File(iconPath));
		} catch (Exception e1) {
			Log.error(TAG,"",e1);
		}
		
		// An image is only re-encoded as full-quality JPEG when both sides are at most 200. For
		// example, 180×150 takes this branch and 300×150 is scaled instead.
		if(height <= wrapSize && width <= wrapSize){
			if (fos == null) {
				return -999;
			}
			Bitmap currBitmap = BitmapFactory.decodeFile(tempFile);
			currBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		}else{
					
			try {
				// Larger images are scaled by ChatModule and saved as bytes through FileUtil
				// rather than through fos.
				bitmapBytes = ChatModule.getInstance().getScaledBitmap(tempFile,
						160, 0);
			} catch (Exception e) {
				Log.error(TAG,"",e);
			}
			if (bitmapBytes == null) {
				Log.error(TAG,"压缩头像文件失败..");
				// The stream is closed on every early return so the file handle is released.
				closeQuietly(fos);
				return -999;
			}
			try {
				FileUtil.saveFileContent(iconPath, bitmapBytes);
			} catch (Exception e) {
				Log.error(TAG,"",e);
				closeQuietly(fos);
				return -999;
			}			
		}
		closeQuietly(fos);

	
		int retCode = ContactorDeptModule.getInstance().uploadUserIcon(iconPath);
		// On failure the local icon file is deleted, so the next getIconPath read does not show an
		// image that was never uploaded. On success a broadcast tells listeners that the user's
		// icon changed.
		if (retCode != 0) {
			File f = new File(iconPath);
			f.delete();
		}else {
			BroadcastSender.getInstance().sendContactorIconChangeBC(UserModule.getInstance().getCurrUserID());
			retCode = 0;
		}
		return retCode;
	}

	/**
	 * A null stream is ignored, and an error on close is logged rather than thrown.
	 */
	private static void closeQuietly(FileOutputStream fos) {
		if (fos == null) {
			return;
		}
		try {
			fos.close();
		} catch (Exception e) {
			Log.error(TAG,"",e);
		}
	}
}

/*
 * Full-screen viewer that decodes the image file named by the "IMAGE" extra and shows it in a
 * PhotoView. The back label finishes the activity. The save button copies the chat image
 * identified by the current user and the "SESSIONID" and "MSGID" extras into a per-user folder
 * under EWeixinChatSessionActivity.PATH. It then asks the media scanner to index the copy and
 * shows a toast with the result.
 */
package com.lorretec.eweixin.portalUI.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.Constants;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.util.PhotoView;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

import java.io.File;
import java.io.IOException;

public class ScaleImageActivity extends EWeixinManagedActivity {
	public static final int RESULT_CODE_NOFOUND = 200;
	private String TAG = "ScaleImageActivity";
	
	PhotoView imgView;
	DisplayMetrics dm;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	String  bitmapSrc;
	Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.show_img_detail);
		matrix = new Matrix();
		bitmapSrc = getIntent().getStringExtra( "IMAGE");
		TextView back = (TextView)findViewById( R.id.save_img_back);
		ImageView save = (ImageView)findViewById( R.id.save_img_detail);

		imgView = (PhotoView)findViewById( R.id.show_image_src);
		
		this.bitmap = BitmapFactory.decodeFile(bitmapSrc);
		imgView.setImageBitmap(bitmap);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Defaults to true, so callers that omit the extra get the save button.
		boolean need_save = this.getIntent().getBooleanExtra("need_save", true);
		if(!need_save){
			// INVISIBLE keeps the button's space in the layout, so the header does not shift.
			save.setVisibility(View.INVISIBLE);
		}
		
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User user = UserManager.getInstance().getCurrUser();
				String userID = user.getUserId();
				String sessionID = getIntent().getStringExtra("SESSIONID");
				// A missing MSGID becomes 0, so the files used are named 0.jpg.
				int msgID = getIntent().getIntExtra("MSGID", 0);
				// The source is rebuilt from the extras, not taken from bitmapSrc; for user u1,
				// session s2, message 5 it is ROOTDIR + "chat/u1/s2/5.jpg", copied to PATH +
				// "sampleco/u1/5.jpg".
				String source = Constants.ROOTDIR + "chat/"+userID+"/"+sessionID+"/" + msgID + ".jpg";
				String target = EWeixinChatSessionActivity.PATH
						+ "sampleco/" + userID + "/" + msgID + ".jpg";

				try {
					File file = new File(EWeixinChatSessionActivity.PATH + "sampleco/"+userID + "/");
					if (!file.exists()) {
						// The per-user target folder must exist before copyFile writes into it.
						file.mkdirs();
					}
					FileUtil.copyFile(source, target); // 源图片拷贝进指定目录
					// 通知媒体库扫描, 使图片出现在相册中
					Uri localUri = Uri.fromFile(new File(target));
					Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
					sendBroadcast(localIntent);	
					
					CustemToast.showToast(ScaleImageActivity.this,"图片成功保存到相册的文件夹/sampleco下");
				} catch (IOException e) {
					Log.error(TAG, e.getMessage());
					CustemToast.showToast(ScaleImageActivity.this,"保存图片失败");
				}
			}
		});
				
	}

	
	
}

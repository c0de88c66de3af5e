package com.lorretec.eweixin.portalUI.contactor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的二维码名片：内容为 "10" + 当前用户ID（扫一扫按此格式识别联系人）
 */
public class ShowQRActivity extends EWeixinManagedActivity {

	public static final String TAG = "ShowQRActivity";
	/** 二维码类型：联系人名片 */
	public static final String QR_TYPE_CONTACTOR = "10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_qr_layout);

		TextView back = (TextView) findViewById(R.id.contactor_back_name);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView qrIcon = (ImageView) findViewById(R.id.qr_icon);
		// 边长取屏幕宽度的2/3
		int size = getResources().getDisplayMetrics().widthPixels * 2 / 3;
		String cid = UserModule.getInstance().getCurrUserID();
		Bitmap bitmap = createQRBitmap(QR_TYPE_CONTACTOR + cid, size);
		if (bitmap != null) {
			qrIcon.setImageBitmap(bitmap);
		}
	}

	/**
	 * 用zxing生成二维码图片
	 */
	public static Bitmap createQRBitmap(String content, int size) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (Exception e) {
			Log.error(TAG, "create QR code failed: " + content, e);
			return null;
		}
	}
}

/*
 * Shows the current user's stored avatar in a square area as wide as the screen, and closes when
 * the covering frame is tapped. The image is loaded from a file named after the user ID under the
 * app data directory. If that file cannot be decoded, createFromPath yields null and the image
 * view shows nothing.
 */
package com.lorretec.eweixin.portalUI.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

public class UserIconBigPicActivity extends EWeixinManagedActivity {

	private Drawable iconDrawable;
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_icon_big_pin);

		FrameLayout fLayout = (FrameLayout)findViewById(R.id.user_icon_bic_pic_cover);
		fLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iconDrawable = Drawable.createFromPath(getIconPath(UserModule.getInstance().getCurrUserID()));
		img = (ImageView) findViewById(R.id.user_icon_bic_pic);
		img.setImageDrawable(iconDrawable);

		img = new ImageView(this);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.user_icon_bic_pic_layout);
		// the layout is not measured yet in onCreate (getWidth() is 0): the screen width is used
		int width = getResources().getDisplayMetrics().widthPixels;
		// Both sides use the screen width, which makes the area square; for example, a screen 1080
		// pixels wide gives a 1080 by 1080 layout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
		layout.setLayoutParams(params);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});


	}

	private String getIconPath(String userId){
		// The directory is created if absent before the path is returned, giving APPDATADIR +
		// "contactorIcon/" + userId + ".png"; whether the file exists is not checked.
		String parentPath=Constants.APPDATADIR+"contactorIcon/";
		FileUtil.checkAndCreateDirs(parentPath);
		return parentPath+userId+".png";
	}
}

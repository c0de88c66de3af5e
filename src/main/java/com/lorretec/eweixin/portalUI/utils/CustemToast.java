/*
 * Shows content as a long-duration toast built from the custem_toast layout and centred
 * vertically, with the layout's two image views given transparent backgrounds. Each call builds
 * and shows a new Toast.
 */
package com.lorretec.eweixin.portalUI.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretec.eweixin.R;

public class CustemToast {
	public static void showToast(Context context, String content){
		Toast result = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout's root view becomes the toast's view.
		View layout = inflater.inflate(R.layout.custem_toast, null);

		ImageView image0 = (ImageView) layout.findViewById(R.id.image0);
		ImageView image1 = (ImageView) layout.findViewById(R.id.image1);
		TextView text0 = (TextView) layout.findViewById(R.id.text0);

		image0.setBackgroundColor(Color.TRANSPARENT);
		text0.setText(content);
		image1.setBackgroundColor(Color.TRANSPARENT);
		result.setView(layout);
		result.setGravity( Gravity.CENTER_VERTICAL, 0, 0);
		result.setDuration(Toast.LENGTH_LONG);
		result.show();
	}
}

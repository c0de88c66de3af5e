package com.lorretec.common.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的模态等待框
 */
public class WaittingDialog {
	private static ProgressDialog dialog;

	public static void initWaittingDialog(Context context, String msg){
		endWaittingDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void setMessage(String msg){
		if(dialog != null)
			dialog.setMessage(msg);
	}

	public static void endWaittingDialog(){
		if(dialog != null){
			if(dialog.isShowing())
				dialog.dismiss();
			dialog = null;
		}
	}
}

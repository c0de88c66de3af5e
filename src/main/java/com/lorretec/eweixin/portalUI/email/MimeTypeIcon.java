package com.lorretec.eweixin.portalUI.email;

import com.lorretec.eweixin.R;

public class MimeTypeIcon {

	public static int getResIDByMimeType(String mimeType){
		int resId = R.drawable.unknown_icon;
		if( mimeType != null ){
			if( mimeType.equals("application/msword")){
				resId = R.drawable.word_icon;
			}else if( mimeType.equals("application/vnd.ms-excel") ){
				resId = R.drawable.excel_icon;
			}else if( mimeType.equals("application/vnd.ms-powerpoint")){
				resId = R.drawable.ppt_icon;
			}else if( mimeType.equals("image/*")){
				resId = R.drawable.picture_icon;
			}
		}
		return resId;
	}
	
}

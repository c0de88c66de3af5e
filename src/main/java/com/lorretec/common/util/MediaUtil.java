/*
 * Logs, at error level, the codec, bit rate, frame rate and frame size of each camcorder quality
 * profile the device supports.
 */
package com.lorretec.common.util;

import android.media.CamcorderProfile;
import android.util.Log;

/**
 * 媒体库操作
 *
 */
public class MediaUtil {
	public static void logAllCamcorderProfile(){
		// Walks every integer quality constant from QUALITY_LOW through QUALITY_QVGA and skips the
		// unsupported ones.
		for(int i=CamcorderProfile.QUALITY_LOW;i<=CamcorderProfile.QUALITY_QVGA;i++){
			if(CamcorderProfile.hasProfile(i)){
				CamcorderProfile p=CamcorderProfile.get(i);
				
				String msg=i+"";
				msg+=",videoCodec:"+p.videoCodec;
				msg+=",videoBitRate:"+p.videoBitRate;
				msg+=",videoFrameRate:"+p.videoFrameRate;
				msg+=",videoFrameWidth:"+p.videoFrameWidth;
				msg+=",videoFrameHeight:"+p.videoFrameHeight;
				
				Log.e("CamcorderProfile",msg);
			}
		}
	}
}

/*
 * Records audio to a file as AMR narrowband through one MediaRecorder and keeps the outcome in an
 * AudioRecordResult. start configures and begins recording, then broadcasts
 * ENTER_NOT_TIMEOUT_VIEW; stop broadcasts EXIT_NOT_TIMEOUT_VIEW and releases the recorder. A
 * failed start and stop both release the recorder, so each instance records once.
 */
package com.lorretec.evterel.was.plugin.camare;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.webruntime.WasEngine;

public class AudioRecorder {
	private static final String	TAG	= "Plugin";
	MediaPlayer					player;
	private MediaRecorder		mRecorder			= null;	// 录制
	private AudioRecordResult	aInfo				= null;		// 录制结果
	private int					currAudioRecordDevice	= MediaRecorder.AudioSource.MIC;
	
	public AudioRecorder(){
	    mRecorder = new MediaRecorder();
	    aInfo = new AudioRecordResult();
	}

	public int start(String filePath,String audioSource) {
	    try {
	        // Only "voice_call", trimmed and in any case, selects the call source; null or any
	        // other value keeps the microphone.
	        if(audioSource!=null&&audioSource.trim().toLowerCase().equals("voice_call")){
	            currAudioRecordDevice = MediaRecorder.AudioSource.VOICE_CALL;
	        }
	        Log.debug(TAG, "currAudioRecordDevice:"+currAudioRecordDevice);
			// MediaRecorder needs the source, then the output format, then the encoder, all set
			// before prepare and start.
			mRecorder.setAudioSource(currAudioRecordDevice);	
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setOutputFile(filePath);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			aInfo.filePath = filePath;
			aInfo.fileFormat = "audio/x-amr";
			mRecorder.prepare();
			mRecorder.start();
            ActivityManager.sendActivityEventBC(
                    WasEngine.getInstance().getActivityContext(),
                    ActivityManager.ActivityEvent.ENTER_NOT_TIMEOUT_VIEW, "AudioRecorder");
			
		} catch (Exception e) {
			Log.error(TAG, "", e);
			mRecorder.reset();
			mRecorder.release();
			// A retCode of 1 with errMsg marks failure; a retCode of 0 below marks a started
			// recording.
			aInfo.retCode = 1;
			aInfo.errMsg = e.getMessage();
			return aInfo.retCode;
		}
		aInfo.retCode = 0;
		return aInfo.retCode;
	}
	
	public void stop(){
	    ActivityManager.sendActivityEventBC(
                WasEngine.getInstance().getActivityContext(),
                ActivityManager.ActivityEvent.EXIT_NOT_TIMEOUT_VIEW, "AudioRecorder");
		try {
			mRecorder.stop();
		} finally {
			mRecorder.release();
			mRecorder = null;
		}
	}

	public AudioRecordResult getResult() {
		return aInfo;
	}

	public static class AudioRecordResult {
		public int		retCode;
		public String	filePath;
		public String	fileFormat;
		public String	errMsg;
	}

}

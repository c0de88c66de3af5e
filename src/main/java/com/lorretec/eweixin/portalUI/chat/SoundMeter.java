package com.lorretec.eweixin.portalUI.chat;

import android.media.MediaRecorder;

import com.lorretec.common.log.Log;

import java.io.File;

/**
 * 录音：把麦克风录成 AMR 文件，并给出当前音量（0..约12，供音量图标使用）。
 */
public class SoundMeter {

	private static final String TAG = "SoundMeter";

	private MediaRecorder mRecorder = null;

	/**
	 * 开始录音
	 * @param fullPath 录音文件的完整路径
	 */
	public void start(String fullPath) {
		if (mRecorder != null) {
			return;
		}
		try {
			File parent = new File(fullPath).getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(fullPath);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			Log.error(TAG, "start record fail: " + fullPath, e);
			release();
		}
	}

	/**
	 * 停止录音
	 */
	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (Exception e) {
				Log.error(TAG, "stop record fail", e);
			}
			release();
		}
	}

	private void release() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * 当前音量：最大振幅 / 2700，即 0..约12
	 */
	public double getAmplitude() {
		if (mRecorder != null) {
			try {
				return mRecorder.getMaxAmplitude() / 2700.0;
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}
}

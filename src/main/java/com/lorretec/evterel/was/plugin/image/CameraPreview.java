package com.lorretec.evterel.was.plugin.image;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorretec.common.log.Log;

/**
 * 摄像头预览View：拿到Camera并且Surface可用时开始预览
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "Plugin";
	private Camera camera;
	private boolean hasSurface;

	public CameraPreview(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
		if (hasSurface) {
			startPreview(getHolder());
		}
	}

	private void startPreview(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Log.error(TAG, "start camera preview failed!", e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera == null || holder.getSurface() == null) {
			return;
		}
		try {
			camera.stopPreview();
		} catch (Exception e) {
			// 预览未开始
		}
		startPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (Exception e) {
				Log.error(TAG, "stop camera preview failed!", e);
			}
		}
	}
}

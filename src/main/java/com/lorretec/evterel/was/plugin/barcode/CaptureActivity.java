package com.lorretec.evterel.was.plugin.barcode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lorretec.common.log.Log;
import com.lorretec.common.res.Res;

/**
 * 条码/二维码扫描界面：摄像头预览，逐帧用zxing解码，解出后以RESULT_OK返回，结果在String extra "code"中。
 * 可选extra: hintMsg（提示文字）。返回键取消（RESULT_CANCELED）。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	private static final String TAG = "Plugin";
	private Camera camera;
	private boolean hasSurface;
	private SurfaceView previewView;
	private TextView txtResult;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private Handler handler;
	private MultiFormatReader reader = new MultiFormatReader();
	/** 消息ID */
	private int idDecode, idDecodeSucceeded, idDecodeFailed, idAutoFocus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Res res = Res.getInstance();
		setContentView(res.getLayout("co_barcode"));
		idDecode = res.getID("decode");
		idDecodeSucceeded = res.getID("decode_succeeded");
		idDecodeFailed = res.getID("decode_failed");
		idAutoFocus = res.getID("auto_focus");
		previewView = (SurfaceView) findViewById(res.getID("preview_view"));
		txtResult = (TextView) findViewById(res.getID("txtResult"));
		String hint = getIntent().getStringExtra("hintMsg");
		if (hint != null && hint.length() > 0) {
			((TextView) findViewById(res.getID("tv_hint"))).setText(hint);
		}
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == idDecodeSucceeded) {
					onDecoded((Result) msg.obj);
				} else if (msg.what == idDecodeFailed) {
					requestFrame();
				} else if (msg.what == idAutoFocus) {
					autoFocus();
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == idDecode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		SurfaceHolder holder = previewView.getHolder();
		if (hasSurface) {
			openCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		handler.removeCallbacksAndMessages(null);
		closeCamera();
		decodeThread.quit();
		if (!hasSurface) {
			previewView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void openCamera(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("no back-facing camera");
			}
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				camera.setDisplayOrientation(90);
			}
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			requestFrame();
			autoFocus();
		} catch (Exception e) {
			Log.error(TAG, "open camera failed!", e);
			closeCamera();
			txtResult.setText("无法打开摄像头");
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 取下一帧预览图送去解码 */
	private void requestFrame() {
		if (camera == null) {
			return;
		}
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera cam) {
				Camera.Size size = cam.getParameters().getPreviewSize();
				decodeHandler.obtainMessage(idDecode, size.width, size.height, data).sendToTarget();
			}
		});
	}

	private void autoFocus() {
		if (camera == null) {
			return;
		}
		try {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera cam) {
					handler.sendEmptyMessageDelayed(idAutoFocus, 1500);
				}
			});
		} catch (RuntimeException e) {
			Log.error(TAG, "autoFocus failed!", e);
		}
	}

	/** 在解码线程中解码一帧NV21预览数据 */
	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
					height, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 本帧未找到条码
		} finally {
			reader.reset();
		}
		if (result != null) {
			handler.obtainMessage(idDecodeSucceeded, result).sendToTarget();
		} else {
			handler.sendEmptyMessage(idDecodeFailed);
		}
	}

	private void onDecoded(Result result) {
		String code = result.getText();
		Log.debug(TAG, "decode succeeded:" + result.getBarcodeFormat());
		txtResult.setText(code);
		Intent data = new Intent();
		data.putExtra("code", code);
		setResult(RESULT_OK, data);
		finish();
	}
}

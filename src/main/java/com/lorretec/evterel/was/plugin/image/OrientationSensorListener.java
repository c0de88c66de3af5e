package com.lorretec.evterel.was.plugin.image;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * 重力感应监听：由加速度算出手机旋转角度（0-359度，平放时为-1），
 * 以消息 what=888, arg1=角度 发给 ChangeOrientationHandler
 */
public class OrientationSensorListener implements SensorEventListener {
	public static final int MSG_ORIENTATION = 888;
	private Handler handler;

	public OrientationSensorListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = -event.values[0];
		float y = -event.values[1];
		float z = -event.values[2];
		int orientation = -1;
		// 手机接近平放时不判断方向
		if ((x * x + y * y) * 4 >= z * z) {
			float angle = (float) Math.toDegrees(Math.atan2(-y, x));
			orientation = 90 - Math.round(angle);
			while (orientation >= 360) {
				orientation -= 360;
			}
			while (orientation < 0) {
				orientation += 360;
			}
		}
		if (handler != null) {
			handler.obtainMessage(MSG_ORIENTATION, orientation, 0).sendToTarget();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

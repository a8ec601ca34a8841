/*
 * Turns accelerometer readings into shake callbacks through one application-wide instance. start()
 * registers for the accelerometer at UI rate and stop() unregisters. Each reading becomes a total
 * force in units of gravity, and readings above the threshold call onShake at most once per
 * interval. start and stop are synchronized and guarded by mIsStart, so repeated calls do not
 * register twice.
 */
package com.valtavo.msdk.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * 摇一摇监听（加速度传感器）
 */
public class XPSensorEventListener implements SensorEventListener {

    private static final String TAG = XPSensorEventListener.class.getName();

    // 加速度超过重力的倍数视为摇晃
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.0f;
    // 两次摇晃回调的最小间隔（毫秒）
    private static final long SHAKE_INTERVAL = 1000;

    private static XPSensorEventListener mInstance;

    private SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;
    private boolean mIsStart;
    private long mLastShakeTime;

    public interface OnShakeListener {
        void onShake();
    }

    private XPSensorEventListener(Context context) {
        // Holding the application context keeps the singleton from pinning the first caller's
        // activity.
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * The first caller's context builds the instance, and contexts passed later are ignored.
     */
    public static synchronized XPSensorEventListener getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new XPSensorEventListener(context);
        }
        return mInstance;
    }

    public XPSensorEventListener setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
        return this;
    }

    public synchronized void start() {
        if (mIsStart || mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            SOLogUtil.e(TAG, "no accelerometer");
            return;
        }
        // mIsStart takes the registration result, so a failed registration leaves it false and a
        // later start() tries again.
        mIsStart = mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 未 start 时调用也安全
     */
    public synchronized void stop() {
        if (mIsStart && mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mIsStart = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // At rest this is about 1 g. Readings of (20, 0, 9.8) m/s² give about 2.04, 0 and 1 g, a
        // force near 2.27 g, which passes the 2.0 threshold.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            long now = System.currentTimeMillis();
            // A shake less than a second after the last reported one is dropped, so one burst of
            // movement reports once.
            if (now - mLastShakeTime < SHAKE_INTERVAL) {
                return;
            }
            mLastShakeTime = now;
            SOLogUtil.d(TAG, "onShake()");
            if (mOnShakeListener != null) {
                mOnShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

/*
 * Collects accelerometer and gyroscope readings while the app is in the foreground and commits
 * each three-axis sample to WADataCollector. init looks up the sensors once. onForeground and
 * onBackground register and unregister this listener. isPending remembers a foreground that
 * arrived before init, so init can start collection then. Collection also needs
 * DataCollector.SENSOR_FETCH_OPEN and API level 21 or later.
 */
package com.ali.edgecomputing;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.taobao.walle.datacollector.WADataCollector;

import java.util.HashMap;

/**
 * Description: 加速度 陀螺仪 追踪
 */
class SensorTracker implements SensorEventListener {
    public static final String TAG = "SensorTracker";
    /**
     * Changed only while the sensors are not yet looked up; records whether collection should
     * begin when init finishes.
     */
    private volatile boolean isPending = false;
    /**
     * Stops a second init from looking up the sensors again.
     */
    private volatile boolean isInit = false;

    public void init(Context context) {
        if (context == null)
            return;
        if (isInit)
            return;
        try {
            // 初始化mSensorManager
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            mAccSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mGyroSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            // Catches up on an onForeground that came before init, whose start returned early
            // because there was no manager yet.
            if (isPending) {
                start();
            }
            // Reached only if nothing above threw, so a failed init can be retried.
            isInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onBackground() {
        // The pending flag changes only before init; after that, stop alone handles going to the
        // background.
        if (mSensorManager == null && mAccSensor == null && mGyroSensor == null)
            isPending = false;
        stop();
    }

    public void onForeground() {
        if (mSensorManager == null && mAccSensor == null && mGyroSensor == null)
            isPending = true;
        start();
    }

    private void start() {

        // mSensorManager为空, 无法采集传感器数据
        if (mSensorManager == null) {
            return;
        }
        // 开关未打开, 不采集
        if (!DataCollector.SENSOR_FETCH_OPEN) {
            return;
        }
        // Below API 21 no listener is registered, since isWakeUpSensor needs that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 可唤醒传感器注册时带上最大上报延迟
            if (mAccSensor != null) {
                if (mAccSensor.isWakeUpSensor()) {
                    // For wake-up sensors the last argument is a maximum report latency of 5000
                    // microseconds, which lets the system batch events.
                    mSensorManager.registerListener(this,
                            mAccSensor,
                            SensorManager.SENSOR_DELAY_NORMAL,
                            5000);
                } else {
                    mSensorManager.registerListener(this, mAccSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
            // 可唤醒传感器注册时带上最大上报延迟
            if (mGyroSensor != null) {
                if (mGyroSensor.isWakeUpSensor()) {
                    mSensorManager.registerListener(this, mGyroSensor, SensorManager.SENSOR_DELAY_NORMAL, 5000);
                } else {
                    mSensorManager.registerListener(this, mGyroSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
    }

    private void stop() {
        // mSensorManager为空, 无需注销
        if (mSensorManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removes this listener from every sensor at once.
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        // 传感器数据为null或不足三个分量时直接返回
        if (sensorEvent == null || sensorEvent.sensor == null || sensorEvent.values == null || sensorEvent.values.length < 3) {
            return;
        }

        // 按传感器类型上报三轴数据
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            HashMap<String, Object> params = new HashMap<>();
            // Axes are stored under the keys "0", "1" and "2"; the event key is the commit time in
            // milliseconds, not the sensor timestamp.
            params.put("0", sensorEvent.values[0]);
            params.put("1", sensorEvent.values[1]);
            params.put("2", sensorEvent.values[2]);
            WADataCollector.getInstance().commit("acce_sensor", "acce"
                    , Long.toString(System.currentTimeMillis()), params);
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("0", sensorEvent.values[0]);
            params.put("1", sensorEvent.values[1]);
            params.put("2", sensorEvent.values[2]);
            WADataCollector.getInstance().commit("gyro_sensor", "gyro"
                    , Long.toString(System.currentTimeMillis()), params);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    private Sensor mAccSensor;
    private Sensor mGyroSensor;
    private SensorManager mSensorManager;

    public static SensorTracker instance() {
        // Single shared tracker, created on the first call through the holder class.
        return SingleHolder.instance;
    }

    private static class SingleHolder {
        private static final SensorTracker instance = new SensorTracker();
    }
}

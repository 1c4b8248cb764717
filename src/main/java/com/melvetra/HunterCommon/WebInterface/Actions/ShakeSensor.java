/*
 * Fires a web callback when the device is shaken hard enough. Each accelerometer event's
 * magnitude, rounded to a whole number, is compared with standard gravity, and maxAcceleration
 * keeps the largest deviation since the last callback. Once that deviation exceeds maxG times
 * gravity, the page's callback runs with no arguments and both values reset. startListen keeps the
 * current maxG, while startListenV2 sets a new one. The lifecycle hooks re-register or unregister
 * only while listening.
 */
package com.melvetra.HunterCommon.WebInterface.Actions;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.melvetra.HunterCommon.WebInterface.Common.WebHomeAction;
import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;

public class ShakeSensor implements WebHomeAction
{
    SensorManager sensorManager;
    Sensor accelerometer;
    
    TextView accelerationTextView;
    TextView maxAccelerationTextView;

    float currentAcceleration=0;
    float maxAcceleration=0;

    WebHomeActivity mWebHomeActivity;
    public ShakeSensor(WebHomeActivity webHomeActivity){
        // 获得传感器管理器
        sensorManager = (SensorManager) webHomeActivity.getSystemService(Context.SENSOR_SERVICE);
        // 加速度传感器
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        this.mWebHomeActivity = webHomeActivity;
    }
    String mCallback;
    /**
     * 开始监听
     */
    public void startListen(String callback){
        mCallback = callback;
        isStart = true;
        // 注册监听器
        sensorManager.registerListener(sensorEventListener, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);

    }
    /**
     * Compared with maxAcceleration divided by GRAVITY_EARTH, so 1 means a deviation of more than
     * one g.
     */
    private float maxG = 1;
    /**
     * 开始监听
     */
    public void startListenV2(String callback,float maxG){
        mCallback = callback;
        this.maxG = maxG;
        isStart = true;
        // 注册监听器
        sensorManager.registerListener(sensorEventListener, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);

    }
    public void stopListen(){

        sensorManager.unregisterListener(sensorEventListener);

        isStart = false;
    }

    private boolean isStart = false;


    private final SensorEventListener sensorEventListener =
            new SensorEventListener() {

                // Subtracted from each magnitude so that a device at rest reads close to zero.
                double calibration = SensorManager.GRAVITY_EARTH;

                public void onAccuracyChanged(Sensor sensor, int acc) {
                }

                public void onSensorChanged(SensorEvent event) {
                    synchronized (ShakeSensor.this) {
                        if(mWebHomeActivity==null)return;
                        // Get the current acceleration
                        // against each axis (dx,dy,dz).

                        double x = event.values[0];
                        double y = event.values[1];
                        double z = event.values[2];

                        // Math.round makes the magnitude a whole number. At rest, 0, 0, 9.8 gives
                        // 10, and |10 - 9.80665| leaves about 0.19.
                        double totalAcceleration = Math.round(Math.sqrt(Math.pow(x, 2)
                                + Math.pow(y, 2)
                                + Math.pow(z, 2)));

                        currentAcceleration  = Math.abs((float)(totalAcceleration - calibration));

                        // maxAcceleration only grows between callbacks, so one strong event is
                        // enough to trigger one.
                        if (currentAcceleration > maxAcceleration) {
                            maxAcceleration = currentAcceleration;
                        }
                        updateGUI();
                    }
                }
            };


    final void updateGUI() {
        // Example with maxG 1: a magnitude of 25 gives a deviation of about 15.19. Then 15.19 /
        // 9.80665 is about 1.55, which is above 1, so the callback fires.
        if(maxAcceleration/SensorManager.GRAVITY_EARTH> maxG)
        {
            // Resetting both values means the next callback needs a new event above the threshold.
            maxAcceleration = 0;
            currentAcceleration = 0;
            mWebHomeActivity.excCallback(mCallback+"()");

        }
    }
    @Override
    public String getClassFullName() {
        return "Shake";
    }

    @Override
    public void onActivityResume() {
        // Registers at SENSOR_DELAY_FASTEST here, while startListen and startListenV2 use
        // SENSOR_DELAY_NORMAL.
        if(isStart)
        {
            // 注册监听器
            sensorManager.registerListener(sensorEventListener, accelerometer,
                    SensorManager.SENSOR_DELAY_FASTEST);

        }
    }

    @Override
    public void onActivityPause() {
        if(isStart)
        {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    @Override
    public void onActivityExit() {
        // Synchronized with onSensorChanged, so an event in progress finishes before the activity
        // reference is cleared. Later events return early on the null check.
        synchronized (this) {
            stopListen();
            mWebHomeActivity  = null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}

/*
 * Reports the device's orientation to the web page. startListen registers one listener for both
 * the accelerometer and the magnetic field sensor. Each event copies its values into the matching
 * array, then calculateOrientation derives azimuth, pitch and roll in degrees from the latest pair
 * of readings. The first filterCount results only fill a window. After that, every event shifts
 * the window by one and sends a trimmed mean to the callback as (z, x, y). Pause and resume
 * unregister and re-register only while listening, and exit stops listening and clears the
 * activity.
 */
package com.melvetra.HunterCommon.WebInterface.Actions;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.melvetra.HunterCommon.WebInterface.Common.WebHomeAction;
import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 方向传感器对象
 *
 */
public class OrientationSensor implements WebHomeAction {

	WebHomeActivity mWebHomeActivity;
	public OrientationSensor(WebHomeActivity webHomeActivity){
		// 获得传感器管理器
        sensorManager = (SensorManager) webHomeActivity.getSystemService(Context.SENSOR_SERVICE);
        // 加速度传感器
        aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 地磁传感器
        mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
       
        this.mWebHomeActivity = webHomeActivity;
	}

	private SensorManager sensorManager;
	private Sensor aSensor;
	private Sensor mSensor;
	
	/**
	 * Latest reading of each sensor. calculateOrientation always uses the newest of both, even
	 * when only one of them just changed.
	 */
	float[] accelerometerValues = new float[3];
    float[] magneticFieldValues = new float[3];

    String mCallback;
    /**
     * 开始监听
     */
    public void startListen(String callback){
    	mCallback = callback;
    	isStart = true;
    	// 注册监听器
    	sensorManager.registerListener(myListener, aSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(myListener, mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }
    public void stopListen(){

        sensorManager.unregisterListener(myListener);
        
        isStart = false;
    }
    /**
     * 判断是否支持
     */
    public void isSensorSupport(String callback){
    	List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
    	List<Sensor> sensors2 = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
    	// True only when the device lists at least one accelerometer and at least one magnetic
    	// field sensor.
    	if(sensors2 != null&& sensors2.size() > 0 && sensors!=null && sensors.size() > 0){
    		mWebHomeActivity.excCallback(callback+"("+true+")");
    	}else{
    		mWebHomeActivity.excCallback(callback+"("+false+")");
    	}
    }
    private boolean isStart = false;
    final SensorEventListener myListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent sensorEvent) {
        	// Synchronized on the outer object, like onActivityExit, so an event in progress
        	// cannot use the activity while it is being cleared.
        	synchronized (OrientationSensor.this) {
                if(mWebHomeActivity==null)return;
        		if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
                {
            	    Log.i("TAG", "Sensor TYPE_MAGNETIC_FIELD");
                    dataCopy(sensorEvent.values,magneticFieldValues);
                }
                if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                {
                	Log.i("TAG", "Sensor TYPE_ACCELEROMETER");
                    dataCopy(sensorEvent.values,accelerometerValues);
                }

                calculateOrientation();
			}

        }
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
             
        }
    };
    /**
     * filterStep counts results up to filterCount and then stays there. From then on, inputList
     * holds exactly filterCount entries.
     */
    int filterStep = 0;
    int filterCount = 8;
    List<Coordinate> inputList = new ArrayList<Coordinate>();
    /**
     * 计算方向数据
     */
    final void calculateOrientation() {
    	float[] values = new float[3];
        float[] R = new float[9];
        float[] rR = new float[9];
        SensorManager.getRotationMatrix(R, null, accelerometerValues,
                magneticFieldValues);
        SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_MINUS_X,
                SensorManager.AXIS_Y, rR);
         // getOrientation puts azimuth, pitch and roll in radians into values[0..2]. Below,
         // azimuth and pitch are negated, and all three are converted to degrees and stored as z,
         // x and y.
         SensorManager.getOrientation(rR, values);
         //攒满filterCount个数据后进行平均，提高稳定性
         if(filterStep == filterCount){
        	 Coordinate c = new Coordinate();
        	 c.setZ(Math.toDegrees(-values[0]));
             c.setX(Math.toDegrees(-values[1]));
             c.setY(Math.toDegrees(values[2]));
             
             // Dropping the oldest entry before adding the newest keeps the window at filterCount
             // entries.
             inputList.remove(0);
             inputList.add(c);
             
        	 double vZ = 0;
             double vX = 0;
             double vY = 0;
             double maxZ = -Double.MAX_VALUE;
             double minZ = Double.MAX_VALUE;
             double maxX = -Double.MAX_VALUE;
             double minX = Double.MAX_VALUE;
             double maxY = -Double.MAX_VALUE;
             double minY = Double.MAX_VALUE;
        	 for(int i=0;i<inputList.size();i++)
        	 {
        		 Coordinate c2 = inputList.get(i);
        		 vZ = vZ + c2.getZ();
        		 vX = vX + c2.getX();
        		 vY = vY + c2.getY();
        		 
        		 if(minZ > c2.getZ())
        			 minZ = c2.getZ();
        		 if(maxZ < c2.getZ())
        			 maxZ = c2.getZ();
        		 if(minX > c2.getX())
        			 minX = c2.getX();
        		 if(maxX < c2.getX())
        			 maxX = c2.getX();
        		 if(minY > c2.getY())
        			 minY = c2.getY();
        		 if(maxY < c2.getY())
        			 maxY = c2.getY();
        	 }
        	 //去除最大和最小值，取平均
        	 vZ = (vZ - minZ - maxZ) / (filterCount - 2);
        	 vX = (vX - minX - maxX) / (filterCount - 2);
        	 vY = (vY - minY - maxY) / (filterCount - 2);
        	 // Sends a call such as cb(10.0,2.5,-1.0), in the order z, x, y.
        	 mWebHomeActivity.excCallback(mCallback+"("+vZ+","+vX+","+vY+")");
        	 return;
         }
         else
         {
        	 Coordinate c = new Coordinate();
        	 c.setZ(Math.toDegrees(-values[0]));
             c.setX(Math.toDegrees(-values[1]));
             c.setY(Math.toDegrees(values[2]));
             inputList.add(c);
             
             // No callback is sent until filterCount results are collected, so the first report
             // comes on event filterCount plus one, the ninth.
             filterStep++;
         }
    }
    /**
     * 数据拷贝
     */
    final void dataCopy(float[] source, float[] dest) {
        // Copies the shorter of the two lengths, from the last index down. For example, a 3-value
        // source into a 3-value dest copies indices 2, 1, 0. Extra source values are ignored and
        // extra dest values are kept.
        for (int i = source.length > dest.length ? (dest.length - 1)
               : (source.length - 1); i >= 0; i--) {
           dest[i] = source[i];
        }
    }
	@Override
	public void onActivityResume() {
		// Registers again only between startListen and stopListen, so a page that never listened
		// gets no sensor events.
		if(isStart)
		{
	        // 注册监听器
	        sensorManager.registerListener(myListener, aSensor,
	                SensorManager.SENSOR_DELAY_NORMAL);
	        sensorManager.registerListener(myListener, mSensor,
	                SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public void onActivityPause() {
		if(isStart)
		{
			sensorManager.unregisterListener(myListener);
		}
	}

	@Override
	public void onActivityExit() {
		synchronized (this) {
			stopListen();
			mWebHomeActivity  = null;
		}
	}

	@Override
	public String getClassFullName() {
		return "Sensor";
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	@Override
	public void onNewIntent(Intent intent) {
		
	}
}

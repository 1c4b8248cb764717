/*
 * Drives a device camera behind the web page. open picks and configures a camera, startPreview
 * shows the SurfaceView and streams frames into lastData, stopPreview hides it, and close releases
 * the camera. Access to camera is guarded by synchronizing on this object, including inside the
 * runnables posted to the activity's handler, so handler-thread and caller-thread work see one
 * consistent camera. The lifecycle hooks pause the preview, restart it after resume while
 * isPreviewing is still true, and release everything on exit.
 */
package com.melvetra.HunterCommon.WebInterface.Actions;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.melvetra.HunterCommon.QR.CameraUtils;
import com.melvetra.HunterCommon.WebInterface.Common.WebHomeAction;
import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;

import java.io.IOException;

/**
 * 内置的照相功能
 *
 */
public class LocalCamera implements Camera.PreviewCallback,SurfaceHolder.Callback,WebHomeAction,Camera.ErrorCallback {

	SurfaceView cameraView;
	WebHomeActivity webHomeActivity;
	Camera camera;
	public LocalCamera(SurfaceView surfaceView,WebHomeActivity webHomeActivity){
		cameraView = surfaceView;
		this.webHomeActivity = webHomeActivity;
		
	}
	/**
	 * 开始预览
	 */
	public void startPreview() {
		try {
			synchronized (this) {
				// Opens the default camera on first use. If opening fails and camera is still
				// null, nothing else happens.
				if(camera == null)
					open();
				if(camera!=null){
					// Showing the view and attaching its holder are posted, so they run later on
					// the handler's thread. The preview callback and startPreview below run right
					// away on the caller's thread.
					webHomeActivity.mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							synchronized (LocalCamera.this) {
								// The camera may have been closed, or the activity exited, before
								// this runnable runs.
								if(camera==null||webHomeActivity == null){
									return;
								}
								cameraView.setVisibility(View.VISIBLE);
								try {
									camera.setPreviewDisplay(cameraView.getHolder());
								} catch (IOException e) {
									e.printStackTrace();
								}
								webHomeActivity.mWebView.invalidate();
							}
						}
					});
					
					camera.setPreviewCallback(this);
					
					camera.startPreview();
					isPreviewing = true;
				}
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}

	}
	/**
	 * 停止预览
	 */
	public void stopPreview(){
		try {
			synchronized (this) {
				if(camera!=null){
					webHomeActivity.mHandler.post(new Runnable() {
						
						@Override
						@SuppressLint("ResourceAsColor")
						public void run() {
							synchronized (LocalCamera.this) {
								if(camera==null){
									return;
								}
								cameraView.setVisibility(View.GONE);
								webHomeActivity.mWebView.setBackgroundColor(android.R.color.white);
							}
						}
					});
					
					camera.stopPreview();
					// Clearing isPreviewing here, unlike in onActivityPause, means a later resume
					// will not restart the preview.
					isPreviewing = false;
				}
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
		
	}
	public void takePicture(String fileName){
		synchronized (this) {
			if(camera!=null){
				camera.takePicture(null, null, new Camera.PictureCallback() {
					@Override
					public void onPictureTaken(byte[] data, Camera camera) {
					}
				});
			}
		}
		
	}
	/**
	 * 获取Camera对象
	 * @return
	 */
	public Camera getCamera(){
		return camera;
	}
	/**
	 * 获取SurfaceView
	 * @return
	 */
	public SurfaceView getSurfaceView(){
		return cameraView;
	}
	
	/**
	 * 打开相机
	 */
	public void open()
	{
		if(FindBackCamera() == -1)
		{
			FindFrontCamera();
		}
		open(null);
	}
	
	/**
	 * front/back
	 * @param cameraType
	 */
	@SuppressLint({ "NewApi", "NewApi" })
	public void open(String cameraType)
	{
		try {
			synchronized (this) {
				// Any camera already held is released first, since only one Camera instance is
				// kept.
				if(camera!=null)
				{
					close();
				}
				// For "front", the first front-facing index is used, falling back to the first
				// back-facing one. Any other value, including null, uses Camera.open(), which
				// opens the first back-facing camera.
				if(cameraType != null&&cameraType.equals("front")){
					int index = FindFrontCamera();
					if(index == -1)
						index = FindBackCamera();
					camera = Camera.open(index);
		        	
				}else{
					camera = Camera.open();
				}
				//锁定相机配置
				if(camera!=null)
					camera.lock();
				 
		        Display display = webHomeActivity.getWindowManager().getDefaultDisplay();  
		        Point p = new Point(display.getWidth(), display.getHeight());
		        // 参数
		        Camera.Parameters parameters =camera.getParameters();
		        // CameraUtils picks the preview size from the supported sizes in parameters,
		        // measured against the screen size in pixels.
		        Point previewSize = CameraUtils.getBestPreviewSize(parameters, p, false);
		        //设置照相预览的大小
		        parameters.setPreviewSize(previewSize.x, previewSize.y);

		        camera.setParameters(parameters);

		        camera.setErrorCallback(this);
		        //竖屏需要设置
		        if(webHomeActivity.orientation == Configuration.ORIENTATION_PORTRAIT)
		       	 	camera.setDisplayOrientation(90);	
			}

		} catch (Exception e) {
			 e.printStackTrace();;
		}
	}
	
	
	/**
	 * 查询前置摄像头
	 * @return
	 */
	private int FindFrontCamera()
	{
	        // Returns the index of the first front-facing camera, or -1 when there is none,
	        // including when the device reports zero cameras.
	        int cameraCount = 0;
	        int position = -1;
	        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
	        cameraCount = Camera.getNumberOfCameras(); // get cameras number
	        for (int index = 0; index < cameraCount; index++) 
	        {
	                Camera.getCameraInfo(index, cameraInfo); // get camerainfo
	                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) 
	                { // 代表摄像头的方位，目前有定义值两个分别为CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
	                        position = index;
	                    	break;
	                }
	        }
	        return position;	
	}
	
	  /**
	   * 查询后置摄像头
	   * @return
	   */
	private int FindBackCamera()    
	{
	        // Same scan as FindFrontCamera, but for the back-facing camera; returns -1 when there
	        // is none.
	        int cameraCount = 0;
	        int position = -1;
	        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
	        cameraCount = Camera.getNumberOfCameras(); // get cameras number
	        for (int camIdx = 0; camIdx < cameraCount; camIdx++) 
	        {
	                Camera.getCameraInfo(camIdx, cameraInfo); // get cameraInfo
	                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) 
	                { // 代表摄像头的方位，目前有定义值两个分别为CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
	                        position = camIdx;
	                    	break;
	                }
	        }
	        return position;
	}
	
	/**
	 * Stays true across onActivityPause so onActivityResume knows to restart the preview. Only
	 * stopPreview and close clear it.
	 */
	private boolean isPreviewing = false;
	public boolean isPreviewing(){
		return isPreviewing ;
	}
	/**
	 * 关闭摄像头
	 */
	@SuppressLint("NewApi")
	public void close()
	{
		try {
			synchronized (this) {
				if(camera!=null)
				{
					// Callbacks are removed before the preview stops and the camera is released,
					// so no further frames or errors reach this object. Setting camera to null
					// makes every other method treat the camera as closed.
					isPreviewing = false;
					camera.setPreviewCallback(null);
					camera.setErrorCallback(null);
					camera.stopPreview();
					camera.unlock();
					camera.release();
					camera = null;
				}
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	@Override
	public void onActivityResume() {
		synchronized (this) {
			if(isPreviewing&&camera!=null){
				// The restart is delayed by 200 ms and goes through startPreview, which attaches
				// the surface holder again.
				webHomeActivity.mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						startPreview();
					}
				}, 200);
			}
		}
	}
	@Override
	public void onActivityPause() {
		synchronized (this) {
			// Only the hardware preview stops. The camera stays open and isPreviewing stays true.
			if(isPreviewing&&camera!=null)
				camera.stopPreview();
		}
	}
	@Override
	public void onActivityExit() {
		synchronized (this) {
			// After close has run, camera is null, so any runnable still queued returns early on
			// its null check.
			close();
			webHomeActivity = null;
		}
	}
	@Override
	public String getClassFullName() {
		return "Multimedia.Camera";
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	//上次预览抓取的数据
	byte[] lastData = null;
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Keeps only a reference to the newest frame buffer. getLastPreviewFrame returns null
		// until the first frame arrives.
		lastData = data;
	}
	/**
	 * 获取预览的最后一帧图像数据
	 * @return
	 */
	public byte[] getLastPreviewFrame(){
		return lastData;
	}
	@Override
	public void onNewIntent(Intent intent) {
		
	}
	@Override
	public void onError(int error, Camera camera) {
		Log.e("tag", "onError");
		// Errors from any camera other than the one currently held are ignored.
		if(camera == this.camera)
		{
			close();
		}
	}
}

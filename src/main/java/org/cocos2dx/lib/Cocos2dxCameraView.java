package org.cocos2dx.lib;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the preview of the camera that Cocos2dxPlayCamera asked for, and takes one picture. The
 * camera is open while the surface exists; with no camera facing the asked way, takeCamera hands
 * on no picture.
 */
public class Cocos2dxCameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PictureCallback {
	private static final String TAG = "Cocos2dxCameraView";
	private Camera mCamera = null;

	public Cocos2dxCameraView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Cocos2dxPlayCamera request = Cocos2dxPlayCamera.shareInstance();
		int facing = request.GetFront() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int id = 0; id < Camera.getNumberOfCameras() && mCamera == null; id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == facing) {
				mCamera = Camera.open(id);
			}
		}
		if (mCamera == null) {
			Log.i(TAG, "no camera facing " + facing);
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setPictureSize(request.GetPicWidth(), request.GetPicHeight());
		mCamera.setParameters(parameters);
		if (request.GetVertical()) {
			mCamera.setDisplayOrientation(90);
		}
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCamera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	public void takeCamera() {
		if (mCamera == null) {
			onPictureTaken(null, null);
		} else {
			mCamera.takePicture(null, null, this);
		}
	}

	/**
	 * The JPEG bytes go to native code, then the camera is released and the views removed.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Cocos2dxPlayCamera.shareInstance().HandlePic(data);
		releaseCamera();
		Cocos2dxPlayCamera.shareInstance().Clear();
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}
}

/*
 * Shows a camera preview with a capture button over the activity's window and passes captured
 * photo bytes to native code. openCamera moves onto the UI thread and calls ShowCamera on the one
 * shared instance. ShowCamera stores the requested size and the facing and orientation flags, then
 * adds a Cocos2dxCameraView and a full-screen layer holding the button to the window's root view.
 * A click on the button asks the camera view to take a picture, HandlePic sends the result across
 * JNI, and Clear removes both added views. SetActivity must run first, because every path reads
 * sCurActivity.
 */
package org.cocos2dx.lib;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;

public class Cocos2dxPlayCamera {
	private static final String TAG = "Cocos2dxPlayCamera";
	/**
	 * Shared by every instance; while it is null, openCamera does nothing.
	 */
	private static Cocos2dxActivity sCurActivity = null;
    private ViewGroup mViewGroup = null;
    private Cocos2dxCameraView mCameraView;
    private boolean mFrontCamera = false;
    private boolean mVerticalCamera = false;
    private int mPicWidth;
    private int mPicHeight;
    private RelativeLayout mLayout = null;	
    private Button mCameraBtn = null;
    /**
     * Created on the first shareInstance call; openCamera reaches it only from the UI thread.
     */
    private static Cocos2dxPlayCamera instance = null;
    /**
     * Public and static so the label can be set before ShowCamera copies it onto the button; a
     * later change does not relabel a button that already exists.
     */
    public static String mcameraText = "拍照";
    
    public static void SetActivity(Cocos2dxActivity activity) {
        sCurActivity = activity;
    }

    /**
     * Scales by screen density, e.g. 5 dips at density 2.0 gives 10 pixels; it needs SetActivity
     * to have been called.
     */
    private int convertDipsToPixels(float dips) {
        return Math.round(dips * sCurActivity.getResources().getDisplayMetrics().density);
    }

    public static void openCamera(final int width, final int height, final boolean isFront, final boolean IsVertical ) {
        if(sCurActivity != null) {
            // Building and attaching views has to happen on the UI thread, so the work is posted
            // instead of run on the caller's thread.
            sCurActivity.runOnUiThread(new Runnable()   {
                @Override
                public void run()   {
                	Cocos2dxPlayCamera.shareInstance().ShowCamera(width, height, isFront, IsVertical);
                }
            });
        }
    }
    
    public static Cocos2dxPlayCamera shareInstance(){
    	if(instance == null){
    		instance = new Cocos2dxPlayCamera();
    	}
    	return instance;
    }
	
    public void ShowCamera(int width, int height, boolean isFront, boolean IsVertical ){	  
    	Log.i(TAG,"Android ShowCamera 1: " + isFront + " "  + IsVertical);
    	// Stored so the getters report what the latest request asked for.
    	mPicWidth = width;
    	mPicHeight = height;
    	mFrontCamera = isFront;
    	mVerticalCamera = IsVertical;
    	
        //显示自定义界面，包括摄像头预览，拍照按钮等
    	mCameraView = new Cocos2dxCameraView(sCurActivity);
    	Log.i(TAG,"Android ShowCamera 2: ");
        // The decor view is the window's root, so children added here cover the whole activity
        // content.
        mViewGroup = (ViewGroup) sCurActivity.getWindow().getDecorView();
        Log.i(TAG,"Android ShowCamera 3: ");
        mViewGroup.addView(mCameraView);
		// Puts the preview surface above the window's own surface, as media-overlay Z order does,
		// so the preview is not hidden behind it.
		mCameraView.setZOrderMediaOverlay(true);

		//增加按钮图层
        mLayout = new RelativeLayout(sCurActivity);
        // The button layer fills the window, so the parent-right rule is measured against the full
        // width.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        //增加按钮
        mCameraBtn = new Button(sCurActivity); //设置拍照按钮
		// The baseline rule names id 2. No view in this layout carries that id, so only
		// the parent-right rule and the margins place the button.
		mCameraBtn.setId(3);
		RelativeLayout.LayoutParams cameraBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// With both margins at 5 dips, the button sits 5 dips in from the top-right corner.
		cameraBtnParams.topMargin = convertDipsToPixels(5);
		cameraBtnParams.rightMargin = convertDipsToPixels(5);
		cameraBtnParams.addRule(RelativeLayout.ALIGN_BASELINE, 2);
		cameraBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mCameraBtn.setText(mcameraText);
		mCameraBtn.setOnClickListener(OnButtonCameraClick);
		mLayout.addView(mCameraBtn, cameraBtnParams);
		mViewGroup.addView(mLayout, relativeParams);

		Log.i(TAG,"Android ShowCamera 4: ");
    }
    
    /**
     * Each view is removed only if present, and its field is then nulled, so a second Clear does
     * nothing; it uses the mViewGroup that ShowCamera set.
     */
    public void Clear(){
    	if(mCameraView!=null){
    		mViewGroup.removeView(mCameraView);
    		mCameraView = null;
    	}
    	if(mLayout!=null){
    		mViewGroup.removeView(mLayout);
    		mLayout = null;
    	}
    }
    
    public void HandlePic(byte[] buf) {
    	// A null buffer sends length 0, so the native side learns only the outcome; otherwise it
    	// gets the byte count together with the data.
    	if(buf == null) {//视为无照片传输，调用c++接口仅传递状态
    		Cocos2dxHelper.nativeGetPicData(0, buf);
    	} else {//视为传输照片，调用c++接口传递数据长度，数据内容
    		Cocos2dxHelper.nativeGetPicData(buf.length,buf);
    	}
    }
    
    public void HandlePic() { 	
    }
    
    public boolean GetFront(){
    	return mFrontCamera;
    }
    
    public boolean GetVertical(){
    	return mVerticalCamera;
    }
    
    public int GetPicWidth(){
    	return mPicWidth;
    }
    
    public int GetPicHeight(){
    	return mPicHeight;
    }

    /**
     * Reads mCameraView when the click happens, so it acts on whichever view ShowCamera built
     * last.
     */
    private View.OnClickListener OnButtonCameraClick = new View.OnClickListener() {
        public void onClick(View v) {       	
        	Log.i(TAG,"Android listener");
        	mCameraView.takeCamera();
        }
    };
}

/*
 * Plays a video full-screen over the activity with a skip button, and reports through
 * nativeVideoPlayResp how playback ended. playVideo posts ShowVideo to the UI thread for the one
 * shared instance. ShowVideo builds the video view and sets its URI; only if that succeeds does it
 * add the view and a full-screen button layer to the window's root view. Playback ends in one of
 * three ways: a failure while setting the URI reports (false, false), the skip button reports
 * (true, true), and the view's finish callback reports (finished, false). The skip and finish
 * paths call Clear first, so the views are gone before native code hears back.
 */
package org.cocos2dx.lib;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;

public class Cocos2dxPlayVideo implements Cocos2dxVideoView.OnFinishListener {
	private static final String TAG = "Cocos2dxVideoView";
	private static Cocos2dxActivity sCurActivity = null;
    private Cocos2dxVideoView mVideoView;
    private ViewGroup mViewGroup = null;
    private RelativeLayout mLayout = null;	
    private Button mSkipBtn = null;
    private static Cocos2dxPlayVideo instance = null;
    
    public static void SetActivity(Cocos2dxActivity activity) {
        sCurActivity = activity;
    }
    
    /**
     * Returns at once; the view work runs later on the UI thread, and only if an activity has been
     * set.
     */
    public static void playVideo(final String videoURI ) {
        if(sCurActivity != null) {
            sCurActivity.runOnUiThread(new Runnable()   {
                @Override
                public void run()   {
                	Cocos2dxPlayVideo.shareInstance().ShowVideo(videoURI);
                }
            });
        }
    }
    
    private int convertDipsToPixels(float dips) {
        return Math.round(dips * sCurActivity.getResources().getDisplayMetrics().density);
    }
    
    public static Cocos2dxPlayVideo shareInstance(){
    	if(instance == null){
    		instance = new Cocos2dxPlayVideo();
    	}
    	return instance;
    }
	
    public void ShowVideo(String videoURI ){	  
    	Log.i(TAG,"Android ShowVideo : " + videoURI);
    	// Registers this object so that onVideoFinish receives the view's completion result.
    	mVideoView = new Cocos2dxVideoView(sCurActivity);
    	mVideoView.setOnFinishListener(this);
    	
        mViewGroup = (ViewGroup) sCurActivity.getWindow().getDecorView();
        // If the URI cannot be set, the method returns before any view is attached, so there is
        // nothing to remove.
        try{
        	mVideoView.setVideo(Uri.parse(videoURI));
        }catch(Exception e){
        	e.printStackTrace();
        	nativeVideoPlayResp(false, false);
        	return;
        }
		mViewGroup.addView(mVideoView);
		mVideoView.setZOrderMediaOverlay(true);

		//增加按钮图层
        mLayout = new RelativeLayout(sCurActivity);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        //增加按钮
        mSkipBtn = new Button(sCurActivity); //设置跳过按钮
		// No view in this layer has id 2, so the parent-right rule and the 5-dip margins alone
		// place the button at the top-right.
		mSkipBtn.setId(3);
		RelativeLayout.LayoutParams skipBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		skipBtnParams.topMargin = convertDipsToPixels(5);
		skipBtnParams.rightMargin = convertDipsToPixels(5);
		skipBtnParams.addRule(RelativeLayout.ALIGN_BASELINE, 2);
		skipBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mSkipBtn.setText("跳过");
		mSkipBtn.setOnClickListener(OnButtonSkipClick);
		mLayout.addView(mSkipBtn, skipBtnParams);

		mViewGroup.addView(mLayout, relativeParams);
    }
    
    /**
     * Disposes the view before Clear detaches it, so playback stops first; it then reports both
     * finished and skipped as true.
     */
    public void skipVideo() {    	
    	Log.i(TAG,"Android skipVideo");
    	mVideoView.dispose(); //停止播放视频
    	
		Clear();
		nativeVideoPlayResp(true, true);
    }
    
    public void Clear(){
    	if(mVideoView!=null){
    		mViewGroup.removeView(mVideoView);
    		mVideoView = null;
    	}
    	if(mLayout!=null){
    		mViewGroup.removeView(mLayout);
    		mLayout = null;
    	}
    }

    private View.OnClickListener OnButtonSkipClick = new View.OnClickListener() {
        public void onClick(View v) {       	
        	Log.i(TAG,"Android listener");
        	skipVideo();
        }
    };

	/**
	 * Called by the video view when playback completes; finished is passed through and isSkip is
	 * always false on this path.
	 */
	@Override
	public void onVideoFinish(boolean finished) {
		Clear();
		Log.i(TAG,"Android onVideoFinish");
		nativeVideoPlayResp(finished, false);
	}
	
	public static native void nativeVideoPlayResp(boolean finished, boolean isSkip);
}

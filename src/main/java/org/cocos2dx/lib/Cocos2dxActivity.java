package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity. It becomes the activity that the video and camera layers use, and
 * readies voice recognition.
 */
public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxPlayVideo.SetActivity(this);
		Cocos2dxPlayCamera.SetActivity(this);
		Cocos2dxVoiceRecognition.init(this);
	}
}

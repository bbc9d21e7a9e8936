/*
 * Stand-in for the cloud speech SDK (no registry serves it): only the members that
 * Cocos2dxVoiceRecognition uses. It recognises no words; see SpeechUnderstander.
 */
package com.iflytek.cloud;

import android.content.Context;

/** The real one signs the app in to the speech service; this one keeps nothing. */
public class SpeechUtility {
	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}

/*
 * Stand-in for the cloud speech SDK (no registry serves it): only the members that
 * Cocos2dxVoiceRecognition uses. It recognises no words; see SpeechUnderstander.
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}

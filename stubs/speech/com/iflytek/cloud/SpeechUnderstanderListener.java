/*
 * Stand-in for the cloud speech SDK (no registry serves it): only the members that
 * Cocos2dxVoiceRecognition uses. It recognises no words; see SpeechUnderstander.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SpeechUnderstanderListener {
	void onResult(UnderstanderResult result);

	void onError(SpeechError error);

	void onBeginOfSpeech();

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	void onVolumeChanged(int volume, byte[] data);

	void onEndOfSpeech();
}

/*
 * Stand-in for the cloud speech SDK (no registry serves it): only the members that
 * Cocos2dxVoiceRecognition uses. It recognises no words; see SpeechUnderstander.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the parameters set on it. startUnderstanding takes the file named by "asr_audio_path" as
 * what the microphone heard: a missing or empty file is an error, any other gives a result that
 * tells the language, the audio format and the audio's byte count.
 */
public class SpeechUnderstander {
	private final Map<String, String> mParameters = new HashMap<>();

	public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
		SpeechUnderstander understander = new SpeechUnderstander();
		listener.onInit(0);
		return understander;
	}

	public void setParameter(String key, String value) {
		mParameters.put(key, value);
	}

	public void startUnderstanding(SpeechUnderstanderListener listener) {
		String path = mParameters.get("asr_audio_path");
		long bytes = path == null ? 0 : new File(path).length();
		if (bytes == 0) {
			listener.onError(new SpeechError("no audio in " + path));
			return;
		}
		listener.onBeginOfSpeech();
		listener.onEndOfSpeech();
		listener.onResult(new UnderstanderResult("{\"language\":\"" + mParameters.get("language")
				+ "\",\"audio_format\":\"" + mParameters.get("audio_format") + "\",\"audio_bytes\":" + bytes + "}"));
	}

	/** Understanding ends within startUnderstanding, so nothing is left to cancel. */
	public void cancel() {
	}

	public void destroy() {
		mParameters.clear();
	}
}

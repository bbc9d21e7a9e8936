/*
 * Stand-in for the cloud speech SDK (no registry serves it): only the members that
 * Cocos2dxVoiceRecognition uses. It recognises no words; see SpeechUnderstander.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the parameters set on it. startUnderstanding takes the file named by "asr_audio_path" as
 * what the microphone heard: a missing or empty file is an error, any other gives a result that
 * tells the language, the audio format and the audio's byte count. The listener hears of it later,
 * on the main thread.
 */
public class SpeechUnderstander {
	private final Map<String, String> mParameters = new HashMap<>();
	private final Handler mMainThread = new Handler(Looper.getMainLooper());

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
		String result = "{\"language\":\"" + mParameters.get("language")
				+ "\",\"audio_format\":\"" + mParameters.get("audio_format") + "\",\"audio_bytes\":";
		mMainThread.post(() -> {
			long bytes = path == null ? 0 : new File(path).length();
			if (bytes == 0) {
				listener.onError(new SpeechError("no audio in " + path));
				return;
			}
			listener.onBeginOfSpeech();
			listener.onEndOfSpeech();
			listener.onResult(new UnderstanderResult(result + bytes + "}"));
		});
	}

	/** Drops the understanding that has not yet reached its listener. */
	public void cancel() {
		mMainThread.removeCallbacksAndMessages(null);
	}

	public void destroy() {
		mParameters.clear();
	}
}

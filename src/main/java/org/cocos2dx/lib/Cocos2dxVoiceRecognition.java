/*
 * Runs speech understanding and reports each result's text to native code. init must run first: it
 * creates the understander and sets the language, the silence timeouts, punctuation and the audio
 * format. startVoiceDataRecognition passes a file name as the asr_audio_path parameter and starts
 * a session, while IsRecognition blocks a second start until the listener reports back. The
 * listener sends state 0 with the result string on success, and state 1 with an empty string on a
 * null result or an error.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.UnderstanderResult;

public class Cocos2dxVoiceRecognition {
	public static final int VOICE_STATE_START_RECORDING = 0;
	public static final int VOICE_STATE_SPEECH_START = 1;
	public static final int VOICE_STATE_SPEECH_END = 2;
	public static final int VOICE_STATE_FINISH = 3;
	public static final int VOICE_STATE_UPDATE_RESULTS = 4;
	public static final int VOICE_STATE_USER_CANCELED = 5;
	public static final int VOICE_STATE_ERROR = 6;

	private static SpeechUnderstander mSpeechUnderstander = null;
	/**
	 * Set true when a session starts and false in the result and error callbacks; it is the only
	 * guard against overlapping sessions.
	 */
	private static boolean IsRecognition = false;

	private static SharedPreferences mSharedPreferences;  

	/**
	 * init must have run, because it is the only place mSpeechUnderstander is set; clearing the
	 * flag lets a later start go through.
	 */
	public static void Destory() {
		mSpeechUnderstander.cancel();
		mSpeechUnderstander.destroy();
		IsRecognition = false;
	}

	private static void stopRecordThread() {
	}

	public static void init(Context context) {
		SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
		// The understander is created with an init listener and then configured at once; every
		// setting stays in force for each later session.
		mSpeechUnderstander = SpeechUnderstander.createUnderstander(context, mSpeechUdrInitListener);
		mSpeechUnderstander
				.setParameter("language", "zh_cn");
		mSpeechUnderstander.setParameter("vad_bos", "4000");		//静音超时时间，即用户多长时间不说话则当做超时处理
		mSpeechUnderstander.setParameter("vad_eos", "1000");		//后端点静音检测时间，单位毫秒，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mSpeechUnderstander.setParameter("asr_ptt", "1");						//设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mSpeechUnderstander.setParameter("audio_format", "pcm");
	}

	public static void startRecognition() {
		if (IsRecognition) {
		}
	}

	
	public static void speakFinishRecognition(){
		stopRecordThread();
	}
	public static void stopRecognition() {
		stopRecordThread();
	}
	
	private static native void nativeRecognitionState(final int state, final String msg);

	public static void SampleRate8K() {
	}

	public static void SampleRate16K() {
	}

	public static void LanguageChinese() {
	}

	public static void LanguageEnglish() {
	}

	public static void LanguageCantonese() {
	}

	private static InitListener mSpeechUdrInitListener = new InitListener() {

		@Override
		public void onInit(int code){
		}
	};

	/**
	 * The file name is set as a parameter just before starting, so it applies to this session; the
	 * call is ignored while a session is still pending.
	 */
	public static void startVoiceDataRecognition(String szFileName) {
		if (!IsRecognition) {
			Log.i("voice", "---------startVoiceDataRecognition-----------:" + szFileName);
			
			mSpeechUnderstander.setParameter("asr_audio_path", szFileName);
			IsRecognition = true;
			mSpeechUnderstander.startUnderstanding(mSpeechUnderstanderListener);
		}
	}

	private static SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {

		@Override
		public void onResult(final UnderstanderResult result) {
			// Cleared before reporting, so a new session started from inside the native callback
			// is accepted.
			IsRecognition = false;

			if (null != result) {
				Log.i("voice", "---------SpeechUnderstanderListener-----------:" + result.getResultString());
				nativeRecognitionState(0, result.getResultString());
			} else {
				nativeRecognitionState(1, "");
			}
		}

		// Every error is reported as state 1 with an empty message; the error details are not
		// passed on to native code.
		@Override
		public void onError(SpeechError error) {
			IsRecognition = false;
			nativeRecognitionState(1, "");
		}

		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle arg3) {
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
		}

		@Override
		public void onEndOfSpeech() {
		}
	};
}

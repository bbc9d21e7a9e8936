/*
 * Stand-in for the game's native engine (C++, reached through JNI, not rebuilt here): Robolectric
 * shadows, registered in robolectric.properties, that receive the project's native calls and keep
 * them, in order, for a run to read.
 */
package org.cocos2dx.lib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

public class NativeEngine {
	/** Each call that reached the engine: the native method's name, then its arguments. */
	public static final List<Object[]> calls = new ArrayList<>();

	@Implements(Cocos2dxPlayVideo.class)
	public static class PlayVideo {
		@Implementation
		protected static void nativeVideoPlayResp(boolean finished, boolean isSkip) {
			calls.add(new Object[] {"nativeVideoPlayResp", finished, isSkip});
		}
	}

	@Implements(Cocos2dxHelper.class)
	public static class Helper {
		@Implementation
		protected static void nativeGetPicData(int len, byte[] data) {
			calls.add(new Object[] {"nativeGetPicData", len, data});
		}
	}

	@Implements(Cocos2dxVoiceRecognition.class)
	public static class VoiceRecognition {
		@Implementation
		protected static void nativeRecognitionState(int state, String msg) {
			calls.add(new Object[] {"nativeRecognitionState", state, msg});
		}
	}
}

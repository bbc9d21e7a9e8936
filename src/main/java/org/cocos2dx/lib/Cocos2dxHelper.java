package org.cocos2dx.lib;

public class Cocos2dxHelper {
	/**
	 * Hands a taken picture to native code: its length and its bytes, or 0 and null when there is
	 * none.
	 */
	public static native void nativeGetPicData(int len, byte[] data);
}

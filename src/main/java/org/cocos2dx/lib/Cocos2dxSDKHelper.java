/*
 * A static bridge from native code to one registered SDKProtocal delegate. Each callMethod variant
 * forwards the method name and the argument string, and returns 0, 0, an empty string or false
 * when Init has not been called or was given null. The native methods carry responses back the
 * other way.
 */
package org.cocos2dx.lib;

public class Cocos2dxSDKHelper {

	/**
	 * Public, so other code may also assign it directly; Init is the only setter here, and every
	 * forwarding call checks it for null first.
	 */
	public static SDKProtocal sdk_delegate = null;
	
	public static void Init(SDKProtocal delegate) {
		sdk_delegate = delegate;
	}
	
	public static native void nativeSDKInitCallResp();
	
	public static native void nativeSDKCallRegisterResp(final String methodName, final String msg);
	
	public static native void nativeSDKCallMethodResp(final String in_params, final String method_name);
	
	public static void callMethodCallback(String method, String in_str) {
		if (sdk_delegate != null) {
			sdk_delegate.callMethodCallback(method, in_str);
		}
	}

	public static int callMethodInt(String method, String in_str) {
		if (sdk_delegate != null) {
			return sdk_delegate.callMethodInt(method, in_str);
		}
		return 0;
	}

	public static float callMethodFloat(String method, String in_str) {
		if (sdk_delegate != null) {
			return sdk_delegate.callMethodFloat(method, in_str);
		}
		return 0;
	}

	public static String callMethodString(String method, String in_str) {
		if (sdk_delegate != null) {
			return sdk_delegate.callMethodString(method, in_str);
		}
		return "";
	}

	public static boolean callMethodBool(String method, String in_str) {
		if (sdk_delegate != null) {
			return sdk_delegate.callMethodBool(method, in_str);
		}
		return false;
	}
}

package org.cocos2dx.lib;

/**
 * The game's SDK code, handed in through Cocos2dxSDKHelper.Init. Each call names a method and
 * passes its input as a string.
 */
public interface SDKProtocal {
	void callMethodCallback(String method, String in_str);

	int callMethodInt(String method, String in_str);

	float callMethodFloat(String method, String in_str);

	String callMethodString(String method, String in_str);

	boolean callMethodBool(String method, String in_str);
}

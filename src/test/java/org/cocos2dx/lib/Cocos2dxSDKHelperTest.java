/*
 * Checks that Cocos2dxSDKHelper's static calls are passed to the SDKProtocal given to Init, and
 * that with none set they answer with defaults. The delegate is static state shared by both tests,
 * so it is cleared after each one.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class Cocos2dxSDKHelperTest {
	@After
	public void dropDelegate() {
		// Without this, a delegate left by one test would answer the other, whose defaults depend
		// on no delegate being set; JUnit does not fix the order of tests.
		Cocos2dxSDKHelper.Init(null);
	}

	@Test
	public void callsReachTheDelegateAndItsAnswersComeBack() {
		// Records each forwarded call with its kind, method and input, so both order and arguments
		// can be checked.
		List<String> got = new ArrayList<>();
		Cocos2dxSDKHelper.Init(new SDKProtocal() {
			public void callMethodCallback(String method, String in_str) {
				got.add("callback " + method + " " + in_str);
			}

			public int callMethodInt(String method, String in_str) {
				got.add("int " + method + " " + in_str);
				return 7;
			}

			public float callMethodFloat(String method, String in_str) {
				got.add("float " + method + " " + in_str);
				return 1.5f;
			}

			public String callMethodString(String method, String in_str) {
				got.add("string " + method + " " + in_str);
				return "tok";
			}

			public boolean callMethodBool(String method, String in_str) {
				got.add("bool " + method + " " + in_str);
				return true;
			}
		});
		Cocos2dxSDKHelper.callMethodCallback("login", "{}");
		assertEquals(7, Cocos2dxSDKHelper.callMethodInt("level", "a"));
		// 1.5f is exact in binary, so a zero tolerance works.
		assertEquals(1.5f, Cocos2dxSDKHelper.callMethodFloat("rate", "b"), 0f);
		assertEquals("tok", Cocos2dxSDKHelper.callMethodString("token", "c"));
		assertTrue(Cocos2dxSDKHelper.callMethodBool("ready", "d"));
		assertEquals(List.of("callback login {}", "int level a", "float rate b", "string token c", "bool ready d"), got);
	}

	@Test
	public void withoutDelegateCallsGiveDefaults() {
		// With no delegate, the callback must simply return without failing.
		Cocos2dxSDKHelper.callMethodCallback("login", "{}");
		assertEquals(0, Cocos2dxSDKHelper.callMethodInt("level", "a"));
		assertEquals(0f, Cocos2dxSDKHelper.callMethodFloat("rate", "b"), 0f);
		assertEquals("", Cocos2dxSDKHelper.callMethodString("token", "c"));
		assertFalse(Cocos2dxSDKHelper.callMethodBool("ready", "d"));
	}
}

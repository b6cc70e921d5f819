/*
 * Loads a native library when the class initializes and exposes one native method backed by it.
 */
package com.chuanglan.fenronia_sdk.utils;

import sdk.core.utils.log.ShanYanLogger;

public class NativeLibLoader {
	static {
		// A load failure is only logged, so class initialization still completes, but calling n
		// afterwards then throws UnsatisfiedLinkError.
		try {
			System.loadLibrary("ShanYCore");
		} catch (Throwable e) {
			ShanYanLogger.log("ExceptionFenroNiaTask", new StringBuilder("loadLibrary failed=").append(e.getMessage()).toString());
		}
	}

	public static native boolean n(Object target);
}

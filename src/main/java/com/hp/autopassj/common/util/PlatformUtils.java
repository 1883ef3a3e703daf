package com.hp.autopassj.common.util;

/**
 * Facts about the operating system this runs on.
 */
public class PlatformUtils {

	public static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}

	public static String getOSVersion() {
		return System.getProperty("os.version");
	}

	public static String getUserHome() {
		return System.getProperty("user.home", "");
	}
}

package com.hp.autopassj.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * String helpers. The number readers trim the text and throw NumberFormatException when it is not a
 * number.
 */
public class StringUtils {

	public static boolean isNull(String argValue) {
		return argValue == null || argValue.isEmpty();
	}

	public static boolean isNullOrWhitespace(String argValue) {
		return argValue == null || argValue.trim().isEmpty();
	}

	public static int getIntegerValue(String argValue) {
		return Integer.parseInt(argValue.trim());
	}

	public static long getLongValue(String argValue) {
		return Long.parseLong(argValue.trim());
	}

	public static float getFloatValue(String argValue) {
		return Float.parseFloat(argValue.trim());
	}

	/**
	 * Splits a text at each occurrence of the delimiter, keeping empty tokens.
	 */
	public static ArrayList<String> getTokens(String argValue, String argDelimiter) {
		ArrayList<String> tokens = new ArrayList<String>();
		int start = 0;
		int end;
		while ((end = argValue.indexOf(argDelimiter, start)) >= 0) {
			tokens.add(argValue.substring(start, end));
			start = end + argDelimiter.length();
		}
		tokens.add(argValue.substring(start));
		return tokens;
	}

	/**
	 * Splits a text at any of the delimiter characters, dropping empty tokens.
	 */
	public static String[] split(String argValue, String argDelimiters) {
		List<String> tokens = new ArrayList<String>();
		StringBuilder token = new StringBuilder();
		for (char c : argValue.toCharArray()) {
			if (argDelimiters.indexOf(c) >= 0) {
				if (token.length() > 0) {
					tokens.add(token.toString());
				}
				token.setLength(0);
			} else {
				token.append(c);
			}
		}
		if (token.length() > 0) {
			tokens.add(token.toString());
		}
		return tokens.toArray(new String[tokens.size()]);
	}

	/**
	 * Reads a stream to its end as UTF-8 text.
	 */
	public static String convertStreamToString(InputStream argStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileUtils.copy(argStream, out);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}

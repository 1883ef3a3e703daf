/*
 * Hands out random version-4 UUIDs as 36-character hyphenated strings.
 */
package com.hp.autopassj.common.util;

import java.util.UUID;

/**
 * Makes unique identifiers.
 */
public class GuidGenerator {

	public static String getGuidFromDefault() {
		return UUID.randomUUID().toString();
	}
}

package com.hp.autopassj.common.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Helpers for the configuration of the licensing client.
 */
public class Utilities {

	/**
	 * Reads a properties file.
	 *
	 * @param argFilePath the path of the file
	 * @return its properties, or null when the file cannot be read
	 */
	public static Properties getProperties(String argFilePath) {
		if (argFilePath == null) {
			return null;
		}
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(argFilePath)) {
			properties.load(in);
		} catch (IOException e) {
			return null;
		}
		return properties;
	}
}

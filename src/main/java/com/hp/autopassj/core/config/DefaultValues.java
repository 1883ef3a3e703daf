package com.hp.autopassj.core.config;

import com.hp.autopassj.core.pdf.ProductDefinitionConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of the licensing client's properties when they are not set.
 */
public class DefaultValues {

	private static final Map<String, String> s_defaults = new HashMap<String, String>();

	static {
		s_defaults.put("autopassj.pd.datasource.type", getDefaultProductDefinitionMode());
		s_defaults.put("autopassj.license.server.discover.timeOut", "5000");
	}

	public static String getDefaultProductDefinitionMode() {
		return ProductDefinitionConstants.ProductDefinitionMode.Text.name();
	}

	/**
	 * @return the default value of a property; null when it has none
	 */
	public static String getDefaultValue(String argKey) {
		return s_defaults.get(argKey);
	}
}

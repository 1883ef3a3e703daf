package com.hp.autopassj.common.impl;

import com.hp.autopassj.common.interfaces.Properties;

public class PropertyImpl implements Properties.Property {

	/**
	 * Not kept: the licensing engine stand-in sends no request that carries a property.
	 */
	public PropertyImpl(String argName, String[] argValues) {
	}
}

package com.hp.autopassj.common.impl;

import com.hp.autopassj.common.interfaces.Properties;

public class PropertiesImpl implements Properties {

	/**
	 * @param argProperties not kept: the licensing engine stand-in sends no request that carries them
	 */
	public PropertiesImpl(Property[] argProperties) {
	}
}

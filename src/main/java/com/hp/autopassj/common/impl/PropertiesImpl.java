package com.hp.autopassj.common.impl;

import com.hp.autopassj.common.interfaces.Properties;

public class PropertiesImpl implements Properties {

	private final Property[] m_properties;

	public PropertiesImpl(Property[] argProperties) {
		m_properties = argProperties;
	}
}

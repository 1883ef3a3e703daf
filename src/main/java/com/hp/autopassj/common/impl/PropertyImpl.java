package com.hp.autopassj.common.impl;

import com.hp.autopassj.common.interfaces.Properties;

public class PropertyImpl implements Properties.Property {

	private final String m_name;

	private final String[] m_values;

	public PropertyImpl(String argName, String[] argValues) {
		m_name = argName;
		m_values = argValues;
	}
}

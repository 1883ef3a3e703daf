package com.hp.autopassj.ls.ws;

/**
 * An attribute: a name and its value.
 */
public class AttributeType {

	private final String m_name;

	private final String m_value;

	public AttributeType(String argName, String argValue) {
		m_name = argName;
		m_value = argValue;
	}

	public String getName() {
		return m_name;
	}

	public String getValue() {
		return m_value;
	}
}

package com.hp.autopassj.core.license;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The node values a licence is locked to, by lock type: 1 IP address, 2 host name, 4 device id,
 * 8 MAC address, 16 cloud id. A type may hold several values; "*.*.*.*" and "any" stand for
 * every value of their type.
 */
public class Lock {

	private final Map<Integer, List<String>> m_values = new TreeMap<Integer, List<String>>();

	/**
	 * Adds a value to the values of a lock type.
	 */
	public void putValue(int argLockType, String argValue) {
		List<String> values = m_values.get(argLockType);
		if (values == null) {
			values = new ArrayList<String>();
			m_values.put(argLockType, values);
		}
		values.add(argValue);
	}

	/**
	 * Sets the values of a lock type, replacing those it had.
	 */
	public void putValue(int argLockType, List<String> argValues) {
		m_values.put(argLockType, new ArrayList<String>(argValues));
	}

	/**
	 * @return the values of a lock type, or null when it has none
	 */
	public List<String> getValue(int argLockType) {
		return m_values.get(argLockType);
	}

	/**
	 * @return true when no lock type holds a value
	 */
	public boolean isNull() {
		for (List<String> values : m_values.values()) {
			if (!values.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object argOther) {
		return argOther instanceof Lock && m_values.equals(((Lock) argOther).m_values);
	}

	@Override
	public int hashCode() {
		return m_values.hashCode();
	}
}

/*
 * Adds three capacity figures and a licence key to the common event fields, all final and set
 * once.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.Lock;

/**
 * A use of capacity beyond the licensed capacity, within the overage the licence allows.
 */
public class OverageEvent extends AbstractAutopassEvent {

	/**
	 * The three capacities are longs taken in the order overage, requested, allowed overage. A
	 * swap still compiles but records the wrong figure, and nothing here relates the three values
	 * to each other.
	 */
	private final long m_overageCapacity;

	private final long m_requestdCapacity;

	private final long m_overageAllowedCapacity;

	/**
	 * The key of the licence whose overage was used, stored as the string passed in.
	 */
	private final String m_licenseKey;

	public OverageEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
			String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Lock argLock,
			String argEventID, long argEventTimeMillis,
			long argOverageCapacity, long argRequestdCapacity, long argOverageAllowedCapacity,
			String argLicenseKey) {
		super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
				argFeatureType, argLock, argEventID, argEventTimeMillis);
		m_overageCapacity = argOverageCapacity;
		m_requestdCapacity = argRequestdCapacity;
		m_overageAllowedCapacity = argOverageAllowedCapacity;
		m_licenseKey = argLicenseKey;
	}

	public long getOverageCapacity() {
		return m_overageCapacity;
	}

	public long getRequestdCapacity() {
		return m_requestdCapacity;
	}

	public long getOverageAllowedCapacity() {
		return m_overageAllowedCapacity;
	}

	public String getLicenseKey() {
		return m_licenseKey;
	}
}

/*
 * Adds used, available and requested capacity, the allowed overage and a licence key to the common
 * event fields. All of them are final and set once.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.Lock;

/**
 * A use of capacity: how much was used, requested and still available, under which licence.
 */
public class UsageEvent extends AbstractAutopassEvent {

	private final long m_usedCapacity;

	private final long m_availableCapacity;

	private final long m_requestedCapacity;

	private final long m_overageAllowedCapacity;

	/**
	 * The key of the licence the capacity was used under, kept as the given string.
	 */
	private final String m_licenseKey;

	/**
	 * The four capacity longs are taken in the order used, available, requested, allowed overage.
	 * This differs from the overage event's order, so copying arguments between the two needs
	 * care.
	 */
	public UsageEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
			String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Lock argLock,
			String argEventID, long argEventTimeMillis,
			long argUsedCapacity, long argAvailableCapacity, long argRequestedCapacity,
			long argOverageAllowedCapacity, String argLicenseKey) {
		super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
				argFeatureType, argLock, argEventID, argEventTimeMillis);
		m_usedCapacity = argUsedCapacity;
		m_availableCapacity = argAvailableCapacity;
		m_requestedCapacity = argRequestedCapacity;
		m_overageAllowedCapacity = argOverageAllowedCapacity;
		m_licenseKey = argLicenseKey;
	}

	public long getUsedCapacity() {
		return m_usedCapacity;
	}

	public long getAvailableCapacity() {
		return m_availableCapacity;
	}

	public long getRequestedCapacity() {
		return m_requestedCapacity;
	}

	public long getOverageAllowedCapacity() {
		return m_overageAllowedCapacity;
	}

	public String getLicenseKey() {
		return m_licenseKey;
	}
}

/*
 * Adds the licences concerned and a feature description to the common event fields.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.Lock;

import java.util.List;

/**
 * A licence added, deleted or expired, with the licences it concerns.
 */
public class LicenseEvent extends AbstractAutopassEvent {

	/**
	 * The list is stored as passed, so the getter returns the caller's list and reflects its later
	 * changes.
	 */
	private final List<License> m_associatedLicenses;

	/**
	 * Kept apart from the product description of the common fields. The constructor takes it last,
	 * after the licence list.
	 */
	private final String m_featureDescription;

	public LicenseEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
			String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Lock argLock,
			String argEventID, long argEventTimeMillis,
			List<License> argAssociatedLicenses, String argFeatureDescription) {
		super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
				argFeatureType, argLock, argEventID, argEventTimeMillis);
		m_associatedLicenses = argAssociatedLicenses;
		m_featureDescription = argFeatureDescription;
	}

	public List<License> getAssociatedLicenses() {
		return m_associatedLicenses;
	}

	public String getFeatureDescription() {
		return m_featureDescription;
	}
}

/*
 * Adds the affected floating or commuter licence to the common event fields.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.Lock;

/**
 * A floating or commuter licence checked out, checked in or revoked, with that licence.
 */
public class FloatingEvent extends AbstractAutopassEvent {

	private final License m_floatingLicenseDetails;

	/**
	 * Unlike the other events, the licence argument sits between the product description and the
	 * feature ID. The superclass call still passes the common fields in their usual order.
	 */
	public FloatingEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
			String argProductDescription, License argFloatingLicenseDetails, int argFeatureId, String argFeatureVersion,
			FEATURE_TYPE argFeatureType, Lock argLock, String argEventID, long argEventTimeMillis) {
		super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
				argFeatureType, argLock, argEventID, argEventTimeMillis);
		m_floatingLicenseDetails = argFloatingLicenseDetails;
	}

	public License getFloatingLicenseDetails() {
		return m_floatingLicenseDetails;
	}
}

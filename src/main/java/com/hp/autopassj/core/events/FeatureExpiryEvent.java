/*
 * Adds the expired feature to the common event fields, all set once at construction.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.license.Lock;

/**
 * A feature that stopped being enabled because its licences expired.
 */
public class FeatureExpiryEvent extends AbstractAutopassEvent {

	private final Feature m_expiredFeature;

	/**
	 * The event type is passed in rather than fixed here. The feature object is stored beside, and
	 * independently of, the feature ID and version of the common fields.
	 */
	public FeatureExpiryEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
			String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Lock argLock,
			String argEventID, long argEventTimeMillis,
			Feature argExpiredFeature) {
		super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
				argFeatureType, argLock, argEventID, argEventTimeMillis);
		m_expiredFeature = argExpiredFeature;
	}

	public Feature getExpiredFeature() {
		return m_expiredFeature;
	}
}

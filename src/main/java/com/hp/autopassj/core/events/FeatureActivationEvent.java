/*
 * Adds the enabled feature to the common event fields. The event type still comes from the caller,
 * so this class does not fix it to any value.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.license.Lock;

/**
 * A feature that became enabled.
 */
public class FeatureActivationEvent extends AbstractAutopassEvent {

	private final Feature m_activatedFeature;

	/**
	 * The feature object is stored as passed, separately from the feature ID and version given for
	 * the common fields.
	 */
	public FeatureActivationEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
			String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Lock argLock,
			String argEventID, long argEventTimeMillis,
			Feature argActivatedFeature) {
		super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
				argFeatureType, argLock, argEventID, argEventTimeMillis);
		m_activatedFeature = argActivatedFeature;
	}

	public Feature getActivatedFeature() {
		return m_activatedFeature;
	}
}

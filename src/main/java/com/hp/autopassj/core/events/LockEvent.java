/*
 * Adds the engine instance to the common event fields. The lock itself travels in the common lock
 * field, not in this class.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.license.Lock;

/**
 * The lock an engine instance runs under, found or changed.
 */
public class LockEvent extends AbstractAutopassEvent {

	/**
	 * Stored as passed, in the same form as the engine field of the life cycle event.
	 */
	private final AutopassJ m_autopassJ;

	public LockEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
			String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Lock argLock,
			String argEventID, long argEventTimeMillis,
			AutopassJ argAutopassJ) {
		super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
				argFeatureType, argLock, argEventID, argEventTimeMillis);
		m_autopassJ = argAutopassJ;
	}

	public AutopassJ getAutopassJ() {
		return m_autopassJ;
	}
}

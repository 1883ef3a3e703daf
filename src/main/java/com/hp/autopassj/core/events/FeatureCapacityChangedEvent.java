/*
 * Adds to the common event fields the feature whose capacity changed and two capacity figures, all
 * fixed at construction.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.license.Lock;

/**
 * A feature whose capacity changed, with its licensed and its current capacity.
 */
public class FeatureCapacityChangedEvent extends AbstractAutopassEvent {

	private final Feature m_capacityChangedFeature;

	/**
	 * The licensed capacity. The constructor takes it before the current capacity, and both are
	 * plain longs, so swapping them compiles without complaint.
	 */
	private final long m_actualCapacity;

	/**
	 * The capacity now in effect, stored unchanged with no check against the actual capacity.
	 */
	private final long m_currentCapacity;

	public FeatureCapacityChangedEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
			String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Lock argLock,
			String argEventID, long argEventTimeMillis,
			Feature argCapacityChangedFeature, long argActualCapacity, long argCurrentCapacity) {
		super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
				argFeatureType, argLock, argEventID, argEventTimeMillis);
		m_capacityChangedFeature = argCapacityChangedFeature;
		m_actualCapacity = argActualCapacity;
		m_currentCapacity = argCurrentCapacity;
	}

	public Feature getCapacityChangedFeature() {
		return m_capacityChangedFeature;
	}

	public long getActualCapacity() {
		return m_actualCapacity;
	}

	public long getCurrentCapacity() {
		return m_currentCapacity;
	}
}

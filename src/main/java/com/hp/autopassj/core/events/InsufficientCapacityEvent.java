/*
 * Adds the requested capacity, the available capacity and a feature-to-priority map to the common
 * event fields, all fixed at construction.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.license.Lock;

import java.util.Map;

/**
 * A request for more capacity than is available, with the features that could serve it by priority.
 */
public class InsufficientCapacityEvent extends AbstractAutopassEvent {

	/**
	 * Requested and available capacity are both longs, taken in that order. Nothing here checks
	 * that the request exceeds what is available.
	 */
	private final long m_requestedCapacity;

	private final long m_availableCapacity;

	/**
	 * The caller's map itself is kept, so its iteration order and any later changes come from that
	 * map. The Long value for each feature is its priority.
	 */
	private final Map<Feature, Long> m_featuresPriorityMap;

	public InsufficientCapacityEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
			String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Lock argLock,
			String argEventID, long argEventTimeMillis,
			long argRequestedCapacity, long argAvailableCapacity, Map<Feature, Long> argFeaturesPriorityMap) {
		super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
				argFeatureType, argLock, argEventID, argEventTimeMillis);
		m_requestedCapacity = argRequestedCapacity;
		m_availableCapacity = argAvailableCapacity;
		m_featuresPriorityMap = argFeaturesPriorityMap;
	}

	public long getRequestedCapacity() {
		return m_requestedCapacity;
	}

	public long getAvailableCapacity() {
		return m_availableCapacity;
	}

	public Map<Feature, Long> getFeaturesPriorityMap() {
		return m_featuresPriorityMap;
	}
}

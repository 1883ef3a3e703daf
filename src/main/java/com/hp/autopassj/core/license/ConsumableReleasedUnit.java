/*
 * Holds one release record in three final fields set once by the constructor: the amount per
 * feature, the total and the time. The getters hand them back unchanged.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.core.Feature;

import java.util.Map;

/**
 * Consumable or VUD capacity released at one time, in all and per feature.
 */
public class ConsumableReleasedUnit {

	private final Map<Feature, Long> m_releaseMap;

	private final long m_totalReleasedCapacity;

	private final long m_timeOfConsumption;

	public ConsumableReleasedUnit(Map<Feature, Long> argReleaseMap, long argTotalReleasedCapacity, long argTimeOfConsumption) {
		// Keeps the caller's map itself, not a copy, so later changes to that map show through
		// getReleaseMap.
		m_releaseMap = argReleaseMap;
		m_totalReleasedCapacity = argTotalReleasedCapacity;
		m_timeOfConsumption = argTimeOfConsumption;
	}

	public Map<Feature, Long> getReleaseMap() {
		return m_releaseMap;
	}

	public long getTotalReleasedCapacity() {
		return m_totalReleasedCapacity;
	}

	public long getTimeOfConsumption() {
		return m_timeOfConsumption;
	}
}

/*
 * Holds one tracker lock record in final fields fixed by the constructor: the amounts per feature,
 * their total and the time. The map is the caller's own object, not a copy.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.core.Feature;

import java.util.Map;

/**
 * Tracker capacity taken at one time, in all and per feature.
 */
public class LockedUnit {

	private final Map<Feature, Long> m_lockMap;

	private final long m_totalLockedCapacity;

	private final long m_timeOfLock;

	public LockedUnit(Map<Feature, Long> argLockMap, long argTotalLockedCapacity, long argTimeOfLock) {
		m_lockMap = argLockMap;
		m_totalLockedCapacity = argTotalLockedCapacity;
		m_timeOfLock = argTimeOfLock;
	}

	public Map<Feature, Long> getLockMap() {
		return m_lockMap;
	}

	public long getTotalLockedCapacityLong() {
		return m_totalLockedCapacity;
	}

	public long getTimeOfLock() {
		return m_timeOfLock;
	}
}

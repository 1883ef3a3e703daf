/*
 * Holds one release of an implicit feature's capacity in final fields fixed by the constructor. It
 * records the amounts per explicit feature, their total and the time of the last release.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.core.Feature;

import java.util.Map;

/**
 * Capacity of an implicit feature released, in all and per explicit feature, and when it was last released.
 */
public class ReleasedUnit {

	private final Feature m_implicitFeature;

	private final Map<Feature, Long> m_releaseMap;

	private final long m_totalReleasedCapacity;

	private final long m_timeOfLastRelease;

	public ReleasedUnit(Feature argImplicitFeature, Map<Feature, Long> argReleaseMap, long argTotalReleasedCapacity,
			long argTimeOfLastRelease) {
		m_implicitFeature = argImplicitFeature;
		// The map is the caller's own, not a copy, so later changes to it show through
		// getReleaseMap.
		m_releaseMap = argReleaseMap;
		m_totalReleasedCapacity = argTotalReleasedCapacity;
		m_timeOfLastRelease = argTimeOfLastRelease;
	}

	public Feature getImplicitFeature() {
		return m_implicitFeature;
	}

	public Map<Feature, Long> getReleaseMap() {
		return m_releaseMap;
	}

	public long getTotalReleasedCapacityLong() {
		return m_totalReleasedCapacity;
	}

	public long getTimeOfLastRelease() {
		return m_timeOfLastRelease;
	}
}

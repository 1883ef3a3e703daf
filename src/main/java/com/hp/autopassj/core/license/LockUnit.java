package com.hp.autopassj.core.license;

import com.hp.autopassj.core.Feature;

import java.util.List;

/**
 * A request for capacity of an implicit feature, taken from explicit features under a lock.
 */
public class LockUnit {

	private final int m_implicitFeatureID;

	private final String m_implicitFeatureVersion;

	private final List<Feature> m_explicitFeatures;

	private final Lock m_lock;

	private final int m_capacity;

	public LockUnit(int argImplicitFeatureID, String argImplicitFeatureVersion,
			List<Feature> argExplicitFeatures, Lock argLock, int argCapacity) {
		m_implicitFeatureID = argImplicitFeatureID;
		m_implicitFeatureVersion = argImplicitFeatureVersion;
		m_explicitFeatures = argExplicitFeatures;
		m_lock = argLock;
		m_capacity = argCapacity;
	}
}

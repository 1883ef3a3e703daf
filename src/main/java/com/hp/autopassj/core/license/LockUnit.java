package com.hp.autopassj.core.license;

import com.hp.autopassj.core.Feature;

import java.util.List;

/**
 * A request for capacity of an implicit feature, taken from explicit features under a lock.
 */
public class LockUnit {

	/**
	 * Not kept: the licensing engine stand-in refuses every capacity request unread.
	 */
	public LockUnit(int argImplicitFeatureID, String argImplicitFeatureVersion,
			List<Feature> argExplicitFeatures, Lock argLock, int argCapacity) {
	}
}

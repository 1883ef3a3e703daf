/*
 * Carries one capacity movement for a consumable, VUD or tracker licence, with seven payload slots
 * beside the common event fields. The slots come in pairs: consumed and released for consumables,
 * consumed and released for VUD, and acquired and released for trackers. The seventh is a list of
 * VUD cycle usage records. All slots are final and stored as passed.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.ConsumableReleasedUnit;
import com.hp.autopassj.core.license.ConsumedUnit;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.LockedUnit;
import com.hp.autopassj.core.license.ReleasedUnit;
import com.hp.autopassj.core.license.VUDLicenseCycleUsageInfo;

import java.util.List;

/**
 * A consumption or release of consumable, VUD or tracker capacity; only the units of its event type are set.
 */
public class ConsumableEvent extends AbstractAutopassEvent {

	private final ConsumedUnit m_consumableConsumedUnit;

	private final ConsumableReleasedUnit m_consumableReleasedUnit;

	/**
	 * This field shares its type with the consumable consumed unit, and the VUD release shares
	 * ConsumableReleasedUnit with the consumable release. These units are therefore told apart
	 * only by field, not by type.
	 */
	private final ConsumedUnit m_vudConsumedUnit;

	private final ConsumableReleasedUnit m_vudReleaseUnit;

	private final LockedUnit m_trackerAcquiredCapacity;

	private final ReleasedUnit m_trackerRelease;

	private final List<VUDLicenseCycleUsageInfo> m_vudLicenseCycleUsageInfoList;

	/**
	 * The payload arguments are positional. The two ConsumedUnit parameters share a type, as do
	 * the two ConsumableReleasedUnit parameters, so swapping consumable and VUD arguments still
	 * compiles but files the units under the wrong kind.
	 */
	public ConsumableEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
			String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Lock argLock,
			String argEventID, long argEventTimeMillis,
			ConsumedUnit argConsumableConsumedUnit, ConsumableReleasedUnit argConsumableReleasedUnit,
			ConsumedUnit argVudConsumedUnit, ConsumableReleasedUnit argVudReleaseUnit,
			LockedUnit argTrackerAcquiredCapacity, ReleasedUnit argTrackerRelease,
			List<VUDLicenseCycleUsageInfo> argVudLicenseCycleUsageInfoList) {
		super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
				argFeatureType, argLock, argEventID, argEventTimeMillis);
		m_consumableConsumedUnit = argConsumableConsumedUnit;
		m_consumableReleasedUnit = argConsumableReleasedUnit;
		m_vudConsumedUnit = argVudConsumedUnit;
		m_vudReleaseUnit = argVudReleaseUnit;
		m_trackerAcquiredCapacity = argTrackerAcquiredCapacity;
		m_trackerRelease = argTrackerRelease;
		m_vudLicenseCycleUsageInfoList = argVudLicenseCycleUsageInfoList;
	}

	public ConsumedUnit getConsumableConsumedUnit() {
		return m_consumableConsumedUnit;
	}

	public ConsumableReleasedUnit getConsumableReleasedUnit() {
		return m_consumableReleasedUnit;
	}

	public ConsumedUnit getVUDConsumedUnit() {
		return m_vudConsumedUnit;
	}

	public ConsumableReleasedUnit getVUDReleaseUnit() {
		return m_vudReleaseUnit;
	}

	public LockedUnit getTrackerAcquiredCapacity() {
		return m_trackerAcquiredCapacity;
	}

	public ReleasedUnit getTrackerRelease() {
		return m_trackerRelease;
	}

	/**
	 * Returns the caller's list itself, not a copy.
	 */
	public List<VUDLicenseCycleUsageInfo> getVUDLicenseCycleUsageInfoList() {
		return m_vudLicenseCycleUsageInfoList;
	}
}

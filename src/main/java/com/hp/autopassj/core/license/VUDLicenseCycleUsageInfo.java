/*
 * Holds one cycle's figures for a VUD licence in final fields fixed by the constructor and
 * returned unchanged by the getters. The figures are the capacity left, the peak consumption, the
 * time of the last consumption, and the cycle's start and end.
 */
package com.hp.autopassj.core.license;

/**
 * The use of a VUD licence in one cycle: capacity left, peak consumption and the times of the cycle.
 */
public class VUDLicenseCycleUsageInfo {

	private final License m_VUDLicense;

	private final long m_availableCapacity;

	private final long m_peakConsumption;

	private final long m_timeOfLastConsumption;

	private final long m_VUDCycleStartTime;

	private final long m_VUDCycleEndTime;

	public VUDLicenseCycleUsageInfo(License argVUDLicense, long argAvailableCapacity, long argPeakConsumption,
			long argTimeOfLastConsumption, long argVUDCycleStartTime, long argVUDCycleEndTime) {
		// Keeps the License object itself, so getVUDLicense returns the same instance the caller
		// passed, with any later changes made to it.
		m_VUDLicense = argVUDLicense;
		m_availableCapacity = argAvailableCapacity;
		m_peakConsumption = argPeakConsumption;
		m_timeOfLastConsumption = argTimeOfLastConsumption;
		m_VUDCycleStartTime = argVUDCycleStartTime;
		m_VUDCycleEndTime = argVUDCycleEndTime;
	}

	public License getVUDLicense() {
		return m_VUDLicense;
	}

	public long getAvailableCapacityLong() {
		return m_availableCapacity;
	}

	public long getPeakConsumptionLong() {
		return m_peakConsumption;
	}

	public long getTimeOfLastConsumption() {
		return m_timeOfLastConsumption;
	}

	public long getVUDCycleStartTime() {
		return m_VUDCycleStartTime;
	}

	public long getVUDCycleEndTime() {
		return m_VUDCycleEndTime;
	}
}

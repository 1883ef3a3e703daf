/*
 * Holds one consumption record in final fields fixed by the constructor and read back through
 * getters: the amounts per feature, their total and the time.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.core.Feature;

import java.util.Map;

/**
 * Capacity consumed at one time, in all and per feature.
 */
public class ConsumedUnit {

	private final Map<Feature, Long> m_consumptionMap;

	private final long m_totalConsumedCapacity;

	private final long m_timeOfConsumption;

	public ConsumedUnit(Map<Feature, Long> argConsumptionMap, long argTotalConsumedCapacity,
			long argTimeOfConsumption) {
		m_consumptionMap = argConsumptionMap;
		m_totalConsumedCapacity = argTotalConsumedCapacity;
		m_timeOfConsumption = argTimeOfConsumption;
	}

	public Map<Feature, Long> getConsumptionMap() {
		return m_consumptionMap;
	}

	public long getTotalConsumedCapacityLong() {
		return m_totalConsumedCapacity;
	}

	public long getTimeOfConsumption() {
		return m_timeOfConsumption;
	}

	/**
	 * Narrows the total with a plain cast, so a total above Integer.MAX_VALUE wraps: 2147483648
	 * comes back as -2147483648. getTotalConsumedCapacityLong keeps the full value.
	 */
	public int getTotalConsumedCapacity() {
		return (int) m_totalConsumedCapacity;
	}
}

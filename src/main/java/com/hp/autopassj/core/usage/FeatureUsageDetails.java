package com.hp.autopassj.core.usage;

import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.UsageEvent;
import com.hp.autopassj.core.license.Lock;

import java.util.List;

/**
 * The capacity that the usage events of a feature recorded on the nodes a lock names.
 */
public class FeatureUsageDetails {

	/** The lock types a node is named by. */
	private static final int[] LOCK_TYPES = new int[] {-1, 128, 1, 2, 4, 8, 16};

	private long m_aggregatedCapacity = 0;

	/**
	 * Sums the used capacity of the usage events whose lock holds, for every lock type the given
	 * lock names, each of its values; "*.*.*.*" and "any" stand for any value of their type.
	 *
	 * @param argLock the nodes whose usage is summed
	 * @param argUsageEvents the usage events of the feature, as the usage database returns them
	 */
	public FeatureUsageDetails(final Lock argLock, final List<AutopassEvent> argUsageEvents) {
		for (final AutopassEvent event : argUsageEvents) {
			if (event instanceof UsageEvent && isOnLock(event.getLock(), argLock)) {
				m_aggregatedCapacity += ((UsageEvent) event).getUsedCapacity();
			}
		}
	}

	private static boolean isOnLock(final Lock argEventLock, final Lock argLock) {
		for (final int lockType : LOCK_TYPES) {
			final List<String> wanted = argLock.getValue(lockType);
			if (wanted != null && !wanted.isEmpty()) {
				final List<String> held = argEventLock == null ? null : argEventLock.getValue(lockType);
				if (held == null || held.isEmpty()) {
					return false;
				}
				for (final String value : wanted) {
					if (!"any".equals(value) && !"*.*.*.*".equals(value) && !held.contains(value)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * @return the summed used capacity
	 */
	public long getAggregatedCapacity() {
		return m_aggregatedCapacity;
	}
}

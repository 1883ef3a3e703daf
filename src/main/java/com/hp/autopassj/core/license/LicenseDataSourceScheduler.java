package com.hp.autopassj.core.license;

/**
 * Schedules the reading of a <code>LicenseDataSource</code>.
 */
public interface LicenseDataSourceScheduler {

	/**
	 * @param argDelay the delay between two readings, in seconds
	 */
	public void setLicenseSchedulerDelay(long argDelay);
}

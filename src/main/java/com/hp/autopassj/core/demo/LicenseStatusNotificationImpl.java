/*
 * Prints each floating licence notification under the client's group. Add and remove events print
 * their action and licences, and renewals print the old list and then the new one, all through one
 * helper.
 */
package com.hp.autopassj.core.demo;

import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.notify.FloatingLicenseStatusListener;
import com.hp.autopassj.core.notify.LicenseStatusEvent;

import java.util.List;

/**
 * The console's floating licence listener: prints what it is told.
 */
public class LicenseStatusNotificationImpl implements FloatingLicenseStatusListener
{
	/** The group of the licensing client this listener serves. */
	private String m_group;

	/**
	 * Must run before notifications arrive; until then the group prints as [null].
	 */
	public void init(String argGroup)
	{
		m_group = argGroup;
	}

	public void notifyAddLicense(LicenseStatusEvent argEvent)
	{
		print("Floating licences " + argEvent.getAction(), argEvent.getLicenses());
	}

	public void notifyRemoveLicense(LicenseStatusEvent argEvent)
	{
		print("Floating licences " + argEvent.getAction(), argEvent.getLicenses());
	}

	public void notifyAutoRenew(List<License> argOldLicenses, List<License> argNewLicenses)
	{
		print("Auto-renewed floating licences, old", argOldLicenses);
		print("Auto-renewed floating licences, new", argNewLicenses);
	}

	public void notifyRenew(List<License> argOldLicenses, List<License> argNewLicenses)
	{
		print("Renewed floating licences, old", argOldLicenses);
		print("Renewed floating licences, new", argNewLicenses);
	}

	/**
	 * Prints a header with the list size, then each licence in full. An empty list prints only the
	 * header, ending in 0.
	 */
	private void print(String argWhat, List<License> argLicenses)
	{
		System.out.println("\n[" + m_group + "] " + argWhat + ": " + argLicenses.size());
		for (License license : argLicenses)
			AutopassJDemoConstants.printLicenseObject(license);
	}
}

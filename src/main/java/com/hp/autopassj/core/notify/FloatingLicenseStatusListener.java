package com.hp.autopassj.core.notify;

import com.hp.autopassj.core.license.License;

import java.util.List;

/**
 * Told when floating licences are checked out from or given back to a licence server, and when
 * they are renewed.
 */
public interface FloatingLicenseStatusListener {

	/**
	 * @param argGroup the group of the licensing client the listener serves
	 */
	void init(String argGroup);

	void notifyAddLicense(LicenseStatusEvent argEvent);

	void notifyRemoveLicense(LicenseStatusEvent argEvent);

	void notifyAutoRenew(List<License> argOldLicenses, List<License> argNewLicenses);

	void notifyRenew(List<License> argOldLicenses, List<License> argNewLicenses);
}

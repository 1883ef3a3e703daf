/*
 * Carries a floating-licence action and the licences it concerns. It is the argument type of
 * FloatingLicenseStatusListener.notifyAddLicense and notifyRemoveLicense.
 */
package com.hp.autopassj.core.notify;

import com.hp.autopassj.core.license.License;

import java.util.List;

/**
 * Floating licences that were added or removed.
 */
public class LicenseStatusEvent {

	private FloatingLicenseStatusManager.LicenseAction m_action;

	private List<License> m_licenses;

	public FloatingLicenseStatusManager.LicenseAction getAction() {
		return m_action;
	}

	public List<License> getLicenses() {
		return m_licenses;
	}
}

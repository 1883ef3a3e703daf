package com.hp.autopassj.core.notify;

import com.hp.autopassj.core.license.License;

import java.util.List;

/**
 * Floating licences that were added or removed.
 */
public class LicenseStatusEvent {

	private final FloatingLicenseStatusManager.LicenseAction m_action;

	private final List<License> m_licenses;

	public LicenseStatusEvent(FloatingLicenseStatusManager.LicenseAction argAction, List<License> argLicenses) {
		m_action = argAction;
		m_licenses = argLicenses;
	}

	public FloatingLicenseStatusManager.LicenseAction getAction() {
		return m_action;
	}

	public List<License> getLicenses() {
		return m_licenses;
	}
}

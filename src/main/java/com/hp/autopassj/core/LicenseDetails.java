package com.hp.autopassj.core;

import com.hp.autopassj.core.license.server.FloatingLicense;

/**
 * A floating licence to renew as a commuter licence, and for how many days.
 */
public class LicenseDetails {

	private FloatingLicense m_floatingLicense;

	private int m_commuterNoOfDays;

	public FloatingLicense getFloatingLicense() {
		return m_floatingLicense;
	}

	public void setFloatingLicense(FloatingLicense argFloatingLicense) {
		m_floatingLicense = argFloatingLicense;
	}

	public void setCommuterNoOfDays(int argCommuterNoOfDays) {
		m_commuterNoOfDays = argCommuterNoOfDays;
	}
}

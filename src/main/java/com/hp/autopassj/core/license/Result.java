package com.hp.autopassj.core.license;

import java.util.Collections;
import java.util.List;

/**
 * The outcome of one access to the licence file: whether it succeeded, and the licences read.
 */
public class Result {

	private boolean m_success;

	private List<String> m_licFromDS = Collections.emptyList();

	public boolean isSuccess() {
		return m_success;
	}

	public void setSuccess(boolean argSuccess) {
		m_success = argSuccess;
	}

	/**
	 * @return the licences read, empty when none were
	 */
	public List<String> getLicFromDS() {
		return m_licFromDS;
	}

	public void setLicFromDS(List<String> argLicFromDS) {
		m_licFromDS = argLicFromDS;
	}
}

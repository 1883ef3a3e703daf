package com.hp.autopassj.core;

import com.hp.autopassj.core.license.License;
import com.hp.autopassj.exception.ErrorDetails;

/**
 * The answer to one feature of a licence-server request: the licence granted, or the error that
 * refused it.
 */
public class Result {

	private final FeatureDetails m_featureDetails;

	private final License m_license;

	private final String m_checkOutId;

	private final ErrorDetails m_errorDetails;

	/**
	 * @param argFeatureDetails the feature asked for
	 * @param argLicense the licence granted, or null
	 * @param argCheckOutId the id of the check-out, or null
	 * @param argErrorDetails the error that refused the request, or null when it was granted
	 */
	public Result(FeatureDetails argFeatureDetails, License argLicense, String argCheckOutId, ErrorDetails argErrorDetails) {
		m_featureDetails = argFeatureDetails;
		m_license = argLicense;
		m_checkOutId = argCheckOutId;
		m_errorDetails = argErrorDetails;
	}

	public boolean isValid() {
		return m_errorDetails == null;
	}

	public FeatureDetails getFeatureDetails() {
		return m_featureDetails;
	}

	public License getLicense() {
		return m_license;
	}

	public String getCheckOutId() {
		return m_checkOutId;
	}

	public ErrorDetails getErrorDetails() {
		return m_errorDetails;
	}
}

package com.hp.autopassj.core.ls.web.service.bean;

import com.hp.autopassj.exception.ErrorDetails;

/**
 * A licence server's answer to a request for a product's client settings: its status, and the
 * settings or the error.
 */
public class ProductProperties {

	private final Status m_status;

	private final ErrorDetails m_errorDetail;

	private final ClientConfiguration m_clientConfiguration;

	public ProductProperties(Status argStatus, ErrorDetails argErrorDetail, ClientConfiguration argClientConfiguration) {
		m_status = argStatus;
		m_errorDetail = argErrorDetail;
		m_clientConfiguration = argClientConfiguration;
	}

	public Status getStatus() {
		return m_status;
	}

	public ErrorDetails getErrorDetail() {
		return m_errorDetail;
	}

	public ClientConfiguration getClientConfiguration() {
		return m_clientConfiguration;
	}
}

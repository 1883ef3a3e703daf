package com.hp.autopassj.core.ls.web.service.bean;

import com.hp.autopassj.exception.ErrorDetails;

/**
 * A licence server's answer to a request for a product's client settings: its status, and the
 * settings or the error.
 */
public class ProductProperties {

	private Status m_status;

	private ErrorDetails m_errorDetail;

	private ClientConfiguration m_clientConfiguration;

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

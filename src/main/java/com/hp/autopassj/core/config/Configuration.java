package com.hp.autopassj.core.config;

import com.hp.autopassj.core.license.server.ExplicitImplicitStore;

import java.util.Properties;

/**
 * The configuration of one group of licensing clients: its properties, its licence file, and the
 * implicit features each explicit feature enables (filled by the client from its product definition).
 */
public class Configuration {

	private final AutopassJConfigData m_configData;

	private final LicenseStore m_licenseStore;

	private final ExplicitImplicitStore m_explicitImplicitStore = new ExplicitImplicitStore();

	Configuration(Properties argProperties) {
		m_configData = new AutopassJConfigData(argProperties);
		m_licenseStore = new LicenseStore(argProperties.getProperty("autopassj.license.file"));
	}

	public AutopassJConfigData getAutopassJConfigData() {
		return m_configData;
	}

	public LicenseStore getLicenseStore() {
		return m_licenseStore;
	}

	public ExplicitImplicitStore getExplicitImplicitStore() {
		return m_explicitImplicitStore;
	}
}

package com.hp.autopassj.core.config;

import java.io.File;

/**
 * The licence file of a licensing client.
 */
public class LicenseStore {

	private final String m_filePath;

	LicenseStore(String argFilePath) {
		m_filePath = argFilePath;
	}

	/**
	 * @return when the licence file last changed, in milliseconds; 0 when there is none
	 */
	public long GetLicenseStoreLastModifiedTime() {
		return m_filePath == null ? 0 : new File(m_filePath).lastModified();
	}
}

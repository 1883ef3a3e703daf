package com.hp.autopassj.core.license;

import com.hp.autopassj.exception.license.DataSourceNotFoundException;
import com.hp.autopassj.exception.license.LicenseConstructException;

import java.util.List;

/**
 * A store of licence keys that the application supplies in place of the licence file.
 */
public interface LicenseDataSource {

	/**
	 * @return the licence keys held
	 */
	public List<String> getLicenses() throws DataSourceNotFoundException, LicenseConstructException;
}

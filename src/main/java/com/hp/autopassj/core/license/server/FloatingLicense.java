package com.hp.autopassj.core.license.server;

import com.hp.autopassj.core.license.License;
import com.hp.autopassj.exception.license.InvalidLicenseException;

/**
 * A licence granted by a licence server.
 */
public class FloatingLicense extends License {

	/**
	 * @param argRawLicense the raw licence key
	 * @throws InvalidLicenseException when the decoder does not accept the key
	 */
	public FloatingLicense(String argRawLicense) throws InvalidLicenseException {
		super(argRawLicense);
	}
}

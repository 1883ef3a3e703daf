package com.hp.autopassj.core.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.hp.autopassj.core.license.server.FloatingLicense;
import com.hp.autopassj.exception.license.InvalidLicenseException;

public class LicenseTest {

	@Test
	public void rawKeyIsRefusedAsInvalid() {
		for (String key : new String[] { "ABCD EFGH IJKL MNOP", "<HPLicense><LicenseID>1</LicenseID></HPLicense>" }) {
			try {
				new License(key);
				fail(key);
			} catch (InvalidLicenseException e) {
				assertEquals(5999, e.getAutopassJErrorDetails().getErrorCode());
			}
			try {
				new FloatingLicense(key);
				fail(key);
			} catch (InvalidLicenseException e) {
				assertEquals(5999, e.getAutopassJErrorDetails().getErrorCode());
			}
		}
	}
}

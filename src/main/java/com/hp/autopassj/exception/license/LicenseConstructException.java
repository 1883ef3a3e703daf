/*
 * Forwards the code and case message unchanged; the message of the code comes from
 * AutopassJException's lookup.
 */
package com.hp.autopassj.exception.license;

import com.hp.autopassj.exception.AutopassJException;

public class LicenseConstructException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	public LicenseConstructException(int argErrorCode, String argCustomMessage) {
		super(argErrorCode, argCustomMessage);
	}
}

/*
 * Its own catchable type, nothing more; AutopassJException resolves the error code's message from
 * the bundle.
 */
package com.hp.autopassj.exception.license;

import com.hp.autopassj.exception.AutopassJException;

public class InvalidLicenseException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	public InvalidLicenseException(int argErrorCode, String argCustomMessage) {
		super(argErrorCode, argCustomMessage);
	}
}

/*
 * Lets callers catch this case by type; its code and case message go straight to
 * AutopassJException.
 */
package com.hp.autopassj.exception.license;

import com.hp.autopassj.exception.AutopassJException;

public class DataSourceNotFoundException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	public DataSourceNotFoundException(int argErrorCode, String argCustomMessage) {
		super(argErrorCode, argCustomMessage);
	}
}

/*
 * Passes its code and case message up unchanged; AutopassJException looks the code's message up in
 * the bundle.
 */
package com.hp.autopassj.exception.license;

import com.hp.autopassj.exception.AutopassJException;

public class DataSourcePersistException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	public DataSourcePersistException(int argErrorCode, String argCustomMessage) {
		super(argErrorCode, argCustomMessage);
	}
}

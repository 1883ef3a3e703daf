/*
 * Forwards the error code and case message to AutopassJException, which fills in the code's
 * message.
 */
package com.hp.autopassj.exception.core;

import com.hp.autopassj.exception.AutopassJException;

public class PurgeException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	public PurgeException(int argErrorCode, String argCustomMessage) {
		super(argErrorCode, argCustomMessage);
	}
}

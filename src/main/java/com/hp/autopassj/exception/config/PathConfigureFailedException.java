/*
 * Passes an error code and a case message unchanged to AutopassJException, which looks up the
 * code's message.
 */
package com.hp.autopassj.exception.config;

import com.hp.autopassj.exception.AutopassJException;

public class PathConfigureFailedException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	public PathConfigureFailedException(int argErrorCode, String argCustomMessage) {
		super(argErrorCode, argCustomMessage);
	}
}

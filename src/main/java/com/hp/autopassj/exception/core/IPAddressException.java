/*
 * Adds no state of its own; AutopassJException turns the given code into its message from the
 * error bundle.
 */
package com.hp.autopassj.exception.core;

import com.hp.autopassj.exception.AutopassJException;

public class IPAddressException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	public IPAddressException(int argErrorCode, String argCustomMessage) {
		super(argErrorCode, argCustomMessage);
	}
}

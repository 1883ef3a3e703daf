/*
 * Adds only its own exception type; the code and case message go unchanged to AutopassJException.
 */
package com.hp.autopassj.exception.crypto;

import com.hp.autopassj.exception.AutopassJException;

public class CryptoException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	public CryptoException(int argErrorCode, String argCustomMessage) {
		super(argErrorCode, argCustomMessage);
	}
}

/*
 * Wraps the error details of a failed cloud metadata read in the client's own exception type.
 */
package com.hp.autopassj.common.cloud;

import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;

/**
 * Failure to read the cloud's instance metadata.
 */
public class CloudException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	public CloudException(ErrorDetails argErrorDetails) {
		super(argErrorDetails);
	}
}

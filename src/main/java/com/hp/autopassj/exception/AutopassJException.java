package com.hp.autopassj.exception;

/**
 * The error of a licensing call: an error code, the code's message, and the message of the case.
 */
public class AutopassJException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ErrorDetails m_errorDetails;

	/**
	 * @param argCustomMessage the message of the case, raised under the general error code
	 */
	public AutopassJException(String argCustomMessage) {
		this(ExceptionUtility.GENERAL_ERROR, argCustomMessage);
	}

	/**
	 * @param argErrorCode the error code, whose message is looked up
	 * @param argCustomMessage the message of the case
	 */
	public AutopassJException(int argErrorCode, String argCustomMessage) {
		this(new ErrorDetails(argErrorCode, ExceptionUtility.getErrorDetail(argErrorCode).getErrorMessage(), argCustomMessage));
	}

	/**
	 * @param argErrorDetails the details, taken as they are
	 */
	public AutopassJException(ErrorDetails argErrorDetails) {
		super(argErrorDetails.getCustomMessage());
		m_errorDetails = argErrorDetails;
	}

	public ErrorDetails getAutopassJErrorDetails() {
		return m_errorDetails;
	}
}

/*
 * Plain holder of an error code, that code's message and the message of the case. Every field can
 * be changed through its setter after construction.
 */
package com.hp.autopassj.exception;

/**
 * An error code with its message, and the message of the case that raised it.
 */
public class ErrorDetails {

	private int m_errorCode;

	private String m_errorMessage;

	private String m_customMessage;

	/**
	 * Leaves the code at 0 and both messages null until the setters fill them in.
	 */
	public ErrorDetails() {
	}

	public ErrorDetails(int argErrorCode, String argErrorMessage, String argCustomMessage) {
		m_errorCode = argErrorCode;
		m_errorMessage = argErrorMessage;
		m_customMessage = argCustomMessage;
	}

	public int getErrorCode() {
		return m_errorCode;
	}

	public void setErrorCode(int argErrorCode) {
		m_errorCode = argErrorCode;
	}

	public String getErrorMessage() {
		return m_errorMessage;
	}

	public void setErrorMessage(String argErrorMessage) {
		m_errorMessage = argErrorMessage;
	}

	public String getCustomMessage() {
		return m_customMessage;
	}

	public void setCustomMessage(String argCustomMessage) {
		m_customMessage = argCustomMessage;
	}
}

package com.hp.autopassj.exception;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeSet;

/**
 * The messages of the error codes, read from the bundle "errors" of this package: key
 * "error.&lt;code&gt;" holds the message of a code, key "api.&lt;number&gt;" the codes an API raises.
 */
public class ExceptionUtility {

	/** The code of an error that names no code of its own. */
	public static final int GENERAL_ERROR = 9999;

	private static final ResourceBundle ERRORS = ResourceBundle.getBundle(ExceptionUtility.class.getPackage().getName() + ".errors", Locale.ENGLISH);

	/**
	 * @param argErrorCode an error code
	 * @return the code with its message; an unknown code has the message "Unknown error code"
	 */
	public static ErrorDetails getErrorDetail(int argErrorCode) {
		String key = "error." + argErrorCode;
		String message = ERRORS.containsKey(key) ? ERRORS.getString(key) : ERRORS.getString("unknown.code");
		return new ErrorDetails(argErrorCode, message, null);
	}

	/**
	 * @return every known error code with its message, in the order of the codes
	 */
	public static List<ErrorDetails> getErrorDetails() {
		TreeSet<Integer> codes = new TreeSet<Integer>();
		for (String key : ERRORS.keySet()) {
			if (key.startsWith("error.")) {
				codes.add(Integer.valueOf(key.substring(6)));
			}
		}
		List<ErrorDetails> details = new ArrayList<ErrorDetails>();
		for (Integer code : codes) {
			details.add(getErrorDetail(code));
		}
		return details;
	}

	/**
	 * @param argApiNumber an API number of the console
	 * @return the errors that API raises, each with its message
	 * @throws AutopassJException when the API number is not known
	 */
	public static List<ErrorDetails> getApiErrorDetails(int argApiNumber) throws AutopassJException {
		List<ErrorDetails> details = new ArrayList<ErrorDetails>();
		try {
			for (String code : ERRORS.getString("api." + argApiNumber).split(",")) {
				details.add(getErrorDetail(Integer.parseInt(code.trim())));
			}
		} catch (MissingResourceException e) {
			throw new AutopassJException(ERRORS.getString("unknown.api") + " " + argApiNumber);
		}
		return details;
	}
}

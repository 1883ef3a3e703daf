package com.hp.autopassj.common.message;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The English texts of one properties bundle. A key that the bundle lacks, or a bundle that is not
 * on the classpath, gives the key itself.
 */
public class MessageImpl {

	private ResourceBundle m_bundle;

	MessageImpl(String argBundleName) {
		try {
			m_bundle = ResourceBundle.getBundle(argBundleName, Locale.ENGLISH);
		} catch (MissingResourceException e) {
			m_bundle = null;
		}
	}

	/**
	 * @param argKey the message key
	 * @return the text of the key, or the key when it has none
	 */
	public String getMessage(String argKey) {
		if (m_bundle == null || argKey == null || !m_bundle.containsKey(argKey)) {
			return argKey;
		}
		return m_bundle.getString(argKey);
	}

	/**
	 * @param argKey the message key
	 * @param argValues the values put in the text's {0}, {1}, ... places
	 * @return the formatted text
	 */
	public String getFormattedMessage(String argKey, Object... argValues) {
		return MessageFormat.format(getMessage(argKey), argValues);
	}
}

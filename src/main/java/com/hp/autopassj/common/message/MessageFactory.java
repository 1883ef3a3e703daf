package com.hp.autopassj.common.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the message source of a package: the properties bundle "messages" that lies in that
 * package's folder on the classpath. One source is kept for each package.
 */
public class MessageFactory {

	private static final Map<String, MessageImpl> s_sources = new HashMap<String, MessageImpl>();

	/**
	 * Returns the message source of the given package.
	 *
	 * @param argPackage the package whose "messages" bundle is read
	 * @return the message source, shared by every caller of the same package
	 */
	public static synchronized MessageImpl getMessageSource(Package argPackage) {
		String name = argPackage.getName();
		MessageImpl source = s_sources.get(name);
		if (source == null) {
			source = new MessageImpl(name + ".messages");
			s_sources.put(name, source);
		}
		return source;
	}
}

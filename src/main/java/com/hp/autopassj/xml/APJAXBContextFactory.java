package com.hp.autopassj.xml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Keeps one JAXB context per bound class, since a context is costly to make and safe to share.
 */
public class APJAXBContextFactory {

	private static final APJAXBContextFactory INSTANCE = new APJAXBContextFactory();

	private final Map<Class<?>, JAXBContext> m_contexts = new ConcurrentHashMap<Class<?>, JAXBContext>();

	private APJAXBContextFactory() {
	}

	public static APJAXBContextFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * @param argClass the bound class
	 * @return the context of the class
	 * @throws JAXBException when the class cannot be bound
	 */
	public JAXBContext getJaxBContext(Class<?> argClass) throws JAXBException {
		JAXBContext context = m_contexts.get(argClass);
		if (context == null) {
			context = JAXBContext.newInstance(argClass);
			m_contexts.put(argClass, context);
		}
		return context;
	}
}

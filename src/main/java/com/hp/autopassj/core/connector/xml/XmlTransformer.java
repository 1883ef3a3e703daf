package com.hp.autopassj.core.connector.xml;

/**
 * Reads an object from an XML file and writes it back.
 */
public interface XmlTransformer {

	Object unmarshall() throws Exception;

	void marshall(Object argObject) throws Exception;
}

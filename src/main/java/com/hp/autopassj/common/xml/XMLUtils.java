/*
 * Writes a DOM document to a byte stream through an identity transformer from the default JAXP
 * factory.
 */
package com.hp.autopassj.common.xml;

import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * XML helpers.
 */
public class XMLUtils {

	/**
	 * Writes a DOM document as XML text.
	 */
	public static void writeDocument(Document argDocument, OutputStream argOut) throws ParserConfigurationException, TransformerException {
		// No output properties are set, so encoding, indentation and the XML declaration follow
		// the transformer's defaults.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(argDocument), new StreamResult(argOut));
	}
}

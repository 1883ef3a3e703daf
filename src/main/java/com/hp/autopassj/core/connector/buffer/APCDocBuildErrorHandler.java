package com.hp.autopassj.core.connector.buffer;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler of the buffer file checks: warnings pass, errors fail the parse, so an unreadable
 * buffer file is backed up and seeded again.
 */
public class APCDocBuildErrorHandler implements ErrorHandler {

	@Override
	public void warning(SAXParseException argException) {
	}

	@Override
	public void error(SAXParseException argException) throws SAXException {
		throw argException;
	}

	@Override
	public void fatalError(SAXParseException argException) throws SAXException {
		throw argException;
	}
}

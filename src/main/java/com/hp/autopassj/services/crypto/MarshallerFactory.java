package com.hp.autopassj.services.crypto;

import com.hp.autopassj.core.hplicense.HPLicenseType;
import com.hp.autopassj.core.hplicense.LicenseList;
import com.hp.autopassj.core.hplicense.RawLicenseType;
import com.hp.autopassj.xml.APJAXBContextFactory;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Makes the marshallers that write the licence file and its entries. A marshaller serves one
 * thread, so each call makes a new one.
 */
public class MarshallerFactory {

	/**
	 * @return a marshaller that writes a whole licence file
	 */
	public static Marshaller getLicenseListMarshaller() throws JAXBException {
		Marshaller marshaller = APJAXBContextFactory.getInstance().getJaxBContext(LicenseList.class).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		return marshaller;
	}

	/**
	 * @return a marshaller that writes one licence entry, without an XML declaration
	 */
	public static Marshaller getHPLicenseMarshaller() throws JAXBException {
		return getEntryMarshaller(HPLicenseType.class);
	}

	/**
	 * @return a marshaller that writes one raw licence entry, without an XML declaration
	 */
	public static Marshaller getRawLicenseMarshaller() throws JAXBException {
		return getEntryMarshaller(RawLicenseType.class);
	}

	private static Marshaller getEntryMarshaller(Class<?> argClass) throws JAXBException {
		Marshaller marshaller = APJAXBContextFactory.getInstance().getJaxBContext(argClass).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
		return marshaller;
	}
}

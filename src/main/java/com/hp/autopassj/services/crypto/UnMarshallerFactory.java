package com.hp.autopassj.services.crypto;

import com.hp.autopassj.core.hplicense.HPLicenseType;
import com.hp.autopassj.core.hplicense.LicenseList;
import com.hp.autopassj.core.hplicense.RawLicenseType;
import com.hp.autopassj.xml.APJAXBContextFactory;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * Makes the unmarshallers that read the licence file and its entries. An unmarshaller serves one
 * thread, so each call makes a new one; each reads only its own element.
 */
public class UnMarshallerFactory {

	public static Unmarshaller getLicenseListUnMarshaller() throws JAXBException {
		return APJAXBContextFactory.getInstance().getJaxBContext(LicenseList.class).createUnmarshaller();
	}

	public static Unmarshaller getHPLicenseUnMarshaller() throws JAXBException {
		return APJAXBContextFactory.getInstance().getJaxBContext(HPLicenseType.class).createUnmarshaller();
	}

	public static Unmarshaller getRawLicenseUnMarshaller() throws JAXBException {
		return APJAXBContextFactory.getInstance().getJaxBContext(RawLicenseType.class).createUnmarshaller();
	}
}

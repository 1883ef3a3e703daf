/*
 * Wraps the buffered license entries in one JAXB root element so the set can be marshalled and
 * restored as a single document.
 */
package com.hp.autopassj.core.connector.buffer.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Internal buffer list for licences. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseList", propOrder = {
	"licenseInBufferList"
})
@XmlRootElement(name = "LicenseList")
public class LicenseList {

    @XmlElement(required = true)
    protected List<LicenseInBuffer> licenseInBufferList;

	/**
	 * Gets the licenses.
	 *
	 * @return the licenses
	 */
	public List<LicenseInBuffer> getLicenses() {
		// Creates the list on first access, so a caller can add entries straight to the returned
		// reference without a null check.
		if(licenseInBufferList==null){
			licenseInBufferList = new ArrayList<LicenseInBuffer>();
		}
		return licenseInBufferList;
	}
}

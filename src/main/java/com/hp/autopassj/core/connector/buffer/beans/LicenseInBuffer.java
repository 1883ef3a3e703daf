package com.hp.autopassj.core.connector.buffer.beans;

import com.hp.autopassj.common.util.GuidGenerator;
import com.hp.autopassj.usagehub.domain.License;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Internal Buffer object for licences. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseInBuffer", propOrder = {
    "license",
    "eventTimeInMillis",
    "licenseBufferID"
})
public class LicenseInBuffer {
	

	// The element name comes from this field and must match "license" in propOrder.
	@XmlElement(required = true)
    protected License license;
	@XmlElement(required = true)
    protected long eventTimeInMillis;
	@XmlElement(required = true)
    protected String licenseBufferID;

	/**
	 * Gets the license.
	 *
	 * @return the license
	 */
	public License getLicense() {
		return license;
	}

	/**
	 * Sets the license.
	 *
	 * @param license the new license
	 */
	public void setLicense(License license) {
		this.license = license;
		// There is no setter for the event time. It is set here or restored from XML through field
		// access. Each call also replaces the buffer ID with a new one, so any ID restored from
		// XML must be set afterwards.
		this.eventTimeInMillis = System.currentTimeMillis();
		this.licenseBufferID = GuidGenerator.getGuidFromDefault();
	}

	/**
	 * Gets the event time in millis.
	 *
	 * @return the event time in millis
	 */
	public long getEventTimeInMillis() {
		return eventTimeInMillis;
	}
	
	/**
	 * Gets the license buffer id.
	 *
	 * @return the license buffer id
	 */
	public String getLicenseBufferID() {
		return licenseBufferID;
	}

	/**
	 * Sets the license buffer id.
	 *
	 * @param licenseBufferID the new license buffer id
	 */
	public void setLicenseBufferID(String licenseBufferID) {
		this.licenseBufferID = licenseBufferID;
	}
}

package com.hp.autopassj.core.connector.buffer.beans;

import com.hp.autopassj.common.util.GuidGenerator;
import com.hp.autopassj.usagehub.domain.FeatureInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Internal FeatureInfo buffer object - includes an ID and a timestamp. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeatureInfoInBuffer", propOrder = {
    "FeatureInfo",
    "eventTimeInMillis",
    "featureInfoBufferID"
})
public class FeatureInfoInBuffer {

	// With FIELD access the field name is the XML element name, and it must match the
	// "FeatureInfo" entry in propOrder. Renaming only one of them makes the JAXB context fail to
	// build.
	@XmlElement(required = true)
    protected FeatureInfo FeatureInfo;
	@XmlElement(required = true)
    protected long eventTimeInMillis;
	@XmlElement(required = true)
    protected String featureInfoBufferID;

	/**
	 * Gets the feature info.
	 *
	 * @return the feature info
	 */
	public FeatureInfo getFeatureInfo() {
		return FeatureInfo;
	}

	/**
	 * Sets the feature info.
	 *
	 * @param featureInfo the new feature info
	 */
	public void setFeatureInfo(FeatureInfo featureInfo) {
		FeatureInfo = featureInfo;
		// Setting the payload also stamps the current time and a new buffer ID. Any explicit time
		// or ID must be set after this call, or it is overwritten. Calling it again on a held
		// entry re-keys it.
		this.eventTimeInMillis = System.currentTimeMillis();
		this.featureInfoBufferID = GuidGenerator.getGuidFromDefault();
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
	 * Sets the event time in millis.
	 *
	 * @param eventTimeInMillis the new event time in millis
	 */
	public void setEventTimeInMillis(long eventTimeInMillis) {
		this.eventTimeInMillis = eventTimeInMillis;
	}
	
	/**
	 * Gets the feature info buffer id.
	 *
	 * @return the feature info buffer id
	 */
	public String getFeatureInfoBufferID() {
		return featureInfoBufferID;
	}


	/**
	 * Sets the feature info buffer id.
	 *
	 * @param featureInfoBufferID the new feature info buffer id
	 */
	public void setFeatureInfoBufferID(String featureInfoBufferID) {
		this.featureInfoBufferID = featureInfoBufferID;
	}
}

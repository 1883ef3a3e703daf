/*
 * Wraps the buffered feature-info entries in one JAXB root element so the whole list can be
 * marshalled and read back as a single document.
 */
package com.hp.autopassj.core.connector.buffer.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Internal FeatureInfo buffer list. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeatureInfoList", propOrder = {
    "featureInfoInBufferList"
})
@XmlRootElement(name = "FeatureInfoList")
public class FeatureInfoList {
	

    @XmlElement(required = true)
    protected List<FeatureInfoInBuffer> featureInfoInBufferList;


	/**
	 * Gets the featureinfos in buffer.
	 *
	 * @return the featureinfos in buffer
	 */
	public List<FeatureInfoInBuffer> getFeatureInfoInBufferList() {
		// Creates the list on first access, so a new bean, or one whose field was left null,
		// returns an empty mutable list. Callers add entries through the returned reference.
		if(featureInfoInBufferList==null){
			featureInfoInBufferList = new ArrayList<FeatureInfoInBuffer>();
		}
		return this.featureInfoInBufferList;
	}
}

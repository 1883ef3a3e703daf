/*
 * Holds the buffered feature-usage entries together with two optional timestamps, all marshalled
 * through JAXB as one root element in the order given by propOrder.
 */
package com.hp.autopassj.core.connector.buffer.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Internal FeatureUsageInfo buffer list. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeatureUsageInfoList", propOrder = {
    "featureUsageInfoInBufferList","lastRollOverUsageTimeInMillis","lastSendToHubTimeInMillis"
})
@XmlRootElement(name = "FeatureUsageInfoList")
public class FeatureUsageInfoList {
	
	@XmlElement(required = true)
    protected List<FeatureUsageInfoInBuffer> featureUsageInfoInBufferList;
	// Boxed Long rather than long, so null can mean the rollover time has never been recorded.
	// Code that reads it must check for null before unboxing.
	protected Long lastRollOverUsageTimeInMillis;
	// Also nullable. Nothing in this bean updates it when the list changes, so callers must set it
	// themselves.
	protected Long lastSendToHubTimeInMillis;


	/**
	 * Gets the feature usage info in buffer list.
	 *
	 * @return the feature usage info in buffer list
	 */
	public List<FeatureUsageInfoInBuffer> getFeatureUsageInfoInBufferList() {
		// The list is created lazily, so callers always receive a non-null list they can add to
		// directly.
		if(featureUsageInfoInBufferList==null){
			featureUsageInfoInBufferList = new ArrayList<FeatureUsageInfoInBuffer>();
		}
		return this.featureUsageInfoInBufferList;
	}
	public Long getLastRollOverUsageTimeInMillis() {
		return lastRollOverUsageTimeInMillis;
	}
	public void setLastRollOverUsageTimeInMillis(Long lastRollOverUsageTimeInMillis) {
		this.lastRollOverUsageTimeInMillis = lastRollOverUsageTimeInMillis;
	}

	public Long getLastSendToHubTimeInMillis() {
		return lastSendToHubTimeInMillis;
	}

	public void setLastSendToHubTimeInMillis(Long lastSendToHubTimeInMillis) {
		this.lastSendToHubTimeInMillis = lastSendToHubTimeInMillis;
	}
	
}

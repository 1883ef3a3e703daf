package com.hp.autopassj.core.connector.buffer.beans;

import com.hp.autopassj.common.util.GuidGenerator;
import com.hp.autopassj.usagehub.domain.FeatureUsageInfoType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Internal buffer FeatureUsage object - includes an ID and a timestamp. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeatureUsageInfoInBuffer", propOrder = {
    "FeatureUsageInfoType",
    "eventTimeInMillis",
    "featureUsageInfoBufferID",
    "analyticFeatureTotalUsage",
    "analyticFeatureAverageCounter"
})
public class FeatureUsageInfoInBuffer {

	// The field name doubles as the XML element name and must match "FeatureUsageInfoType" in
	// propOrder.
	@XmlElement(required = true)
    protected FeatureUsageInfoType FeatureUsageInfoType;
	@XmlElement(required = true)
    protected long eventTimeInMillis;
	@XmlElement(required = true)
    protected String featureUsageInfoBufferID;
	// These two analytic counters have no @XmlElement, so they are optional in the XML and read
	// back as 0 when absent. Their names are still listed in propOrder and must stay in step with
	// the fields.
	protected long analyticFeatureTotalUsage;
	protected long analyticFeatureAverageCounter;
	/**
	 * Gets the feature usage info type.
	 *
	 * @return the feature usage info type
	 */
	public FeatureUsageInfoType getFeatureUsageInfoType() {
		return FeatureUsageInfoType;
	}

	/**
	 * Sets the feature usage info type.
	 *
	 * @param featureUseageInfoType the new feature usage info type
	 */
	public void setFeatureUsageInfoType(
			FeatureUsageInfoType featureUseageInfoType) {
		FeatureUsageInfoType = featureUseageInfoType;
		// Setting the usage payload restamps the event time with the current clock and assigns a
		// new buffer ID. Call setEventTimeInMillis or setFeatureUsageInfoBufferID afterwards to
		// keep a stored value, since the other order loses it.
		this.eventTimeInMillis = System.currentTimeMillis();
		this.featureUsageInfoBufferID = GuidGenerator.getGuidFromDefault();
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
	 * Gets the feature usage info buffer id.
	 *
	 * @return the feature usage info buffer id
	 */
	public String getFeatureUsageInfoBufferID() {
		return featureUsageInfoBufferID;
	}

	/**
	 * Sets the feature usage info buffer id.
	 *
	 * @param featureUsageInfoBufferID the new feature usage info buffer id
	 */
	public void setFeatureUsageInfoBufferID(String featureUsageInfoBufferID) {
		this.featureUsageInfoBufferID = featureUsageInfoBufferID;
	}
	
	public long getAnalyticFeatureTotalUsage() {
		return analyticFeatureTotalUsage;
	}

	public void setAnalyticFeatureTotalUsage(long analyticFeatureTotalUsage) {
		this.analyticFeatureTotalUsage = analyticFeatureTotalUsage;
	}
	
	public long getAnalyticFeatureAverageCounter() {
		return analyticFeatureAverageCounter;
	}

	public void setAnalyticFeatureAverageCounter(long analyticFeatureAverageCounter) {
		this.analyticFeatureAverageCounter = analyticFeatureAverageCounter;
	}

}

/*
 * Records a product-defined event on top of the common event fields: who acted, the module and
 * activity, a capacity figure and free-form attributes. Unlike the other event classes it takes no
 * event type. The constructor always passes EventType.CUSTOM, and the product's own label lives in
 * the separate custom event type string.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.Lock;

import java.util.Map;

/**
 * An event the product defines itself: who did what in which module, the capacity it took and its
 * own attributes.
 */
public class CustomEvent extends AbstractAutopassEvent {

	private final String m_customerID;

	private final String m_userID;

	private final String m_customEventType;

	private final String m_module;

	private final String m_activity;

	/**
	 * Keeps the caller's map itself, so later changes to it show through getCustomAttributeMap.
	 */
	private final Map<String, String> m_customAttributeMap;

	private final long m_userCapacity;

	private String m_customMetricName;

	/**
	 * The parameter order differs from the sibling events: the customer, user, module, activity,
	 * attributes and capacity come between the lock and the event ID and time.
	 */
	public CustomEvent(String argAutopassGroup, String argProductCode, String argProductVersion, String argProductDescription,
			int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Lock argLock, String argCustomerID,
			String argUserID, String argCustomEventType, String argModule, String argActivity,
			Map<String, String> argCustomAttributeMap, long argUserCapacity, String argEventID, long argEventTimeMillis) {
		super(EventType.CUSTOM, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId,
				argFeatureVersion, argFeatureType, argLock, argEventID, argEventTimeMillis);
		m_customerID = argCustomerID;
		m_userID = argUserID;
		m_customEventType = argCustomEventType;
		m_module = argModule;
		m_activity = argActivity;
		m_customAttributeMap = argCustomAttributeMap;
		m_userCapacity = argUserCapacity;
	}

	public String getCustomerID() {
		return m_customerID;
	}

	public String getUserID() {
		return m_userID;
	}

	public String getCustomEventType() {
		return m_customEventType;
	}

	public String getModule() {
		return m_module;
	}

	public String getActivity() {
		return m_activity;
	}

	public Map<String, String> getCustomAttributeMap() {
		return m_customAttributeMap;
	}

	public long getUserCapacity() {
		return m_userCapacity;
	}

	/**
	 * The name of the metric this event counts, or null when it counts its feature.
	 */
	public String getCustomMetricName() {
		return m_customMetricName;
	}
}

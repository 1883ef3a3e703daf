/*
 * Holds the fields shared by all event kinds; each subclass passes them through this constructor
 * and adds its own payload. Every field except the system addresses is fixed at construction. The
 * addresses are attached afterwards through the setter.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.Lock;

import java.net.InetAddress;
import java.util.List;

/**
 * The fields every <code>AutopassEvent</code> carries: what happened, to which product and feature,
 * under which lock, when, and from which system.
 */
public abstract class AbstractAutopassEvent implements AutopassEvent {

	private final EventType m_eventType;

	private final String m_autopassGroup;

	private final String m_productCode;

	private final String m_productVersion;

	private final String m_productDescription;

	private final int m_featureId;

	private final String m_featureVersion;

	private final FEATURE_TYPE m_featureType;

	private final Lock m_lock;

	private final String m_eventID;

	private final long m_eventTimeMillis;

	/**
	 * The one mutable field. The constructor does not set it, so it stays null until
	 * setEventGeneratedSystemInetAdresses is called.
	 */
	private List<InetAddress> m_inetAdresses;

	/**
	 * Stores each argument as given, with no checks, so nulls and the caller's own objects end up
	 * in the event unchanged.
	 */
	protected AbstractAutopassEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
			String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Lock argLock,
			String argEventID, long argEventTimeMillis) {
		m_eventType = argEventType;
		m_autopassGroup = argAutopassGroup;
		m_productCode = argProductCode;
		m_productVersion = argProductVersion;
		m_productDescription = argProductDescription;
		m_featureId = argFeatureId;
		m_featureVersion = argFeatureVersion;
		m_featureType = argFeatureType;
		m_lock = argLock;
		m_eventID = argEventID;
		m_eventTimeMillis = argEventTimeMillis;
	}

	public EventType getEventType() {
		return m_eventType;
	}

	public String getAutopassGroup() {
		return m_autopassGroup;
	}

	public String getProductCode() {
		return m_productCode;
	}

	public String getProductVersion() {
		return m_productVersion;
	}

	public String getProductDescription() {
		return m_productDescription;
	}

	public int getFeatureId() {
		return m_featureId;
	}

	public String getFeatureVersion() {
		return m_featureVersion;
	}

	public FEATURE_TYPE getFeatureType() {
		return m_featureType;
	}

	public Lock getLock() {
		return m_lock;
	}

	public String getEventID() {
		return m_eventID;
	}

	public long getEventTimeMillis() {
		return m_eventTimeMillis;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show
	 * through the getter. A second call replaces the first list.
	 */
	public void setEventGeneratedSystemInetAdresses(List<InetAddress> argInetAdresses) {
		m_inetAdresses = argInetAdresses;
	}

	/**
	 * Returns null while no addresses have been set.
	 */
	public List<InetAddress> getEventGeneratedSystemInetAdresses() {
		return m_inetAdresses;
	}
}

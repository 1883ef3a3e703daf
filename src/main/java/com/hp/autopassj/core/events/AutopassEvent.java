package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.Lock;

import java.net.InetAddress;
import java.util.List;

/**
 * <code>AutopassEvent</code> represent a general Autopass event. Based on which it gets categorized
 * as either implicit or explicit features.
 * 
 */
public interface AutopassEvent {

	/**
	 * Category returned by getFeatureType for the feature this event concerns.
	 */
	public enum FEATURE_TYPE {
		IMPLICIT_FEATURE, EXPLICIT_FEATURE
	};

	public String getAutopassGroup();

	public String getProductCode();

	public String getProductVersion();

	public String getProductDescription();

	public long getEventTimeMillis();

	public String getEventID();

	public EventType getEventType();

	public int getFeatureId();

	public String getFeatureVersion();

	public FEATURE_TYPE getFeatureType();

	/**
	 * The only setter; addresses of the system that raised the event are attached after the event
	 * exists.
	 */
	public void setEventGeneratedSystemInetAdresses(List<InetAddress> inetAdresses);

	public List<InetAddress> getEventGeneratedSystemInetAdresses();

	public Lock getLock();

}

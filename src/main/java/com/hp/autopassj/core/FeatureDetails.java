package com.hp.autopassj.core;

/**
 * A feature asked of a licence server: how much capacity, for how long, and for how many commuter
 * days.
 */
public class FeatureDetails {

	private int m_featureID;

	private String m_featureVersion;

	private long m_capacity;

	private int m_noOfCommuterDays;

	private int m_expiryInMinutes;

	public int getFeatureID() {
		return m_featureID;
	}

	public void setFeatureID(int argFeatureID) {
		m_featureID = argFeatureID;
	}

	public String getFeatureVersion() {
		return m_featureVersion;
	}

	public void setFeatureVersion(String argFeatureVersion) {
		m_featureVersion = argFeatureVersion;
	}

	public void setCapacity(long argCapacity) {
		m_capacity = argCapacity;
	}

	public void setNoOfCommuterDays(int argNoOfCommuterDays) {
		m_noOfCommuterDays = argNoOfCommuterDays;
	}

	public void setExpiryInMinutes(int argExpiryInMinutes) {
		m_expiryInMinutes = argExpiryInMinutes;
	}
}

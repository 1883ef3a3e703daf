package com.hp.autopassj.core;

/**
 * A feature asked of a licence server.
 */
public class FeatureDetails {

	private int m_featureID;

	private String m_featureVersion;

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

	/** Not kept, as the next two: the licensing engine stand-in grants no capacity. */
	public void setCapacity(long argCapacity) {
	}

	public void setNoOfCommuterDays(int argNoOfCommuterDays) {
	}

	public void setExpiryInMinutes(int argExpiryInMinutes) {
	}
}

package com.hp.autopassj.core;

import java.util.Objects;

/**
 * A feature of a product, named by its id and version. Two features are equal when id and version
 * are.
 */
public class Feature {

	private final int m_featureID;

	private final String m_featureVersion;

	public Feature(int argFeatureID, String argFeatureVersion) {
		m_featureID = argFeatureID;
		m_featureVersion = argFeatureVersion;
	}

	/**
	 * @param argExplicit not kept: id and version alone name the feature
	 */
	public Feature(int argFeatureID, String argFeatureVersion, boolean argExplicit) {
		this(argFeatureID, argFeatureVersion);
	}

	public int getFeatureID() {
		return m_featureID;
	}

	public String getFeatureVersion() {
		return m_featureVersion;
	}

	@Override
	public boolean equals(Object argOther) {
		if (!(argOther instanceof Feature)) {
			return false;
		}
		Feature other = (Feature) argOther;
		return m_featureID == other.m_featureID && Objects.equals(m_featureVersion, other.m_featureVersion);
	}

	@Override
	public int hashCode() {
		return Objects.hash(m_featureID, m_featureVersion);
	}
}

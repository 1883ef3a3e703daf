package com.hp.autopassj.core;

import java.util.Objects;

/**
 * A feature of a product, named by its id and version. Two features are equal when id and version
 * are, whether or not they are marked explicit, so either form finds the other in a map.
 */
public class Feature {

	private final int m_featureID;

	private final String m_featureVersion;

	private final boolean m_explicit;

	public Feature(int argFeatureID, String argFeatureVersion) {
		this(argFeatureID, argFeatureVersion, false);
	}

	public Feature(int argFeatureID, String argFeatureVersion, boolean argExplicit) {
		m_featureID = argFeatureID;
		m_featureVersion = argFeatureVersion;
		m_explicit = argExplicit;
	}

	public int getFeatureID() {
		return m_featureID;
	}

	public String getFeatureVersion() {
		return m_featureVersion;
	}

	public boolean isExplicit() {
		return m_explicit;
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

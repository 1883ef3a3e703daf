package com.hp.autopassj.core.pdf.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A feature of the product definition: how it is licensed, and its attributes. Two features are
 * equal when their id and version are.
 */
public class Feature {

	private final int m_featureID;

	private final String m_featureVersion;

	private final String m_featureDescription;

	private final boolean m_explicit;

	private final boolean m_shareable;

	private final boolean m_clockTamperingTracked;

	private final int m_licenseModel;

	private final int m_commuterNoOfDays;

	private final int m_commuterFlag;

	private final boolean m_capacity;

	private final Map<String, String> m_attributes;

	/** The groups of explicit features that enable this implicit feature, each needed whole. */
	private final List<List<Feature>> m_enablingGroups = new ArrayList<List<Feature>>();

	/**
	 * @param argLicenseModel 0 seat, 1 floating, 2 consumable, 3 VUD, 4 local concurrent
	 * @param argCommuterFlag 1 enabled, 2 disabled, 3 disabled by admin, 4 enabled by admin, 0 none
	 * @param argCapacity true for a capacity feature, false for an on/off feature
	 */
	public Feature(int argFeatureID, String argFeatureVersion, String argFeatureDescription, boolean argExplicit,
			boolean argShareable, boolean argClockTamperingTracked, int argLicenseModel, int argCommuterNoOfDays,
			int argCommuterFlag, boolean argCapacity, Map<String, String> argAttributes) {
		m_featureID = argFeatureID;
		m_featureVersion = argFeatureVersion;
		m_featureDescription = argFeatureDescription;
		m_explicit = argExplicit;
		m_shareable = argShareable;
		m_clockTamperingTracked = argClockTamperingTracked;
		m_licenseModel = argLicenseModel;
		m_commuterNoOfDays = argCommuterNoOfDays;
		m_commuterFlag = argCommuterFlag;
		m_capacity = argCapacity;
		m_attributes = argAttributes;
	}

	public int getFeatureID() {
		return m_featureID;
	}

	public String getFeatureVersion() {
		return m_featureVersion;
	}

	public String getFeatureDescription() {
		return m_featureDescription;
	}

	public boolean isExplicit() {
		return m_explicit;
	}

	public boolean isShareable() {
		return m_shareable;
	}

	public boolean isClockTamperingTracked() {
		return m_clockTamperingTracked;
	}

	public int getLicenseModel() {
		return m_licenseModel;
	}

	public int getCommuterNoOfDays() {
		return m_commuterNoOfDays;
	}

	public int getCommuterFlag() {
		return m_commuterFlag;
	}

	public boolean isCapacity() {
		return m_capacity;
	}

	/**
	 * @return the attributes of the feature by name, in name order
	 */
	public Map<String, String> getAttributes() {
		return m_attributes;
	}

	/**
	 * @return the live list of enabling groups; empty for an explicit feature
	 */
	public List<List<Feature>> getEnablingGroups() {
		return m_enablingGroups;
	}

	/**
	 * @return "id:version"
	 */
	public String getKey() {
		return m_featureID + ":" + m_featureVersion;
	}

	@Override
	public boolean equals(Object argObject) {
		return argObject instanceof Feature && getKey().equals(((Feature) argObject).getKey());
	}

	@Override
	public int hashCode() {
		return getKey().hashCode();
	}

	@Override
	public String toString() {
		return getKey();
	}
}

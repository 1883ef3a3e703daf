/*
 * Carries one answer about a feature in final fields set only by the constructor. It holds whether
 * the feature can run, the flags that go with that answer, its description, the enabling licence
 * list and the licences currently valid for it. Nothing here derives one flag from another; each
 * getter returns exactly what was passed.
 */
package com.hp.autopassj.core.license;

import java.util.List;

/**
 * Whether a feature can run on this node at a date, and why.
 */
public class ProductFeature {

	/**
	 * Boxed, unlike the other flags, so it can also be null. canRun returns it as it is, and
	 * unboxing a null result throws NullPointerException.
	 */
	private final Boolean m_canRun;

	private final boolean m_exist;

	private final boolean m_expired;

	private final boolean m_validNode;

	private final boolean m_beforeStartDate;

	private final boolean m_overidden;

	private final String m_featureDescription;

	private final List<String> m_enablingLicenseList;

	private final List<License> m_currentValidLicense;

	public ProductFeature(Boolean argCanRun, boolean argExist, boolean argExpired, boolean argValidNode,
			boolean argBeforeStartDate, boolean argOveridden, String argFeatureDescription,
			List<String> argEnablingLicenseList, List<License> argCurrentValidLicense) {
		m_canRun = argCanRun;
		m_exist = argExist;
		m_expired = argExpired;
		m_validNode = argValidNode;
		m_beforeStartDate = argBeforeStartDate;
		m_overidden = argOveridden;
		m_featureDescription = argFeatureDescription;
		// Both lists are the caller's own objects, kept without a copy.
		m_enablingLicenseList = argEnablingLicenseList;
		m_currentValidLicense = argCurrentValidLicense;
	}

	public Boolean canRun() {
		return m_canRun;
	}

	public boolean isExist() {
		return m_exist;
	}

	public boolean isExpired() {
		return m_expired;
	}

	public boolean isValidNode() {
		return m_validNode;
	}

	public boolean isBeforeStartDate() {
		return m_beforeStartDate;
	}

	public boolean isOveridden() {
		return m_overidden;
	}

	public String getFeatureDescription() {
		return m_featureDescription;
	}

	public List<String> getEnablingLicenseList() {
		return m_enablingLicenseList;
	}

	public List<License> getCurrentValidLicense() {
		return m_currentValidLicense;
	}
}

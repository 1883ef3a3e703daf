package com.hp.autopassj.core.license;

import com.hp.autopassj.exception.AutopassJException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The outcome of adding licence keys: how many were added, and each key refused with its error.
 */
public class AddLicenseResult {

	private int m_noOfLicensesAdded;

	private final Map<String, AutopassJException> m_notAddedLicenseList = new LinkedHashMap<String, AutopassJException>();

	public int getNoOfLicensesAdded() {
		return m_noOfLicensesAdded;
	}

	public int getNoOfLicensesNotAdded() {
		return m_notAddedLicenseList.size();
	}

	/**
	 * @return the keys refused, each with its error; refused keys are put here
	 */
	public Map<String, AutopassJException> getNotAddedLicenseList() {
		return m_notAddedLicenseList;
	}
}

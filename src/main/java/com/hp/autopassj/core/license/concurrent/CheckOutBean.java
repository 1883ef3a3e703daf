/*
 * Holds one commuter check-out in final fields set by the constructor and returned as given: its
 * id, its description and its per-feature results.
 */
package com.hp.autopassj.core.license.concurrent;

import com.hp.autopassj.core.Result;

import java.util.List;

/**
 * A commuter check-out: its id, its description and the answer for each feature.
 */
public class CheckOutBean {

	private final String m_checkOutId;

	private final String m_checkOutDescription;

	/**
	 * Result here is com.hp.autopassj.core.Result, not the licence-file Result of the parent
	 * package core.license.
	 */
	private final List<Result> m_results;

	public CheckOutBean(String argCheckOutId, String argCheckOutDescription, List<Result> argResults) {
		m_checkOutId = argCheckOutId;
		m_checkOutDescription = argCheckOutDescription;
		m_results = argResults;
	}

	public String getCheckOutId() {
		return m_checkOutId;
	}

	public String getCheckOutDescription() {
		return m_checkOutDescription;
	}

	public List<Result> getResults() {
		return m_results;
	}
}

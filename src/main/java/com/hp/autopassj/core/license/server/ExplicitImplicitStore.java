package com.hp.autopassj.core.license.server;

import com.hp.autopassj.core.pdf.helper.Feature;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The explicit features of a product, each with the implicit features it enables.
 */
public class ExplicitImplicitStore {

	private final Map<Feature, Set<Feature>> m_mappings = new HashMap<Feature, Set<Feature>>();

	/**
	 * @return the mappings, which are also filled through this map
	 */
	public Map<Feature, Set<Feature>> getAllMapppings() {
		return m_mappings;
	}
}

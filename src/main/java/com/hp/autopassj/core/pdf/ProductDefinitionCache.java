package com.hp.autopassj.core.pdf;

import com.hp.autopassj.core.pdf.helper.Feature;

import java.util.HashMap;
import java.util.Map;

/**
 * The features of one product definition by id and version.
 */
public class ProductDefinitionCache {

	private final Map<String, Feature> m_features = new HashMap<String, Feature>();

	ProductDefinitionCache(ProductDefinition argProductDefinition) {
		for (Feature feature : argProductDefinition.getFeatures()) {
			m_features.put(feature.getKey(), feature);
		}
	}

	/**
	 * @return the feature, or null when the definition has none with that id and version
	 */
	public Feature getFeature(int argFeatureID, String argFeatureVersion) {
		return m_features.get(argFeatureID + ":" + argFeatureVersion);
	}
}

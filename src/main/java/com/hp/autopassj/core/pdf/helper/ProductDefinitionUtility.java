package com.hp.autopassj.core.pdf.helper;

import com.hp.autopassj.core.pdf.ProductDefinition;

import java.util.HashSet;

/**
 * Questions about a product definition.
 */
public class ProductDefinitionUtility {

	/**
	 * @return the explicit features of the definition whose licence model is floating (1)
	 */
	public static HashSet<com.hp.autopassj.core.Feature> getExplicitFloatingFeature(ProductDefinition argProductDefinition) {
		HashSet<com.hp.autopassj.core.Feature> features = new HashSet<com.hp.autopassj.core.Feature>();
		for (Feature feature : argProductDefinition.getFeatures()) {
			if (feature.isExplicit() && feature.getLicenseModel() == 1) {
				features.add(new com.hp.autopassj.core.Feature(feature.getFeatureID(), feature.getFeatureVersion(), true));
			}
		}
		return features;
	}
}

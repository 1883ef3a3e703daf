/*
 * Adds a product definition and the product's attribute list to the common event fields.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.ls.ws.Product;

/**
 * A product found by an engine instance: its definition and its attributes.
 */
public class ProductEvent extends AbstractAutopassEvent {

	private final ProductDefinition m_productDefinition;

	/**
	 * Uses the attribute list type nested in the licence server web service Product class, held as
	 * passed with no copy.
	 */
	private final Product.AttributeList m_attributeList;

	/**
	 * Both payload objects are stored unchanged, and either may be null since nothing here checks
	 * them.
	 */
	public ProductEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
			String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Lock argLock,
			String argEventID, long argEventTimeMillis,
			ProductDefinition argProductDefinition, Product.AttributeList argAttributeList) {
		super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
				argFeatureType, argLock, argEventID, argEventTimeMillis);
		m_productDefinition = argProductDefinition;
		m_attributeList = argAttributeList;
	}

	public ProductDefinition getProductDefinition() {
		return m_productDefinition;
	}

	public Product.AttributeList getAttributeList() {
		return m_attributeList;
	}
}

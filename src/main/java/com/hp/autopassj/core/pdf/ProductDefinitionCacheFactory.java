package com.hp.autopassj.core.pdf;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Hands out one cache for each product definition.
 */
public class ProductDefinitionCacheFactory {

	private static final ProductDefinitionCacheFactory s_instance = new ProductDefinitionCacheFactory();

	private final Map<ProductDefinition, ProductDefinitionCache> m_caches = new WeakHashMap<ProductDefinition, ProductDefinitionCache>();

	public static ProductDefinitionCacheFactory getInstance() {
		return s_instance;
	}

	public synchronized ProductDefinitionCache getProductDefinitionCache(ProductDefinition argProductDefinition) {
		return m_caches.computeIfAbsent(argProductDefinition, ProductDefinitionCache::new);
	}

	/**
	 * @param argPath the path of a product definition file
	 * @return the cache of the definition the store gives for the path; null when it cannot be read
	 */
	public ProductDefinitionCache getProductDefinitionCache(String argPath) {
		ProductDefinition productDefinition = ProductDefinitionStore.getInstance().getProductDefinition(argPath);
		return productDefinition == null ? null : getProductDefinitionCache(productDefinition);
	}
}

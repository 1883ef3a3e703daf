package com.hp.autopassj.core.pdf;

import com.hp.autopassj.common.util.Utilities;
import com.hp.autopassj.exception.AutopassJException;
import com.cytalia.licensej.common.Logger;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads product definition files and keeps each one, by its path, once it has been read.
 */
public class ProductDefinitionStore {

	private static final Logger LOG = Logger.getLogger(ProductDefinitionStore.class.getName());

	private static final ProductDefinitionStore s_instance = new ProductDefinitionStore();

	private final Map<String, ProductDefinition> m_definitions = new ConcurrentHashMap<String, ProductDefinition>();

	public static ProductDefinitionStore getInstance() {
		return s_instance;
	}

	/**
	 * Reads a product definition file again and keeps it under its path.
	 *
	 * @param argPath the path of the file
	 * @param argMode a ProductDefinitionMode name; null reads the file as Text
	 * @return the definition
	 * @throws AutopassJException (2011) when the mode is not Text, or the file cannot be read or is
	 *             not a valid definition
	 */
	public ProductDefinition loadProductDefinition(String argPath, String argMode) throws AutopassJException {
		if (argMode != null && !ProductDefinitionConstants.ProductDefinitionMode.Text.name().equalsIgnoreCase(argMode)) {
			throw ProductDefinition.error("exception.pd.mode.unsupported", argMode);
		}
		Properties definition = Utilities.getProperties(argPath);
		if (definition == null) {
			throw ProductDefinition.error("exception.pd.file.unreadable", argPath);
		}
		ProductDefinition productDefinition = new ProductDefinition(definition);
		m_definitions.put(argPath, productDefinition);
		return productDefinition;
	}

	/**
	 * @param argPath the path of a product definition file
	 * @return the definition kept for the path, read as Text if it was not read before; null when
	 *         it cannot be read
	 */
	public ProductDefinition getProductDefinition(String argPath) {
		ProductDefinition productDefinition = argPath == null ? null : m_definitions.get(argPath);
		if (productDefinition == null && argPath != null) {
			try {
				productDefinition = loadProductDefinition(argPath, null);
			} catch (AutopassJException e) {
				LOG.error("getProductDefinition()", e.getMessage());
			}
		}
		return productDefinition;
	}
}

/*
 * Builds a product from a flat set of keys in two passes. The first pass sorts every key into
 * product attributes, lock lists or per-label feature values, and the product's own values are
 * then read straight from the properties. One feature is built per label, in label order. Only
 * after all features exist does a second pass turn each enabledBy value into groups of enabling
 * features, so a feature may name one whose label sorts later. Every failure is the 2011 exception
 * built by error.
 */
package com.hp.autopassj.core.pdf;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.core.pdf.helper.ProductLock;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.config.PathConfigureFailedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * A product and its features, read from a product definition in the properties format that the
 * README describes.
 */
public class ProductDefinition {

	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(ProductDefinition.class.getPackage());

	private final String m_productCode;

	private final String m_productVersion;

	private final String m_productDescription;

	private final String m_softwareCreator;

	private final String m_softwareLicensor;

	private final Map<String, String> m_attributes = new TreeMap<String, String>();

	/**
	 * Keyed by the text after product.lock., which getSubNodeType matches against LockType.name().
	 * A key must therefore be spelled exactly as the enum constant.
	 */
	private final Map<String, List<String>> m_subNodeTypes = new HashMap<String, List<String>>();

	private final List<Feature> m_features = new ArrayList<Feature>();

	/**
	 * Reads a product definition.
	 *
	 * @param argDefinition the keys and values of the definition
	 * @throws AutopassJException (2011) when a required value is missing, a number is not one or
	 *             a feature is enabled by one that the definition does not hold
	 */
	ProductDefinition(Properties argDefinition) throws AutopassJException {
		// Orders labels by length first, then alphabetically, so labels 1, 2 and 10 give features
		// in that order rather than 1, 10, 2. The same order also fixes the index pairing in the
		// second pass.
		Map<String, Map<String, String>> features = new TreeMap<String, Map<String, String>>(
				Comparator.comparing(String::length).thenComparing(Comparator.naturalOrder()));
		for (String key : argDefinition.stringPropertyNames()) {
			String value = argDefinition.getProperty(key).trim();
			// A limit of 3 keeps any further dots in the last part: feature.a.attribute.color
			// splits into feature, a and attribute.color.
			String[] parts = key.split("\\.", 3);
			if (key.startsWith("product.attribute.")) {
				m_attributes.put(parts[2], value);
			} else if (key.startsWith("product.lock.")) {
				// The list wraps the split array, so it is fixed in size: callers of
				// getSubNodeType can replace elements but cannot add or remove them.
				m_subNodeTypes.put(parts[2], Arrays.asList(StringUtils.split(value, ", ")));
			} else if (parts.length == 3 && parts[0].equals("feature")) {
				features.computeIfAbsent(parts[1], k -> new TreeMap<String, String>()).put(parts[2], value);
			}
		}
		// value reads with Map.get, which skips a Properties object's defaults, so product.code
		// and product.version must be set in the properties themselves. The loop above, by
		// contrast, does see defaults through stringPropertyNames. The empty prefix lets the error
		// name the full key.
		m_productCode = value(argDefinition, "", "product.code", null);
		m_productVersion = value(argDefinition, "", "product.version", null);
		m_productDescription = value(argDefinition, "", "product.description", "");
		m_softwareCreator = value(argDefinition, "", "product.creator", "");
		m_softwareLicensor = value(argDefinition, "", "product.licensor", "");
		// If two features share a key, the later one replaces the earlier here, though both stay
		// in m_features.
		Map<String, Feature> byKey = new HashMap<String, Feature>();
		for (Map.Entry<String, Map<String, String>> entry : features.entrySet()) {
			String prefix = "feature." + entry.getKey() + ".";
			Map<String, String> values = entry.getValue();
			Map<String, String> attributes = new TreeMap<String, String>();
			for (Map.Entry<String, String> value : values.entrySet()) {
				if (value.getKey().startsWith("attribute.")) {
					// Strips the attribute. prefix, so feature.a.attribute.color=red becomes
					// color=red in the feature's attributes.
					attributes.put(value.getKey().substring("attribute.".length()), value.getValue());
				}
			}
			// Only id and version are required; explicit defaults to true, the other flags default
			// to false and the numbers default to 0.
			Feature feature = new Feature(number(values, prefix, "id", null), value(values, prefix, "version", null),
					value(values, prefix, "description", ""), bool(values, prefix, "explicit", true),
					bool(values, prefix, "shareable", false), bool(values, prefix, "clockTamperingTracked", false),
					number(values, prefix, "licenseModel", 0), number(values, prefix, "commuterDays", 0),
					number(values, prefix, "commuterFlag", 0), bool(values, prefix, "capacity", false), attributes);
			byKey.put(feature.getKey(), feature);
			m_features.add(feature);
		}
		int index = 0;
		for (Map.Entry<String, Map<String, String>> entry : features.entrySet()) {
			// Both loops walk the same TreeMap, so the index pairs each entry with the feature
			// built from it in the first loop.
			Feature feature = m_features.get(index++);
			for (String group : StringUtils.split(entry.getValue().getOrDefault("enabledBy", ""), ",")) {
				List<Feature> enablingGroup = new ArrayList<Feature>();
				for (String key : StringUtils.split(group, "+ ")) {
					Feature enabling = byKey.get(key);
					if (enabling == null) {
						// An enabling key that matches no feature aborts the whole definition; the
						// error names the enabledBy key and the unknown value.
						throw error("exception.pd.value.invalid", "feature." + entry.getKey() + ".enabledBy", key);
					}
					enablingGroup.add(enabling);
				}
				feature.getEnablingGroups().add(enablingGroup);
			}
		}
	}

	/**
	 * @param argDefault the value of an absent key; null when the key is required
	 */
	private static String value(Map<?, ?> argValues, String argPrefix, String argName, String argDefault) throws AutopassJException {
		// Works on both the Properties and a label's value map. A blank value counts as absent, so
		// the default is used, or error 2011 is thrown when the default is null.
		Object value = argValues.get(argName);
		String text = value == null ? "" : value.toString().trim();
		if (text.isEmpty() && argDefault == null) {
			throw error("exception.pd.value.missing", argPrefix + argName);
		}
		return text.isEmpty() ? argDefault : text;
	}

	private static int number(Map<?, ?> argValues, String argPrefix, String argName, Integer argDefault) throws AutopassJException {
		// The default goes through value as text, so a required number and a defaulted one share
		// the missing-value check. Text such as 12a then fails parseInt and becomes error 2011
		// naming the key and the text.
		String value = value(argValues, argPrefix, argName, argDefault == null ? null : argDefault.toString());
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw error("exception.pd.value.invalid", argPrefix + argName, value);
		}
	}

	private static boolean bool(Map<?, ?> argValues, String argPrefix, String argName, boolean argDefault) throws AutopassJException {
		// Boolean.parseBoolean gives true only for true in any letter case, so yes or 1 read as
		// false without an error.
		return Boolean.parseBoolean(value(argValues, argPrefix, argName, String.valueOf(argDefault)));
	}

	static AutopassJException error(String argKey, Object... argValues) {
		return new PathConfigureFailedException(2011, MESSAGES.getFormattedMessage(argKey, argValues));
	}

	public String getProductCode() {
		return m_productCode;
	}

	public String getProductVersion() {
		return m_productVersion;
	}

	public String getProductDescription() {
		return m_productDescription;
	}

	public String getSoftwareCreator() {
		return m_softwareCreator;
	}

	public String getSoftwareLicensor() {
		return m_softwareLicensor;
	}

	/**
	 * @return the attributes of the product by name, in name order
	 */
	public Map<String, String> getAttributes() {
		return m_attributes;
	}

	/**
	 * @return every feature, in the order of their labels in the definition
	 */
	public List<Feature> getFeatures() {
		return m_features;
	}

	public List<Feature> getCapacityFeatures() {
		return filter(true);
	}

	public List<Feature> getOnOffFeatures() {
		return filter(false);
	}

	private List<Feature> filter(boolean argCapacity) {
		List<Feature> features = new ArrayList<Feature>();
		for (Feature feature : m_features) {
			if (feature.isCapacity() == argCapacity) {
				features.add(feature);
			}
		}
		return features;
	}

	/**
	 * @param argLockType a lock type
	 * @return the sub-node types the definition gives that lock; empty when it names none
	 */
	public List<String> getSubNodeType(ProductLock.LockType argLockType) {
		// An absent lock type gives the shared immutable empty list, so adding to the result
		// throws.
		return m_subNodeTypes.getOrDefault(argLockType.name(), Collections.<String>emptyList());
	}
}

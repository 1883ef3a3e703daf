package com.hp.autopassj.ls.ws;

import java.util.ArrayList;
import java.util.List;

/**
 * The usage of a feature, as far as it carries attributes.
 */
public class FeatureUsage {

	public static class AttributeList {

		private final List<AttributeType> m_optionalAttributes = new ArrayList<AttributeType>();

		/**
		 * @return the live list of attributes
		 */
		public List<AttributeType> getOptionalAttributes() {
			return m_optionalAttributes;
		}
	}
}

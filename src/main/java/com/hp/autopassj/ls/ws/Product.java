package com.hp.autopassj.ls.ws;

import java.util.ArrayList;
import java.util.List;

/**
 * A product, as far as it carries attributes.
 */
public class Product {

	public static class AttributeList {

		private final List<AttributeType> m_attributes = new ArrayList<AttributeType>();

		/**
		 * @return the live list of attributes
		 */
		public List<AttributeType> getAttributes() {
			return m_attributes;
		}
	}
}

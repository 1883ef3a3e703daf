package com.hp.autopassj.core.pdf;

/**
 * Constants of the product definition.
 */
public class ProductDefinitionConstants {

	/**
	 * Where a product definition is read from. Only Text, the properties format the README
	 * describes, is read; the other modes are refused.
	 */
	public enum ProductDefinitionMode {
		Text, XML, DB
	}
}

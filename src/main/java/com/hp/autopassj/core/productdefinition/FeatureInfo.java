package com.hp.autopassj.core.productdefinition;

/**
 * The usage information of a product definition feature. The connector names this type in a
 * conversion it does not implement, so it carries nothing.
 */
public class FeatureInfo {
}

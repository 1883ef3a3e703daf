/*
 * Holds the hub service paths, buffer file names and HTTP settings shared by the scheduler code.
 * The service paths are appended to hubUrl, so each begins with a slash. Every field except
 * RESOURCE_PATH_SEPERATOR is non-final and can be reassigned at runtime.
 */
package com.hp.autopassj.core.connector.buffer.scheduler;

public class Constants {
	public static long fileWatcherPeriod = 5000L;
	public static String endPointProductServiceName = "/app/rest/connector/products";
	public static String endPointLicenseServiceName = "/app/rest/connector/licenseKeys";
	public static String endPointUsageServiceName = "/app/rest/connector";
	public static String endPointFeatureInfoServiceName = "/app/rest/connector/featuresInfo";
	public static String endPointFeatureUsageInfoServiceName = "/app/rest/connector/featureUsage";
	public static String PRODUCT_XML_BUFFER = "ProductBuffer.xml";
	public static String LICENSE_XML_BUFFER = "LicenseBuffer.xml";
	public static String FEATUREINFO_XML_BUFFER = "FeatureInfoBuffer.xml";
	public static String FEATUREUSAGEINFO_XML_BUFFER = "FeatureUsageInfoBuffer.xml";
	public static String LICENSEUSAGE_XML_BUFFER = "LicenseUsageBuffer.xml";
	public static final String RESOURCE_PATH_SEPERATOR = "/";
	public static String mediaType = "application/xml";
	public static String charSet = "UTF-8";
	/**
	 * callHubApi returns 500 without posting when an endpoint contains this text.
	 */
	public static String UNKNOWN_HUB = "UNKNOWN";
}

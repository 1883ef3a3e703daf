/*
 * Sends connector data to a usage hub over REST and returns the HTTP status. runAutoDiscovery must
 * run first: it fills the static hubUrl and credentials, which every send method reuses. The four
 * bean senders marshal their object to XML with JAXB, append a service path from Constants to
 * hubUrl, and pick a proxy from the AutopassJ group configuration or the mutable connector
 * property. They then post through callHubApi. Three of them first re-read the connector property,
 * which can replace hubUrl for all later calls.
 */
package com.hp.autopassj.core.connector.buffer.scheduler;

import com.hp.autopassj.common.cf.net.HttpResponse;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.autodiscover.HUBManager;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.connector.clients.CoreClient;
import com.hp.autopassj.core.connector.config.ConnectorConfiguration;
import com.hp.autopassj.core.connector.util.APConnectorPropertyManager;
import com.hp.autopassj.core.connector.util.ConnectorUtil;
import com.hp.autopassj.core.connector.util.WebServiceUtil;
import com.cytalia.licensej.common.Logger;
import com.hp.autopassj.usagehub.domain.FeatureInfo;
import com.hp.autopassj.usagehub.domain.FeatureType;
import com.hp.autopassj.usagehub.domain.FeatureUsageInfoType;
import com.hp.autopassj.usagehub.domain.License;
import com.hp.autopassj.usagehub.domain.Product;
import com.hp.autopassj.xml.APJAXBContextFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class APConnectorToHubBroker {

	private static final Package PACKAGE = APConnectorToHubBroker.class.getPackage();
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
	private static final Logger LOG = Logger.getLogger(APConnectorToHubBroker.class.getName());
	private static final String CLASS  = APConnectorToHubBroker.class.getName();
	
	private static final String URL_ENV_VAR = "USAGE_HUB_URL";
	
	/**
	 * Shared by all instances; set by runAutoDiscovery and checkConnectorPropertyForHubUrlUpdate,
	 * and null until one of them finds a URL.
	 */
	public static URL hubUrl = null;

	private static String hubUserName = null;
	private static String hubPassword = null;
	
	public void runAutoDiscovery() throws MalformedURLException {
		
		HUBManager hubManager = HUBManager.getInstance();
		String urlFromEnv = null;
		String urlFromGlobalProperty =  null;
		// Sources are tried in order: hub discovery, then the USAGE_HUB_URL environment variable,
		// then the global property file; each later source is consulted only while hubUrl is still
		// null.
		hubUrl = hubManager.doDiscover();
		
		if (hubUrl == null) {
			urlFromEnv = System.getenv(URL_ENV_VAR);
			
			if(urlFromEnv != null && !urlFromEnv.trim().isEmpty() && !CoreClient.masterFlagForAutoDiscovery) {
				hubUrl =  new URL ("https://" + urlFromEnv);		
			}	
		}
		if(hubUrl == null) {
			
			urlFromGlobalProperty = getHUBUrlFromGlobalProperty();
			
			if(urlFromGlobalProperty != null && ! urlFromGlobalProperty.isEmpty()) {
				
				hubUrl =  new URL ("https://" + urlFromGlobalProperty);		
			}	
		}
		// Credentials come from the hub manager whichever source supplied the URL, and are read
		// even when no URL was found.
		hubUserName = hubManager.getUsageHubUserName();
		hubPassword = hubManager.getUsageHubPassword();
		
		if(hubUrl != null) {
			LOG.debug("HUB URL SUCCESS: ", hubUrl.toString());			
		}
		else {
			LOG.debug("HUB URL NOT DETECTED: ", "No HUB Detected");
		}
	}
	
	/**
	 * Returns the value trimmed, its case kept. Returns null when the file is
	 * missing, the property is absent or empty, or reading fails.
	 */
	private String getHUBUrlFromGlobalProperty() {
		
		String connectorGlobalPropertyFilePath = ConnectorConfiguration.getInstance().getGlobalPropertyFile();
		Properties connectorGlobalProperties = new Properties();
		InputStream propertiesInputStream = null;
		File checkFileExists = new File(connectorGlobalPropertyFilePath);
		
		if(checkFileExists.exists()) {
			
			try {
				propertiesInputStream = new FileInputStream(connectorGlobalPropertyFilePath);
				connectorGlobalProperties.load(propertiesInputStream);
				// A value of only spaces passes this check and comes back as an empty string,
				// which runAutoDiscovery then ignores.
				if(connectorGlobalProperties.getProperty("autopassj.usage.hub.url") != null && !(connectorGlobalProperties.getProperty("autopassj.usage.hub.url").isEmpty()))
					return connectorGlobalProperties.getProperty("autopassj.usage.hub.url").trim();
			}
			catch (IOException e) {
				return null;
			}
			finally {
				// Closing runs on both the return and the exception paths; a failure to close is
				// ignored.
				try {
					if(propertiesInputStream != null) {
						propertiesInputStream.close();
					}
				} catch (IOException e) {
				}
			}
		}
		
		return null;
	}
	

	public int sendProductDataToHUB(Product productDetails) {
		// Runs before the URL is read so that a hub URL set in the connector property takes effect
		// on this send.
		checkConnectorPropertyForHubUrlUpdate();
		String requestAsString = beantoString(productDetails);
		// hubUrl must be set by now; when it is null this line throws NullPointerException.
		String endPoint = hubUrl.toString() + Constants.endPointProductServiceName;
		LOG.debug("sendProductDataToHUB", endPoint);
		LOG.debug("sendProductDataToHUB", requestAsString);
		Proxy configuredProxy = null;
		// A proxy is looked up only when the product lists at least one feature; otherwise null is
		// passed as the proxy.
		if(productDetails.getFeatureList() != null && productDetails.getFeatureList().getFeatures() != null && productDetails.getFeatureList().getFeatures().size() > 0) {
			// The first feature's id and version select the AutopassJ instance whose group
			// configuration supplies the proxy; a non-numeric id makes Integer.parseInt throw
			// NumberFormatException.
			FeatureType featureType = productDetails.getFeatureList().getFeatures().get(0);
			
			AutopassJ autopassJInstance = ConnectorUtil.getAutopassInstance(
					Integer.parseInt(featureType.getFeatureId()), featureType.getVersion());
			configuredProxy = ConfigurationManager.getConfiguration(autopassJInstance.getAutopassGroup()).getAutopassJConfigData().getAutopassProxy();
			// Check for mutable property Proxy
			Proxy proxySetThroughMutableFile = APConnectorPropertyManager.getProxy();
			// A proxy from the mutable property file takes precedence over the group-configured
			// one.
			if (proxySetThroughMutableFile != null) {
				configuredProxy = proxySetThroughMutableFile;
			}
		}
		int responseStatus = callHubApi(requestAsString, endPoint, hubUserName, hubPassword, configuredProxy);
		return responseStatus;
	}
	
	/**
	 * Unlike the other bean senders, it does not re-read the connector property, so it posts to
	 * hubUrl as last set.
	 */
	public int sendLicenseDataToHUB(License LicenseDetails) {
		String requestAsString = beantoString(LicenseDetails);
		String endPoint = hubUrl.toString() + Constants.endPointLicenseServiceName;
		LOG.debug("sendLicenseDataToHUB", endPoint);
		LOG.debug("sendLicenseDataToHUB", requestAsString);
		
		AutopassJ autopassJInstance = ConnectorUtil.getAutopassInstance(
				Integer.parseInt(LicenseDetails.getFeature().getId()),LicenseDetails.getFeature().getVersion());
		// The proxy is chosen as for products, but from the license's own feature id and version,
		// with no feature list needed.
		Proxy configuredProxy = ConfigurationManager.getConfiguration(autopassJInstance.getAutopassGroup()).getAutopassJConfigData().getAutopassProxy();
		// Check for mutable property Proxy
		Proxy proxySetThroughMutableFile = APConnectorPropertyManager.getProxy();
		if (proxySetThroughMutableFile != null) {
			configuredProxy = proxySetThroughMutableFile;
		}
		int responseStatus = callHubApi(requestAsString, endPoint, hubUserName, hubPassword, configuredProxy);
		return responseStatus;
	}
	
	public int sendFeatureInfoDataToHUB(FeatureInfo featureInfo) {
		checkConnectorPropertyForHubUrlUpdate();
		String requestAsString = beantoString(featureInfo);
		String endPoint = hubUrl.toString() + Constants.endPointFeatureInfoServiceName;
		LOG.debug("sendFeatureInfoDataToHUB", endPoint);
		LOG.debug("sendFeatureInfoDataToHUB", requestAsString);
		// The feature id is parsed as an integer, so a non-numeric id throws before anything is
		// sent.
		AutopassJ autopassJInstance = ConnectorUtil.getAutopassInstance(Integer.parseInt(featureInfo.getFeatureId()), featureInfo.getFeatureVersion());
		Proxy configuredProxy = ConfigurationManager.getConfiguration(autopassJInstance.getAutopassGroup()).getAutopassJConfigData().getAutopassProxy();
		// Check for mutable property Proxy
		Proxy proxySetThroughMutableFile = APConnectorPropertyManager.getProxy();
		if (proxySetThroughMutableFile != null) {
			configuredProxy = proxySetThroughMutableFile;
		}
		
		int responseStatus = callHubApi(requestAsString, endPoint, hubUserName, hubPassword, configuredProxy);
		return responseStatus;
	}

	public int sendFeatureUsageInfoDataToHUB(FeatureUsageInfoType featureUsageInfo) {
		checkConnectorPropertyForHubUrlUpdate();
		String requestAsString = beantoString(featureUsageInfo);
		String endPoint = hubUrl.toString() + Constants.endPointFeatureUsageInfoServiceName;
		LOG.debug("sendFeatureUsageInfoToHUB", endPoint);
		LOG.debug("sendFeatureUsageInfoToHUB", requestAsString);
		AutopassJ autopassJInstance = ConnectorUtil.getAutopassInstance(Integer.parseInt(featureUsageInfo.getFeatureId()), featureUsageInfo.getFeatureVersion());
		Proxy configuredProxy = ConfigurationManager.getConfiguration(autopassJInstance.getAutopassGroup()).getAutopassJConfigData().getAutopassProxy();
		// Check for mutable property Proxy
		Proxy proxySetThroughMutableFile = APConnectorPropertyManager.getProxy();
		if (proxySetThroughMutableFile != null) {
			configuredProxy = proxySetThroughMutableFile;
		}
		
		int responseStatus = callHubApi(requestAsString, endPoint, hubUserName, hubPassword, configuredProxy);
		return responseStatus;
	}
	
	private void checkConnectorPropertyForHubUrlUpdate() {
		String hubUrlFromConnectorProperty = APConnectorPropertyManager.getHubURL();
		if (hubUrlFromConnectorProperty != null && !hubUrlFromConnectorProperty.isEmpty()) {
			try {
				APConnectorToHubBroker.hubUrl = new URL("https://" + hubUrlFromConnectorProperty);
				LOG.debug("checkConnectorPropertyForHubUrlUpdate()", "Changing HUB URL to : " + APConnectorToHubBroker.hubUrl.toString());
			} catch (MalformedURLException e) {
				LOG.debug("checkConnectorPropertyForHubUrlUpdate - MalformedURLExp", e.getMessage());
			}
		}
	}

	public int sendUsageDataToHUB() {
		String requestAsString = "";
		// Posts an empty body, with no proxy and without re-reading the connector property.
		String endPoint = hubUrl.toString() + Constants.endPointUsageServiceName;
		int responseStatus = callHubApi(requestAsString, endPoint, hubUserName, hubPassword);
		return responseStatus;
	}

	private int callHubApi(String requestAsString, String endPoint, String hubUserName, String hubPassword) {
		// An endpoint containing the UNKNOWN marker anywhere (case-sensitive) returns 500 without
		// a network call, so callers treat it as a failed send.
		if (endPoint.contains(Constants.UNKNOWN_HUB)) {
			return 500;
		}

		HttpResponse response = (HttpResponse) WebServiceUtil.restPost(requestAsString, endPoint,
				Constants.mediaType, Constants.charSet, hubUserName, hubPassword);
		return response.getStatusCode();
	}
	
	/**
	 * Same as the four-argument form, except that the proxy is passed on to restPost.
	 */
	private int callHubApi(String requestAsString, String endPoint, String hubUserName, String hubPassword, Proxy proxy) {
		if (endPoint.contains(Constants.UNKNOWN_HUB)) {
			return 500;
		}

		HttpResponse response = (HttpResponse) WebServiceUtil.restPost(requestAsString, endPoint,
				Constants.mediaType, Constants.charSet, hubUserName, hubPassword, proxy);
		return response.getStatusCode();
	}
	
	/**
	 * Only the four hub bean types get a JAXB context; any other object leaves the writer empty,
	 * so an empty string is returned.
	 */
	private String beantoString(Object beanObject ) {
		
		StringWriter st = new StringWriter();
		try {
			JAXBContext context = null;
			if(beanObject instanceof Product ) {
				context = APJAXBContextFactory.getInstance().getJaxBContext(Product.class);
			}
			else if(beanObject instanceof License) {
				context = APJAXBContextFactory.getInstance().getJaxBContext(License.class);
			}
			else if(beanObject instanceof FeatureInfo) {
				context = APJAXBContextFactory.getInstance().getJaxBContext(FeatureInfo.class);
			}
			else if(beanObject instanceof FeatureUsageInfoType) {
				context = APJAXBContextFactory.getInstance().getJaxBContext(FeatureUsageInfoType.class);
			}
			if(context != null) {
				Marshaller m = context.createMarshaller();
				m.marshal(beanObject, st);
			}
		} 
		catch (JAXBException e) {
			// On a marshalling error the failure is logged and whatever the writer already holds,
			// possibly nothing, is returned, so the caller still posts it.
			LOG.info("APCOnnectorToHubBroker - beantoString - JAXBException", e.getMessage());
		}
		String xmlString = st.toString();
		return xmlString;
		
	}
}

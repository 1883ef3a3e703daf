package com.hp.autopassj.core.connector.util;

import com.hp.autopassj.common.cf.common.ProxyHandler;
import com.hp.autopassj.core.connector.clients.CoreClient;
import com.hp.autopassj.core.connector.config.ConnectorConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.Properties;

/**
 * This class will manage all connector properties.
 * Setter methods are private and are only called when the property file is re-read.
 * 
 */
public class APConnectorPropertyManager {

    private APConnectorPropertyManager()
    	{
    	}

    private static final String s_connectorPropertyFileName = "connector.mutable.properties";
    private static Boolean switchFlag = null;
    private static String hubURL = "";
    private static String hubPassword = "";
    private static int analyticsTimeinMins = -1;
    private static int sendToHubTimeinMins = -1;
    private static Boolean autoDisccoveryflag = null;
    private static int featureCacheUpdateDurationInHours = -1;
    private static String proxyAddress = "";
    private static String proxyPort = "";
    private static Proxy proxy = null;


    /**
     * Re-reads the mutable connector property file, if it exists, and refreshes
     * the password, flags and other cached values.
     */
     private static void reReadConnectorPropertyFile() {
        
        // The file is read again on every getter call, so edits to it take effect without a
        // restart. If the file is missing, every cached value keeps whatever it held before.
        String connectorPropertyFilePath = ConnectorConfiguration.getInstance().getDataDirectory() + File.separator + s_connectorPropertyFileName;
    	Properties				connectorProperties 	= new Properties();
        InputStream             propertiesInputStream   = null;
        File checkFileExists = new File(connectorPropertyFilePath);
        if(checkFileExists.exists())
        	try {
	            propertiesInputStream = new FileInputStream(connectorPropertyFilePath);
	            connectorProperties.load(propertiesInputStream);
	            // A key that is absent or empty resets its flag to null, so removing a key from
	            // the file clears the earlier value. Only "true", in any case, gives true; any
	            // other text gives false.
	            if(connectorProperties.getProperty("autopassj.connector.usage.analytics.switch.flag" )!=null&&!connectorProperties.getProperty("autopassj.connector.usage.analytics.switch.flag" ).isEmpty()) {
	            	setSwitchFlag(Boolean.valueOf(connectorProperties.getProperty("autopassj.connector.usage.analytics.switch.flag" ).trim().toLowerCase()));
	            }
	            else {
	            	setSwitchFlag(null);
	            }
	            if(connectorProperties.getProperty("autopassj.usage.hub.url" )!=null&&!connectorProperties.getProperty("autopassj.usage.hub.url" ).isEmpty()) {
	            	// The URL is trimmed before it is stored; its case is kept.
	            	setHubURL(connectorProperties.getProperty("autopassj.usage.hub.url").trim());
	            }
	            else {
	            	setHubURL(null);
	            }
	            if(connectorProperties.getProperty("autopassj.usage.hub.password" )!=null&&!connectorProperties.getProperty("autopassj.usage.hub.password" ).isEmpty()) {
	            	// The password is stored exactly as written in the file, without trimming or
	            	// case change, unlike the URL and the flags.
	            	setHubPassword(connectorProperties.getProperty("autopassj.usage.hub.password" ));
	            }
	            else {
	            	setHubPassword(null);
	            }

	            // The numeric values are reset to -1 before parsing, so a key that is absent or
	            // empty, or whose trimmed value is not a number, reads as -1 rather than keeping its
	            // previous number.
	            sendToHubTimeinMins = -1;
				if(connectorProperties.getProperty("autopassj.connector.scheduler.post.to.server.time.period.mins")!=null&&!connectorProperties.getProperty("autopassj.connector.scheduler.post.to.server.time.period.mins").isEmpty()){
					try {
						setSendToHubTimeinMins(Integer.valueOf(connectorProperties.getProperty("autopassj.connector.scheduler.post.to.server.time.period.mins").trim()));
					} catch (NumberFormatException e) {
					}
					
				}
				 analyticsTimeinMins = -1;
				if(connectorProperties.getProperty("autopassj.connector.scheduler.analytics.frequency.in.mins")!=null&&!connectorProperties.getProperty("autopassj.connector.scheduler.analytics.frequency.in.mins").isEmpty()){
					try {
						setAnalyticsTimeinMins(Integer.valueOf(connectorProperties.getProperty("autopassj.connector.scheduler.analytics.frequency.in.mins").trim()))	;	
					} catch (NumberFormatException e) {
					}
				}
				
				if(connectorProperties.getProperty("autopassj.connector.hub.autodiscovery")!=null&&!connectorProperties.getProperty("autopassj.connector.hub.autodiscovery").isEmpty()) {
					setAutoDiscoveryFlag(Boolean.valueOf(connectorProperties.getProperty("autopassj.connector.hub.autodiscovery").trim().toLowerCase()));
				}
				else {
					setAutoDiscoveryFlag(null);
	            }
	       		featureCacheUpdateDurationInHours = -1;	            
				if(connectorProperties.getProperty("autopassj.connector.feature.cache.update.duration.in.hours")!=null&&!connectorProperties.getProperty("autopassj.connector.feature.cache.update.duration.in.hours").isEmpty()) {
					try {
						setFeatureCacheUpdateDurationInHours(Integer.valueOf(connectorProperties.getProperty("autopassj.connector.feature.cache.update.duration.in.hours").trim()));
					} catch (NumberFormatException e) {
					}
				}
	            
	            // Proxy address and port fall back to null, not "", when their keys are absent or
	            // empty.
	            proxyAddress = null;
	            if(connectorProperties.getProperty("autopassj.client.proxy.address")!=null&&!connectorProperties.getProperty("autopassj.client.proxy.address").isEmpty()) {
	            	proxyAddress = connectorProperties.getProperty("autopassj.client.proxy.address");
	            }
	            proxyPort = null;
	            if(connectorProperties.getProperty("autopassj.client.proxy.port")!=null&&!connectorProperties.getProperty("autopassj.client.proxy.port").isEmpty()) {
	            	proxyPort = connectorProperties.getProperty("autopassj.client.proxy.port");
	            }
            } catch (IOException e) {
			} finally {
				if(propertiesInputStream!=null) {
					try {
						propertiesInputStream.close();
					} catch (IOException e) {
					}
				}
			}
    }

    /**
     * This getter method will return switch flag from property file.
     * @return the switch flag value.
     */
    public static boolean isSwitchFlag() {
    	// The result is copied into the CoreClient master flag only when the file sets it.
    	// Otherwise the master flag keeps its earlier value.
    	reReadConnectorPropertyFile();
    	if(switchFlag!=null) {
    		CoreClient.masterFlagForUsageCollection = switchFlag;
    	}
        return CoreClient.masterFlagForUsageCollection;
    }

    /**
     * This setter method will set connector switch flag by reading property file.
     * @param switchFlag : (Boolean) flag value, null if not set.
     */
    private static void setSwitchFlag(Boolean switchFlag) {
        APConnectorPropertyManager.switchFlag = switchFlag;
    }

    /**
     * This getter method will return Hub URL from property file.
     * @return (String) URL, Null/Empty otherwise .
     */
    public static String getHubURL() {
    	reReadConnectorPropertyFile();
        return hubURL;
    }

    /**
     * This setter method will set hub url with URL read from property file.
     * @param hubURL : (String) URL, Null/Empty otherwise .
     */
    private static void setHubURL(String hubURL) {
        APConnectorPropertyManager.hubURL = hubURL;
    }
    
    /**
     * This getter method will return analytics time period from property file.
     * @return time in minutes (integer) .
     */
    public static int getAnalyticsTimeinMins() {
    	reReadConnectorPropertyFile();
        return analyticsTimeinMins; 
    }
    
    /**
     * This setter method will set analytics time with time read from property file.
     * @param analyticsTimeinMins :  time in minutes (integer).
     */
    private static void setAnalyticsTimeinMins(Integer analyticsTimeinMins) {
        APConnectorPropertyManager.analyticsTimeinMins = analyticsTimeinMins;
    }
    
    /**
     * This getter method will return hub password from property file.
     * @return (String) password.
     */
    public static String getHubPassword() {
    	reReadConnectorPropertyFile();
        return hubPassword;
    }

    /**
     * This setter method will set hub password with password read from property file.
     * @param hubPassword : (String) password.
     */
    private static void setHubPassword(String hubPassword) {
        APConnectorPropertyManager.hubPassword = hubPassword;
    }
    
    /**
     * This getter method will return time of sending data to hub from property file.
     * @return time in minutes (integer).
     */
    public static int getSendToHubTimeinMins() {
    	reReadConnectorPropertyFile();
        return sendToHubTimeinMins;
    }

    /**
     * This setter method will set sent to hub time in minutes with the frequency read from property file.
     * @param sendToHubTimeinMins : time in minutes (integer).
     */
    private static void setSendToHubTimeinMins(Integer sendToHubTimeinMins) {
        APConnectorPropertyManager.sendToHubTimeinMins = sendToHubTimeinMins;
    }
    
    /**
     * This getter method will return auto discovery flag from property file.
     * @return the auto discovery flag value.
     */
    public static boolean getAutoDiscoveryFlag() {
    	// As with the switch flag, CoreClient.masterFlagForAutoDiscovery changes only when the
    	// file sets the key.
    	reReadConnectorPropertyFile();
    	if(autoDisccoveryflag!=null) {
    		CoreClient.masterFlagForAutoDiscovery = autoDisccoveryflag;
    	}
    	return CoreClient.masterFlagForAutoDiscovery;
	}
    
    /**
     * This setter method will set auto discovery flag with flag value read from property file.
     * @param flagValue : flag value, null if not set.
     */
	private static void setAutoDiscoveryFlag(Boolean flagValue) {
		autoDisccoveryflag = flagValue;
	}
	
	/**
	 * This getter method will return feature cache update duration in hours from property file.
	 * @return (Integer) duration in hours.
	 */
	public static int getFeatureCacheUpdateDurationInHours() {
		reReadConnectorPropertyFile();
		return featureCacheUpdateDurationInHours;
	}

	/**
	 * This setter method will set feature cache update duration in hours with value read from property file.
	 * @param featureCacheUpdateDurationInHours : (Integer) duration in hours.
	 */
	private static void setFeatureCacheUpdateDurationInHours(Integer featureCacheUpdateDurationInHours) {
		APConnectorPropertyManager.featureCacheUpdateDurationInHours = featureCacheUpdateDurationInHours;
	}
	
    /**
     * Re-reads the file and builds a new Proxy from the current address and port on every call.
     * The result is also cached in the proxy field.
     */
    public static Proxy getProxy(){
    	reReadConnectorPropertyFile();
    	proxy = ProxyHandler.getProxy(proxyAddress,proxyPort);
    	return proxy;
    }
    
    private static void setProxy(Proxy proxy){
    	APConnectorPropertyManager.proxy = proxy;
    }
}

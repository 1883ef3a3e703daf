/*
 * Holds one process-wide set of connector settings, filled by CoreClient's init and read by other
 * connector components. Most numeric fields start at -1, and queueSize at 0, to mark them as
 * unset; their getters then supply the default constants, and string getters do the same for null.
 * Each getter has its own rule for which values count as unset, as the comments below show. Two
 * setters also write into CoreClient's static flags, which keeps those flags in step with the last
 * value configured.
 */
package com.hp.autopassj.core.connector.config;

import com.hp.autopassj.core.connector.buffer.scheduler.APConnectorSchedulerStarter;
import com.hp.autopassj.core.connector.buffer.scheduler.XMLBufferFileWriter;
import com.hp.autopassj.core.connector.clients.CoreClient;

public class ConnectorConfiguration

{
    /**
     * volatile lets the double-checked test in getInstance see a fully built instance without
     * taking the lock.
     */
    private static volatile ConnectorConfiguration s_connectorConfiguration;

    private String usageHubUrl = null;
    private String usageHubUserName = null;
    private String usageHubPassword = null;
    private boolean autoDiscovery = false;
    /**
     * -1 marks this period as unset, so its getter returns the matching default.
     */
    private int discoveryTimePeriodInMins = -1;
    private int schedulerSendToHubTimePeriodInMins = -1;
    private int schedulerAnalyticsFrequency = -1;

    private String dataDirectory = null;
    private APConnectorSchedulerStarter m_SchedulerStarter;
    private boolean connectorUsageSwitch = true;
    private String connectorRequestOrigin = null;
    /**
     * 0 marks this as unset; getQueueSize then returns DEFAULT_QUEUE_SIZE.
     */
    private int queueSize = 0;
    private String globalPropertyFile = null;
    private int connectorUsageHistoryHours = -1;
    private int featureCacheUpdateTimeInHours = -1;


    private static final int DEFAULT_CONNECTOR_USAGE_HISTORY_TIME_PERIOD_IN_HOURS = 24;
    private static final int DEFAULT_SCHEDULER_SEND_TO_HUB_TIME_PERIOD_IN_MINS = 480;
    private static final int DEFAULT_SCHEDULER_ANLYTICS_FREQUENCY_IN_MINS = 10;
    public static final int MAXIMUM_SCHEDULER_ANLYTICS_FREQUENCY_IN_MINS = 60;
    private static final int DEFAULT_DISCOVERY_TIME_PERIOD_IN_MINS = 1440;
    private static final String DEFAULT_USAGE_HUB_USER_NAME = "autopassUser";
    private static final String DEFAULT_USAGE_HUB_PASSWORD = "<hub-password>";
    private static boolean DEFAULT_AUTO_DISCOVERY_FLAG = true;
    private static final String DEFAULT_CONNECTOR_REQUEST_ORIGIN = "AUTOPASS";
    private static final int DEFAULT_CONNECTOR_SWITCH = -1;
    private static final int DEFAULT_QUEUE_SIZE = 5000;
    private static final int DEFAULT_FEATURE_CACHE_UPDATE_TIME_IN_HOURS = 24;

    /**
     * The private constructor means the only instance is the one created by getInstance.
     */
    private ConnectorConfiguration()
    {
    	
    }
    
    public static ConnectorConfiguration getInstance()
    {
        if (null == s_connectorConfiguration)
        {
            // The lock is the XMLBufferFileWriter class object, so first creation is serialized
            // with any other code that locks that class.
            synchronized (XMLBufferFileWriter.class)
            {
                if (null == s_connectorConfiguration)
                {
                    s_connectorConfiguration = new ConnectorConfiguration();
                }
            }
        }

        return s_connectorConfiguration;
    }
    
    public String getUsageHubUrl()
    {
    	return usageHubUrl;
    }
    
    public void setUsageHubUrl(String usageHubUrl)
    {
    	this.usageHubUrl = usageHubUrl;
    }
    
    public String getUsageHubUserName()
    {
        // Only null falls back to the default here, so an empty user name is returned as it is,
        // unlike the password getter below.
        if(usageHubUserName == null)
        {
            return DEFAULT_USAGE_HUB_USER_NAME;
        }else
        	return usageHubUserName;
    }
    
    public void setUsageHubUserName(String usageHubUserName)
    {
    	this.usageHubUserName = usageHubUserName;
    }
    
    public String getUsageHubPassword()
    {
        // Both null and empty count as unset for the password.
        if(usageHubPassword == null || usageHubPassword.isEmpty())
        {
            return DEFAULT_USAGE_HUB_PASSWORD;
        }else
        	return usageHubPassword;
    }
    
    public void setUsageHubPassword(String usageHubPassword)
    {
    	this.usageHubPassword = usageHubPassword;
    }
    
    public int getDiscoveryTimePeriodInMins()
    {
        // Any negative value gives 1440, while 0 is returned unchanged.
        if(discoveryTimePeriodInMins < 0)
        {
            return DEFAULT_DISCOVERY_TIME_PERIOD_IN_MINS;
        }else
        	return discoveryTimePeriodInMins;
    }
    
    public void setDiscoveryTimePeriodInMins(int discoveryTimePeriodInMins)
    {
    	this.discoveryTimePeriodInMins = discoveryTimePeriodInMins;
    }

    
    public int getSchedulerSendToHubTimePeriodInMins()
    {
        // A negative value gives 480, while 0 is returned as a zero-minute period.
        if(schedulerSendToHubTimePeriodInMins < 0)
        {
            return DEFAULT_SCHEDULER_SEND_TO_HUB_TIME_PERIOD_IN_MINS;
        }else
        	return schedulerSendToHubTimePeriodInMins;
    }
    
    public void setSchedulerSendToHubTimePeriodInMins(int schedulerTimePeriodInMins)
    {
        schedulerSendToHubTimePeriodInMins = schedulerTimePeriodInMins;
    }
    
    public String getDataDirectory()
    {
        // This can return null when neither data-directory property was supplied.
        return dataDirectory;
    }
    
    public void setDataDirectory(String dataDirectory)
    {
    	this.dataDirectory = dataDirectory;
    }    

    public void setSchedulerStarter(APConnectorSchedulerStarter argSchedulerStarter)
    {
        m_SchedulerStarter = argSchedulerStarter;
    }
    
    public APConnectorSchedulerStarter getSchedulerStarter()
    {
        return m_SchedulerStarter;
    }
    
    public void setSchedulerAnalyticsFrequencyInMins(int schedulerAnalyticsFrequncy)
    {
        this.schedulerAnalyticsFrequency = schedulerAnalyticsFrequncy;
    }
    
    /**
     * The stored value is clamped: below 0 it gives 10, above 60 it gives 60, so 90 becomes 60 and
     * 0 stays 0.
     */
    public int getSchedulerAnalyticsFrequencyInMins()
    {
        if (schedulerAnalyticsFrequency < 0)
        {
            return DEFAULT_SCHEDULER_ANLYTICS_FREQUENCY_IN_MINS;
        }
        else if(schedulerAnalyticsFrequency > MAXIMUM_SCHEDULER_ANLYTICS_FREQUENCY_IN_MINS)
        {
            return MAXIMUM_SCHEDULER_ANLYTICS_FREQUENCY_IN_MINS;
        }
        else
        {
	    return schedulerAnalyticsFrequency;
	}
    }

    public void setConnectorUsageSwitch(boolean connectorSwitch)
    {
        this.connectorUsageSwitch = connectorSwitch;
        // This mirrors the switch into CoreClient, where false stops usage events from being
        // queued.
        CoreClient.masterFlagForUsageCollection = connectorSwitch;
    }
    
    public boolean getConnectorUsageSwitch()
    {
        return connectorUsageSwitch;
    }
   
    public void setConnectorRequestOrigin(String connectorRequestOrigin)
    {
	this.connectorRequestOrigin = connectorRequestOrigin;
    }
	
    public String getConnectorRequestOrigin()
    {
        // Only null maps to "AUTOPASS"; CoreClient never stores an empty origin.
        if (connectorRequestOrigin == null)
        {
            return DEFAULT_CONNECTOR_REQUEST_ORIGIN;
        }
	else
	      return connectorRequestOrigin;
    }
    
    public int getQueueSize()
    {
        // Only exactly 0 maps to 5000. A negative size would be returned unchanged, but CoreClient
        // stores only positive sizes.
        if (queueSize == 0)
            return DEFAULT_QUEUE_SIZE;
        else
            return queueSize;
    }

    public void setQueueSize(int queueSize)
    {
        this.queueSize = queueSize;
    }

    public boolean isAutoDiscovery()
    {
       return autoDiscovery;
    }
	        
    public void setAutoDiscovery(boolean autoDiscovery)
    {
       this.autoDiscovery = autoDiscovery;
       // This mirrors the value into CoreClient.masterFlagForAutoDiscovery. The field starts
       // false.
       CoreClient.masterFlagForAutoDiscovery = autoDiscovery;
    }
	
    public String getGlobalPropertyFile()
    {
        return globalPropertyFile;
    }
        
    public void setGlobalPropertyFile(String globalPropertyFile)
    {
        this.globalPropertyFile = globalPropertyFile;
    }

    public int getConnectorUsageHistoryHours() 
    {
        // Zero counts as a valid history length here; only negatives fall back to 24.
        if (connectorUsageHistoryHours >= 0)
        {
            return connectorUsageHistoryHours;
        }
		else
        {
			return DEFAULT_CONNECTOR_USAGE_HISTORY_TIME_PERIOD_IN_HOURS;
        }
    }
	
    public void setConnectorUsageHistoryHours(int connectorUsageHistoryHours) 
    {
        this.connectorUsageHistoryHours = connectorUsageHistoryHours;
    }
    
    public int getFeatureCacheUpdateTimeInHours()
    {
        // Unlike the history hours, 0 counts as unset here, so 0 or any negative value gives 24.
        if (featureCacheUpdateTimeInHours > 0) 
        {
            return featureCacheUpdateTimeInHours;
        }
		else 
		{
			return DEFAULT_FEATURE_CACHE_UPDATE_TIME_IN_HOURS;
		}
    }
    
    public void setFeatureCacheUpdateTimeInHours(int featureCacheUpdateTimeInHours) 
    {
        this.featureCacheUpdateTimeInHours = featureCacheUpdateTimeInHours;
    }
    
}

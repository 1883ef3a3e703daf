/*
 * Routes events from the core into the connector's buffers and queue, and copies start-up
 * properties into the shared ConnectorConfiguration singleton. An AUTOPASS_INST_INIT event makes
 * the buffer writer record and flush, then makes the buffer reader process the product and
 * feature-info buffers. Every other event goes onto the shared APConnectorQueue, but usage-type
 * events go there only while masterFlagForUsageCollection is true. init must run before events
 * arrive, because it fills the configuration that the hub manager and the buffer are then set up
 * with. The two public static flags are written by ConnectorConfiguration's setters, so they
 * follow whatever value was configured last.
 */
package com.hp.autopassj.core.connector.clients;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.autodiscover.HUBManager;
import com.hp.autopassj.core.connector.AutopassJCoreConnector;
import com.hp.autopassj.core.connector.buffer.APConnectorBuffer;
import com.hp.autopassj.core.connector.buffer.APConnectorXMLBuffer;
import com.hp.autopassj.core.connector.buffer.scheduler.XMLBufferFileReader;
import com.hp.autopassj.core.connector.buffer.scheduler.XMLBufferFileWriter;
import com.hp.autopassj.core.connector.config.ConnectorConfiguration;
import com.hp.autopassj.core.connector.util.APConnectorPropertyManager;
import com.hp.autopassj.core.connector.util.APConnectorQueue;
import com.hp.autopassj.core.connector.util.AutopassInstanceManager;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.AutopassEventListener;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.events.LifeCycleEvent;
import com.hp.autopassj.core.external.AutopassJCoreExternal;
import com.hp.autopassj.core.license.Lock;
import com.cytalia.licensej.common.Logger;

import java.util.Properties;
import java.util.Set;

public class CoreClient implements AutopassEventListener, AutopassJCoreExternal, AutopassJCoreConnector
{
    /**
     * The same singleton that other connector classes read through getInstance(), so the values
     * init writes here are visible to them.
     */
    private final ConnectorConfiguration connectorConfiguration = ConnectorConfiguration.getInstance();
    private final APConnectorBuffer buffer = APConnectorXMLBuffer.getInstance();
    private final HUBManager hubManager = HUBManager.getInstance();
    /**
     * ConnectorConfiguration.setConnectorUsageSwitch overwrites this flag. It starts true, so
     * usage events are queued even before any switch property is applied.
     */
    public static boolean masterFlagForUsageCollection = true;
    /**
     * ConnectorConfiguration.setAutoDiscovery sets this flag.
     */
    public static boolean masterFlagForAutoDiscovery = false;
    private static final Logger LOG = Logger.getLogger(CoreClient.class.getName());

    @Override
    public void load()
    {
        // nothing to do
    }

    @Override
    public void start()
    {
        // nothing to do
    }

    @Override
    public void stop()
    {
            	// Only the buffer is stopped here, while the hub manager and the event queue are
            	// left as they are.
            	buffer.stop();  
    }

    @Override
    public void notifyAutopassEvent(AutopassEvent anAutopassEvent)
    {

	if (anAutopassEvent.getEventType() == EventType.AUTOPASS_INST_INIT)
	{
                // The cast relies on every AUTOPASS_INST_INIT event being a LifeCycleEvent; any
                // other event object of that type would throw ClassCastException.
                XMLBufferFileWriter.getInstance().handleAutopassInstInitEvent((LifeCycleEvent) anAutopassEvent);                 
                XMLBufferFileWriter.getInstance().processFlush();

		XMLBufferFileReader.getInstance().processProductBuffer();
		XMLBufferFileReader.getInstance().processFeatureInfoBuffer();

                // The feature usage roller runs only when the reader reports that a send to the
                // hub is required.
                if (true == XMLBufferFileReader.getInstance().isSendToHubRequired())
                {
	        	XMLBufferFileReader.getInstance().processFeatureUsageInfoRoller();
		}
	}
	else if (isUsageEvent(anAutopassEvent.getEventType()) && masterFlagForUsageCollection == true)
	{
            APConnectorQueue.queueEvent(anAutopassEvent);
            LOG.debug("Queue Size : ", Integer.toString(APConnectorQueue.getQueueSize()));
	}
        else if (!isUsageEvent(anAutopassEvent.getEventType()))
        {
  	     APConnectorQueue.queueEvent(anAutopassEvent);
        }
 
        shouldUsageDataBeSent();
    }

    private boolean shouldUsageDataBeSent()
    {
        // Called for every event; checks the switch flag.
        return APConnectorPropertyManager.isSwitchFlag();
    }

    /**
     * Nine event types count as usage. A null eventType makes the enum switch throw
     * NullPointerException.
     */
    private boolean isUsageEvent(EventType eventType){
    	switch(eventType){
    	case INSUFFICIENT_CAPACITY :
    	case USAGE_EVENT :
    	case OVERAGE_EVENT :
    	case VUD_CONSUMPTION :
    	case VUD_CYCLE_END :
    	case VUD_PEAK_CONSUMPTION :
    	case CONSUMABLE_CONSUMPTION :
    	case TRACKER_CONSUMPTION :
    	case CUSTOM :
    		return true;
		default :
			return false;
    	}
    }

    @Override
    public void init(Properties properties)
    {
	    // The configuration has to be filled first, because hubManager and buffer are initialized
	    // with that same object.
	    initConnectorConfiguration(properties);	    
    	hubManager.init(connectorConfiguration);
    	buffer.init(connectorConfiguration);
    }
    
    @Override
    public void flush(){
    	// Any exception is caught and logged at info level, so callers never see a failure. If the
    	// writer throws, the reader flush is skipped.
    	try{
    		LOG.trace("CoreClient.flush", "Flushing Buffer");
    		XMLBufferFileWriter.getInstance().processFlush();
    		XMLBufferFileReader.getInstance().processFlush();
    	} catch(Exception e){
    		LOG.info("CoreClient.flush", "Connector could not flush Buffer, The detected product and license might not be sent to HUB");
    	}
    }
    
    @Override
    public void autopassExitFlush() {
    	try{
    		LOG.trace("CoreClient.flush", "Flushing Buffer");
    		// Unlike flush, this path flushes only the writer and not the reader.
    		XMLBufferFileWriter.getInstance().processFlush();
    	} catch(Exception e){
    		LOG.info("CoreClient.autopassExitFlush", "Connector could not flush Buffer, The detected product and license might not be sent to HUB");
    	}
	}
    
    
    /**
     * A setting is overwritten only when its key is present; otherwise the earlier value or the
     * getter's default stays. Integer.valueOf throws NumberFormatException on non-numeric text,
     * which stops init before hubManager and buffer are initialized.
     */
    private void initConnectorConfiguration(final Properties properties)
    {
	    final String usageHubUrl = properties.getProperty("autopassj.usage.hub.url");
	    final String usageHubUserName = properties.getProperty("autopassj.usage.hub.username");
	    final String usageHubPassword = properties.getProperty("autopassj.usage.hub.password");
	    final String connectorDataDirectory = properties.getProperty("autopassj.connector.data.directory");
	    final String connectorSchedulerSendToHubTimePeriod = properties.getProperty("autopassj.connector.scheduler.post.to.server.time.period.mins");
	    final String connectorSchedulerAnalyticsFrequncyInMins = properties.getProperty("autopassj.connector.scheduler.analytics.frequency.in.mins");
	    final String autopassjDataDirectory = properties.getProperty("autopassj.data.dir");
	    final String autopassjConnectorUsageSwitch = properties.getProperty("autopassj.connector.usage.analytics.switch.flag");
	    final String autopassjRequestOrigin = properties.getProperty("autopassj.connector.request.origin");
            final String autopassjEventQueueSize = properties.getProperty("autopassj.connector.event.queue.size");
            final String autopassjAutoDiscover = properties.getProperty("autopassj.connector.hub.autodiscovery");
	    final String connectorUsageHistoryHours = properties.getProperty("autopassj.connector.usage.history.time.period.in.hours");
	    final String connectorFeatureCacheUpdateHours = properties.getProperty("autopassj.connector.feature.cache.update.duration.in.hours");

            // An empty origin is ignored, so the getter keeps returning its default.
            if (autopassjRequestOrigin != null && !autopassjRequestOrigin.isEmpty())
            {
                connectorConfiguration.setConnectorRequestOrigin(autopassjRequestOrigin);
            }
 
            if (autopassjConnectorUsageSwitch != null)
            {
	        // Boolean.valueOf yields true only for "true" in any letter case. Any other text, such
	        // as "yes", yields false and also clears masterFlagForUsageCollection through the
	        // setter.
	        connectorConfiguration.setConnectorUsageSwitch(Boolean.valueOf(autopassjConnectorUsageSwitch));	        
	    }

	    if (usageHubUrl != null)
	    {
	        connectorConfiguration.setUsageHubUrl(usageHubUrl);
	    }
	    
	    if (usageHubUserName != null)
	    {
	        connectorConfiguration.setUsageHubUserName(usageHubUserName);
	    }
	    
	    if (usageHubPassword != null)
	    {
            	    connectorConfiguration.setUsageHubPassword(usageHubPassword);
	    }
		// A blank connector directory falls back to autopassj.data.dir, which can itself be null.
		if ((connectorDataDirectory != null) && ((connectorDataDirectory.trim().length()) > 0))
		{
			connectorConfiguration.setDataDirectory(connectorDataDirectory);
		}
		else
		{
			connectorConfiguration.setDataDirectory(autopassjDataDirectory);
		}
	    
	    if (connectorSchedulerSendToHubTimePeriod != null)
	    {
	        // There is no range check here. A value such as "-5" is stored, and the getter then
	        // answers with its 480-minute default.
	        connectorConfiguration.setSchedulerSendToHubTimePeriodInMins(Integer.valueOf(connectorSchedulerSendToHubTimePeriod));
	    }	    

            if (connectorSchedulerAnalyticsFrequncyInMins != null) 
            {
                connectorConfiguration.setSchedulerAnalyticsFrequencyInMins(Integer.valueOf(connectorSchedulerAnalyticsFrequncyInMins));
            }

	    // Only positive values are applied. "0" or "-3" is ignored, so getQueueSize stays at 5000
	    // unless a size was set earlier.
	    if ((autopassjEventQueueSize != null) && (Integer.valueOf(autopassjEventQueueSize) > 0)){
	    	connectorConfiguration.setQueueSize(Integer.valueOf(autopassjEventQueueSize));
	    }

	    // Zero is rejected here, although the getter would accept a stored 0.
	    if ((connectorUsageHistoryHours != null) && (Integer.valueOf(connectorUsageHistoryHours) > 0)){
	        connectorConfiguration.setConnectorUsageHistoryHours(Integer.valueOf(connectorUsageHistoryHours));
	    }

            if (autopassjAutoDiscover != null && !autopassjAutoDiscover.isEmpty()){
                connectorConfiguration.setAutoDiscovery(Boolean.valueOf(autopassjAutoDiscover).booleanValue());
            }

	    // There is no range check here, because the getter already maps 0 or negative values to
	    // its 24-hour default.
	    if (connectorFeatureCacheUpdateHours != null)
	    {
	    	connectorConfiguration.setFeatureCacheUpdateTimeInHours(Integer.valueOf(connectorFeatureCacheUpdateHours));
	    }

    }
    
    public ConnectorConfiguration getConnectorConfiguration()
    {
        return connectorConfiguration;
    }

	@Override
	public Set<Lock> getLocks(AutopassJ argAutopassJ) {
		AutopassInstanceManager instanceManager = AutopassInstanceManager.getInstance();
		
		// Locks come from the AutopassInstanceManager singleton and not from this class.
		return instanceManager.getLocks(argAutopassJ);
	}

}

/*
 * Collects usage-hub servers reported by multicast discovery. The discovery client calls
 * discovered for each reply, and only usage-hub pairs go on to discoverUsageHub, which handles
 * each server once. A server whose protocol version matches a preferred communication protocol
 * becomes the hub server. Any other server is marked unsupported and, unless it is on this
 * client's host, appended to the full list and the queue. discoveryStart and discoveryEnd only
 * flip the flag read by isDiscovering, and HUBManager reads getHubServer after discovery returns.
 */
package com.hp.autopassj.core.autodiscover;

import com.hp.autopassj.bean.AutopassServer;
import com.hp.autopassj.bean.UsageHUBServer;
import com.hp.autopassj.common.communicator.DiscoverListener;
import com.hp.autopassj.common.communicator.DiscoveredServer;
import com.hp.autopassj.common.communicator.DiscoveredUsageHUBServer;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.ClientProperties;
import com.hp.autopassj.cp.CommunicationProtocol;
import com.hp.autopassj.cp.CommunicationProtocolFactory;
import com.cytalia.licensej.common.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;

public class DiscoverListnerForUsageHub implements DiscoverListener {

	private static Logger LOG = Logger.getLogger(DiscoverListnerForUsageHub.class.getName());

    private static MessageImpl MESSAGES = MessageFactory.getMessageSource(DiscoverListnerForUsageHub.class.getPackage());

    // Handling Duplicate
	private ArrayList<UsageHUBServer> duplicatecheckList = new ArrayList<UsageHUBServer>();
	
	/**
	 * Filled only with servers that reach the list step in discoverUsageHub and whose host name is
	 * not one of this client's addresses.
	 */
	private  ArrayList<UsageHUBServer> m_fullServerList = new ArrayList<UsageHUBServer>();
	
	/**
	 * Starts as an empty server so getHubServer never returns null; callers check its URL for null
	 * instead.
	 */
	private UsageHUBServer m_hubServer = new UsageHUBServer();
	
    /**
     * Holds at most 50 servers; add throws IllegalStateException once the queue is full, and the
     * catch in discoverUsageHub logs it.
     */
    private ArrayBlockingQueue<UsageHUBServer> m_discoveredQueue = new ArrayBlockingQueue<UsageHUBServer>(50);

    /**
     * Volatile, so a thread polling isDiscovering sees the value written by the discovery
     * callbacks.
     */
    private volatile boolean isDiscovering = false;
    
    private Collection<CommunicationProtocol> communicationProtocolList = CommunicationProtocolFactory.getPreferredCommunicationProtocols();

	
	@Override
	public void discovered(DiscoveredServer argDiscoveredServer, AutopassServer argServer) {
		
            // Replies of other server types are ignored without logging.
            if (argDiscoveredServer instanceof DiscoveredUsageHUBServer && argServer instanceof UsageHUBServer) {

            	DiscoveredUsageHUBServer discoveredUsageHUBServer = (DiscoveredUsageHUBServer) argDiscoveredServer;

            	UsageHUBServer usageHUBServer = (UsageHUBServer) argServer;

                // Handle the discovered usage hub server
            	discoverUsageHub(discoveredUsageHUBServer, usageHUBServer);
            }
    }
	
	@Override
	public void discoveryStart() {
        isDiscovering = true;
		
	}

	@Override
	public void discoveryEnd() {
		isDiscovering = false;
		
	}
	
	
	public void discoverUsageHub(DiscoveredUsageHUBServer argDiscoveredUsageHub,UsageHUBServer argUsageHUBServer) {
			
            // Check for duplicate AutoDiscovered Entries :
			if ( !duplicatecheckList.contains(argUsageHUBServer) ) {
				// The server is recorded before the protocol check, so a later reply equal to it
				// is skipped even if the first attempt failed or was unsupported.
				duplicatecheckList.add(argUsageHUBServer);
					
				try {
					
					boolean notValidProtocol = true;
					
					for (CommunicationProtocol cp : this.communicationProtocolList) {

						
						// The first compatible protocol wins and the method returns here, so a
						// supported server is stored only as the hub server, not in the list or
						// queue.
						if (cp.isCompatible(argUsageHUBServer.getVersion().getCommunicationProtocolVersion())) {
							notValidProtocol = false;
							m_hubServer = argUsageHUBServer;
							
							return;	
						} 
					}
							
					// Reached only when no preferred protocol matched, so the flag is always true
					// at this point.
					if (notValidProtocol) {
						argUsageHUBServer.setStatus(AutopassServer.Status.UNSUPPORTED);
					}
					
					if (!ClientProperties.sameIPInThisClientIPAddressString(argUsageHUBServer.getHostName())) {
						m_fullServerList.add(argUsageHUBServer);
						m_discoveredQueue.add(argUsageHUBServer); 
					}
					
				} catch (Exception e) {
            
            			// Any failure, including a missing version or a full queue, is logged and
            			// the server stays in the duplicate list.
            			LOG.info("MessageListenerImpl.message()",(MESSAGES.getMessage("exception.discovered.invalid.license.seerver") + e.toString()));    	
    			
				}	
    		}
            
    }
	
    /**
     * Returns if the discovery is running.
     * @return True if the discovery is running, False otherwise.
     */
    public boolean isDiscovering()
    {
        return isDiscovering;
    }
    
    /**
     * Get full Server list 
     * @return the discovered servers that are not on this client's host
     */
    public  ArrayList<UsageHUBServer> getDiscoveredServerList(){
    	return m_fullServerList;
    }
    
    /**
     * This method gives HUB Server .
     * @return m_fullServerList.get(0)
     */
    public UsageHUBServer getDiscoveredHUBServer() {
		// Throws IndexOutOfBoundsException when no server has reached the full list.
		return m_fullServerList.get(0);	
	}
    
    public UsageHUBServer getHubServer() {
		return m_hubServer;
	}

}

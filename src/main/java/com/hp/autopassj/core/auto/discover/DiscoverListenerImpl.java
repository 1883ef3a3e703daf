/*
 * Collects license servers reported during auto-discovery. discovered passes only license-server
 * events to discoveredLS, which handles each server once: it stamps its times, marks it
 * UNSUPPORTED when no preferred protocol accepts its version, and, unless its host is this
 * client's own address, adds it to both the full list and a bounded queue. Callers read the whole
 * list or take servers one by one from the queue; the start and end callbacks only toggle the
 * volatile flag isDiscovering reports.
 */
package com.hp.autopassj.core.auto.discover;

import com.hp.autopassj.bean.AutopassServer;
import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.communicator.DiscoverListener;
import com.hp.autopassj.common.communicator.DiscoveredLicenseServer;
import com.hp.autopassj.common.communicator.DiscoveredServer;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.ClientProperties;
import com.hp.autopassj.common.util.Version;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.cp.CommunicationProtocol;
import com.hp.autopassj.cp.CommunicationProtocolFactory;
import com.cytalia.licensej.common.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DiscoverListenerImpl implements DiscoverListener {
	
    /** The m_discovered queue.  */
	private ArrayBlockingQueue<LicenseServer> m_discoveredQueue= new ArrayBlockingQueue<>(50);
    /** The is discovering.  */
    private volatile boolean isDiscovering = false;
    /** The m_duplicatecheck set.  */
	private ArrayList<LicenseServer> m_duplicatecheckSet = new ArrayList<>();
	/** The m_full server list.  */
	private ArrayList<LicenseServer> m_fullServerList = new ArrayList<>();
    /** The version. */
    private Version m_version = ConfigurationManager.getVersion();
	/** The Constant LOG. */
    private static Logger LOG = Logger.getLogger(DiscoverListenerImpl.class.getName());
	/** package name constant. */
	private static final Package PACKAGE = DiscoverListenerImpl.class.getPackage();
	// Resource bundle used to access messages.
	private static MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    /**
     * Fetched once per listener; the compatibility loop in discoveredLS walks it in order and
     * stops at the first match.
     */
    private Collection<CommunicationProtocol> communicationProtocolList = CommunicationProtocolFactory.getPreferredCommunicationProtocols();

    /** The m_listener name.  */
	@SuppressWarnings({ "unused" })
	private static String m_listenerName = "MESSAGE_LISTENER_FOR_AUTO_DISCOVER";
	/**
	 * Records a newly discovered license server once, marking it unsupported when no
	 * preferred protocol is compatible and skipping servers on this client's own IP.
	 */
	public void discoveredLS(DiscoveredLicenseServer argDiscoveredLicenseServer,	LicenseServer argLicenseServer) {
		// The server enters the duplicate list before any other check, so a null entry, or one
		// dropped for matching this client's address, is also ignored on every later report;
		// contains relies on LicenseServer's equals.
		if(!m_duplicatecheckSet.contains(argLicenseServer)){
			m_duplicatecheckSet.add(argLicenseServer);
		try{
			long time = System.currentTimeMillis();
			if(argLicenseServer !=null){
				argLicenseServer.setLastActiveTime(time);
				argLicenseServer.setLastPollTime(time);
				boolean notValidProtocol = true;
                // Any one accepting protocol makes the server supported; with none it is still
                // listed, only with status UNSUPPORTED.
                for(CommunicationProtocol current : communicationProtocolList){
                    if(current.isCompatible(argLicenseServer.getVersion().getCommunicationProtocolVersion())){
                        notValidProtocol = false;
                        break;
                    }
                }
                if(notValidProtocol){
                    argLicenseServer.setStatus(AutopassServer.Status.UNSUPPORTED);
                }
				String ServerIP=  argLicenseServer.getHostName();
				// A host name matching one of this client's own addresses keeps the server out of
				// both the list and the queue.
				boolean testClientIP=ClientProperties.sameIPInThisClientIPAddressString(ServerIP);
				if(!testClientIP){
				m_fullServerList. add(argLicenseServer);
				// The queue holds 50 servers; once full, add throws IllegalStateException, which
				// the catch below logs, while the server stays in the full list.
				m_discoveredQueue.add(argLicenseServer);
				}
				return;
			}
		}catch(Exception argException){
			LOG.error("MessageListenerImpl.message()", MESSAGES.getMessage("exception.discovered.invalid.license.seerver")+argException.toString());
		}
	  }
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.common.communicator.DiscoverListener#discoveryStart()
	 */
	public void discoveryStart(){
		this.isDiscovering = true;
	}

	public void discoveryEnd(){
		this.isDiscovering = false;
	}
    
    public boolean isDiscovering() {
        return isDiscovering;
    }
	
	/* 
	 * Get discovered list
	 */
	public List<LicenseServer>  getDiscoverList(){
		  
			// Returns the internal list itself, so callers see servers added later.
			return m_fullServerList;
	}
	/**
	 * Gets the last discovered.
	 *
	 * @return the last discovered
	 */
	public LicenseServer getLastDiscovered(){
		try {
			// Waits up to one second and returns null if nothing arrives; an interrupt also yields
			// null, and each server is handed out once.
			return m_discoveredQueue.poll(1000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException argException) {
			LOG.error("getLastDiscovered", argException.toString());
			return null;
		}
	}
	
	/**
	 * Gets the discovered queue.
	 *
	 * @return the discovered queue
	 */
	public ArrayBlockingQueue<LicenseServer>	getDiscoveredQueue( ){
		
			// Exposes the live queue; anything taken from it here is no longer returned by
			// getLastDiscovered.
			return m_discoveredQueue;
	}

    public void discovered(DiscoveredServer argDiscoveredServer, AutopassServer argServer) {
        if(argDiscoveredServer instanceof DiscoveredLicenseServer && argServer instanceof LicenseServer){
            discoveredLS((DiscoveredLicenseServer) argDiscoveredServer, (LicenseServer) argServer);
        }
    }
}

/*
 * Resolves the URL of the usage hub that the connector reports to, held in one lazily created
 * instance. init must run first: it copies the hub URL, user name, password and auto-discovery
 * flag from the connector configuration and builds the IPv4 and IPv6 multicast discovery clients.
 * doDiscover prefers the configured URL, otherwise runs multicast discovery with a new listener
 * when auto-discovery is on, and falls back to a placeholder URL. The result is written back as
 * the stored hub URL, so later calls take the configured-URL path.
 */
package com.hp.autopassj.core.autodiscover;

import com.hp.autopassj.common.communicator.AutoDiscoverClient;
import com.hp.autopassj.common.communicator.DiscoverListener;
import com.hp.autopassj.core.connector.buffer.scheduler.Constants;
import com.hp.autopassj.core.connector.clients.CoreClient;
import com.hp.autopassj.core.connector.config.ConnectorConfiguration;
import com.cytalia.licensej.common.Logger;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class HUBManager {

	
	/**
	 * Passed to each discovery client as the reply timeout, together with the resend count below.
	 */
	private int m_timeOut = 5000; // discovery timeout
	
	private int m_resendCount = 2;
	
	/**
	 * Probe text multicast to ask usage hubs to answer.
	 */
	private String multicastMsg = "APC8.0~USAGE_HUB" ;
	
	private String m_ipv4_multicastIp = "224.1.2.3";	
	private  String m_ipv6_multicastIp = "ff02::1";
	private int m_clientPort;			
	private int m_serverPort;
	

    private URL hubUrl;
	
	AutoDiscoverClient m_ipv4_client = null;
	AutoDiscoverClient m_ipv6_client = null;
	

	
	private static HUBManager hubManager = null;
		
	private String usageHubUrl = null;
	private String usageHubUserName = null;
	private String usageHubPassword = null;
	private boolean autoDiscovery = false;
	
	private static final Logger LOG = Logger.getLogger(HUBManager.class.getName());


	/**
	 * private constructor for singleton pattern
	 */
	private HUBManager() {
	}

	/**
	 * The first call creates the instance and later calls return that same one.
	 */
	public static HUBManager getInstance() {
		if (null == hubManager) {
			hubManager = new HUBManager();
		}	
		return hubManager;
	}
	
	/**
	 * Returns the previous value, possibly null, when discover fails before assigning hubUrl.
	 */
	public URL doDiscover() {
		discover();
		return hubUrl;
	}

	
	public void init(ConnectorConfiguration connectorConfiguration) {
		
		LOG.info("init()", "HUBManager.init(connectorConfiguration)");
		
		if(connectorConfiguration.getUsageHubUrl() != null && !connectorConfiguration.getUsageHubUrl().isEmpty()){
			LOG.info("init()", "HUBManager.init(connectorConfiguration)-->"
					+ "HUB Server from properties");
			this.setUsageHubUrl("https://"+connectorConfiguration.getUsageHubUrl());
		}
		if(connectorConfiguration.getUsageHubUserName() != null && !connectorConfiguration.getUsageHubUserName().isEmpty()){
			this.setUsageHubUserName((connectorConfiguration.getUsageHubUserName()));
		}
		if(connectorConfiguration.getUsageHubPassword() != null && !connectorConfiguration.getUsageHubPassword().isEmpty()){
			this.setUsageHubPassword(connectorConfiguration.getUsageHubPassword());
		}
		this.setAutoDiscovery(connectorConfiguration.isAutoDiscovery());
		
		// The constructor is chosen by which ports are non-zero; with both ports at 0 only the
		// multicast address is passed.
		if (null != m_ipv4_multicastIp && 0 != m_serverPort && 0 != m_clientPort) {
			m_ipv4_client = new AutoDiscoverClient(m_ipv4_multicastIp, m_serverPort, m_clientPort);
		} else if (null != m_ipv4_multicastIp && 0 != m_serverPort) {
			m_ipv4_client = new AutoDiscoverClient(m_ipv4_multicastIp, m_serverPort);
		} else if (null != m_ipv4_multicastIp) {
			m_ipv4_client = new AutoDiscoverClient(m_ipv4_multicastIp);
		}
		if (null != m_ipv6_multicastIp
				&& 0 != m_serverPort && 0 != m_clientPort) {

			m_ipv6_client = new AutoDiscoverClient(m_ipv6_multicastIp, m_serverPort, m_clientPort);

		} else if (null != m_ipv6_multicastIp && 0 != m_serverPort) {

			m_ipv6_client = new AutoDiscoverClient(m_ipv6_multicastIp, m_serverPort);

		} else if (null != m_ipv6_multicastIp) {

			m_ipv6_client = new AutoDiscoverClient(m_ipv6_multicastIp);
		}
	}

	/**
	 * Listeners are registered on both clients before either sends its probe, so replies to the
	 * first probe already reach the listener.
	 */
	public void discover(DiscoverListener arglistener) {
		    
		
        if (m_ipv4_client != null) {

			m_ipv4_client.register(arglistener);

		}

		if (m_ipv6_client != null) {

			m_ipv6_client.register(arglistener);

		}

		// The IPv4 probe runs before the IPv6 one with the same message, timeout and resend count.
		if (m_ipv4_client != null) {

			m_ipv4_client.discover(multicastMsg,m_timeOut, m_resendCount);

		}

		if (m_ipv6_client != null) {

			m_ipv6_client.discover(multicastMsg,m_timeOut, m_resendCount);

		}
	}
	
	private void discover() {
		try {
			// A configured URL skips discovery entirely.
			if(getUsageHubUrl()!= null && !getUsageHubUrl().isEmpty()){
				hubUrl = new URL(getUsageHubUrl());
				
			}else if(isAutoDiscovery() || CoreClient.masterFlagForAutoDiscovery){
		
				// A new listener per run keeps duplicate tracking and the hub server from leaking
				// between runs.
				DiscoverListnerForUsageHub listener = new DiscoverListnerForUsageHub();
		        
				discover(listener);
		       
				// The hub server is read as soon as discover returns, so only compatible replies
				// delivered by then are used; the default empty server gives a null URL and leaves
				// hubUrl unchanged.
				if(listener.getHubServer().getURL() != null){
						hubUrl = listener.getHubServer().getURL();
				}
			}else{
				LOG.info("discover()", "AutoDiscovery set OFF, NO URL defined DATA will not be sent to HUB");
			}	
			
			// Covers discovery being off, no compatible hub answering, or an empty URL.
			if(hubUrl == null || hubUrl.toString().isEmpty()){
				hubUrl = new URL(Constants.UNKNOWN_HUB);
			}
			// Storing the result makes the next doDiscover take the configured-URL branch.
			this.setUsageHubUrl(hubUrl.toString());
		} catch (MalformedURLException e) {
			LOG.info("discover()", "Connector could not Auto-Detect HUB Server");
		} catch (Exception e) {
			LOG.info("discover()", "Connector could not Auto-Detect HUB Server");
		}	
	}

	private void checkConnectorHubServerInSameMachine(URL hubUrlToCheck) throws UnknownHostException, MalformedURLException{
 		String hubIP = hubUrlToCheck.getAuthority();
 		List<String> connectorIPs = new ArrayList<String>();
 		
 		
 		if(hubIP.contains("443")){
 			hubIP = hubIP.substring(0,hubIP.indexOf(":"));
 			hubIP = InetAddress.getByName(hubIP).toString();
 			hubIP = hubIP.substring(hubIP.indexOf("/")+1);
 			
 		}
 		
 		connectorIPs = getAllConnectorIPs();
 		
 		// A null list, from a failed interface lookup, leaves hubUrl untouched.
 		if(connectorIPs != null){
 			//Handling for multiple IPs
 			if(connectorIPs.contains(hubIP)){
 				hubUrl = new URL("https://localhost");
 			}
 		}
 	}
 		
 	/**
 	 * Gathers the address text of every address on every network interface, dropping any host-name
 	 * part before the slash.
 	 */
 	private List<String> getAllConnectorIPs(){
 		Enumeration<InetAddress> iNetAddresses;
 		NetworkInterface networkInterface;
 		
 		InetAddress iNetAddress;
 		List<String> connectorIPAddresses = new ArrayList<String>(); 
 		
 		
 		try {
 			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
 			while(networkInterfaces.hasMoreElements()){
 				networkInterface = networkInterfaces.nextElement();
 				iNetAddresses = networkInterface.getInetAddresses();
 				while(iNetAddresses.hasMoreElements()){
 					iNetAddress = iNetAddresses.nextElement();
 					connectorIPAddresses.add(iNetAddress.toString().substring(iNetAddress.toString().indexOf("/")+1));
 				}	
 			}
 			return connectorIPAddresses;
 		} catch (SocketException e) {
 			LOG.trace("getAllConnectorIPs","Unable to get local IP addresses");
 		}
 		// Null rather than an empty list signals that the interfaces could not be read.
 		return null;
 	}
	
	
	public String getUsageHubUrl() {
		return usageHubUrl;
	}

	public void setUsageHubUrl(String usageHubUrl) {
		this.usageHubUrl = usageHubUrl;
	}

	public String getUsageHubUserName() {
		return usageHubUserName;
	}

	public void setUsageHubUserName(String usageHubUserName) {
		this.usageHubUserName = usageHubUserName;
	}

	public String getUsageHubPassword() {
		return usageHubPassword;
	}

	public void setUsageHubPassword(String usageHubPassword) {
		this.usageHubPassword = usageHubPassword;
	}

	public boolean isAutoDiscovery() {
		return autoDiscovery;
	}

	public void setAutoDiscovery(boolean autoDiscovery) {
		this.autoDiscovery = autoDiscovery;
	}

	
}

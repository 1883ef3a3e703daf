/*
 * Receives server-discovery callbacks and prints each newly seen license server or usage hub,
 * together with its redundant servers. discovered routes each callback by type to discoveredLS or
 * discoveredUHServer. Both stamp the current time, mark the server UNSUPPORTED when no preferred
 * protocol accepts its protocol version, and print it unless its host matches this client's
 * address. Both share one host-name list for skipping repeats, and discoveryEnd clears it, so the
 * expected order is discoveryStart, then any discovered calls, then discoveryEnd.
 */
package com.hp.autopassj.core.demo;

import com.hp.autopassj.bean.AutopassServer;
import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.bean.UsageHUBServer;
import com.hp.autopassj.common.communicator.DiscoverListener;
import com.hp.autopassj.common.communicator.DiscoveredLicenseServer;
import com.hp.autopassj.common.communicator.DiscoveredServer;
import com.hp.autopassj.common.communicator.DiscoveredUsageHUBServer;
import com.hp.autopassj.common.util.ClientProperties;
import com.hp.autopassj.common.util.Version;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.cp.CommunicationProtocol;
import com.hp.autopassj.cp.CommunicationProtocolFactory;
import com.cytalia.licensej.common.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DiscoverListenerDemoImpl implements DiscoverListener {

	/**
	 * Starts true, so isDiscovering reports an active round even before discoveryStart is called;
	 * volatile lets a polling thread see the change made by discoveryEnd.
	 */
	private volatile boolean isDiscovering = true;

	/**
	 * Host names already handled in the current round, shared by both server kinds, so a hub with
	 * the same host name as an earlier license server is skipped.
	 */
	private ArrayList<String> duplicatecheckSet = new ArrayList<String>();

	private Version m_version = ConfigurationManager.getVersion();
	
	Logger LOG = Logger.getLogger(DiscoverListenerDemoImpl.class.getName());

	private DiscoveredLicenseServer discoveredLS = new DiscoveredLicenseServer();
	private DiscoveredUsageHUBServer discoveredUsageHubServer = new DiscoveredUsageHUBServer();

	/**
	 * Fetched once at construction and reused for every compatibility check.
	 */
	private Collection<CommunicationProtocol> communicationProtocolList = CommunicationProtocolFactory
			.getPreferredCommunicationProtocols();

	/**
	 * @return the discoveredLS
	 */
	public DiscoveredLicenseServer getDiscoveredLS() {
		return discoveredLS;
	}

	/**
	 * @param argDiscoveredLS
	 *            the discoveredLS to set
	 */
	public void setDiscoveredLS(DiscoveredLicenseServer argDiscoveredLS) {
		this.discoveredLS = argDiscoveredLS;
	}

	public void discoveredLS(DiscoveredLicenseServer argDiscoveredLicenseServer, LicenseServer argLicenseServer) {
		// A null server or an already recorded host returns at once, leaving timestamps, status
		// and the stored discoveredLS untouched.
		if (argLicenseServer == null || duplicatecheckSet.contains(argLicenseServer.getHostName())) {
			return;
		}

		// One reading of the clock is used for both stamps, so last active and last poll times are
		// equal.
		long time = System.currentTimeMillis();
		argLicenseServer.setLastActiveTime(time);
		argLicenseServer.setLastPollTime(time);

		boolean notValidProtocol = true;

		// A single compatible protocol is enough; the status is only ever set to UNSUPPORTED here,
		// never cleared.
		Iterator<CommunicationProtocol> iterator = communicationProtocolList.iterator();
		while (iterator.hasNext()) {
			CommunicationProtocol current = iterator.next();
			if (current
					.isCompatible(argLicenseServer.getVersion().getCommunicationProtocolVersion())) {
				notValidProtocol = false;
				break;
			}
		}
		if (notValidProtocol) {
			argLicenseServer.setStatus(AutopassServer.Status.UNSUPPORTED);
		}

		try {
			// A host matching this client's address is not printed, but it is still recorded
			// below, so it stays skipped for the rest of the round.
			if (!ClientProperties.sameIPInThisClientIPAddressString(argLicenseServer.getHostName())) {
				System.out.println(argLicenseServer.display());
				if (!argLicenseServer.getSecondaryList().isEmpty()) {
					for (LicenseServer licenseServer : argLicenseServer.getSecondaryList()) {
						System.out.println("Redundant Server - " + licenseServer.toString());
					}
				}
			}
		} catch (Exception argException) {
			// Only the exception text is logged, and processing continues.
			LOG.error("DiscoverListenerDemoImpl.discovered", argException.toString());
		}
		// Recorded after the try block, so a failure while checking the address or printing still
		// marks the host as seen.
		duplicatecheckSet.add(argLicenseServer.getHostName());

		// Only the most recent container is kept, and it is reachable through getDiscoveredLS.
		discoveredLS = argDiscoveredLicenseServer;

	}

	// *************************************************************************************
	// DiscoverListener implementation
	// ************************************************************************************

	@Override
	public void discoveryStart() {
		this.isDiscovering = true;
	}

	@Override
	public void discoveryEnd() {
		this.isDiscovering = false;
		// Emptying the list lets the next round report the same hosts again.
		duplicatecheckSet.clear();
	}

	public boolean isDiscovering() {
		return isDiscovering;
	}

	@Override
	public void discovered(DiscoveredServer argDiscoveredServer, AutopassServer argServer) {
		// displays out the LicenseServer
		if (argDiscoveredServer instanceof DiscoveredLicenseServer && argServer instanceof LicenseServer) {
			this.discoveredLS((DiscoveredLicenseServer) argDiscoveredServer, (LicenseServer) argServer);
		}
		// displays out the UsageHUBServer.
		else {
			// Every pair that is not both of the license types is cast to the usage-hub types, so
			// callers must pass one of these two kinds.
			this.discoveredUHServer((DiscoveredUsageHUBServer) argDiscoveredServer, (UsageHUBServer) argServer);
		}
	}

	/**
	 * Follows the same steps as discoveredLS and uses the same host-name list, so the two kinds
	 * skip each other's hosts.
	 */
	public void discoveredUHServer(DiscoveredUsageHUBServer argDiscoveredUsageHUBServer, UsageHUBServer argUsageHUBServer) {
		if (argUsageHUBServer == null || duplicatecheckSet.contains(argUsageHUBServer.getHostName())) {
			return;
		}

		long time = System.currentTimeMillis();
		argUsageHUBServer.setLastActiveTime(time);
		argUsageHUBServer.setLastPollTime(time);

		boolean notValidProtocol = true;

		Iterator<CommunicationProtocol> iterator = communicationProtocolList.iterator();
		while (iterator.hasNext()) {
			CommunicationProtocol current = iterator.next();
			if (current
					.isCompatible(argUsageHUBServer.getVersion().getCommunicationProtocolVersion())) {
				notValidProtocol = false;
				break;
			}
		}
		if (notValidProtocol) {
			argUsageHUBServer.setStatus(AutopassServer.Status.UNSUPPORTED);
		}

		try {
			if (!ClientProperties.sameIPInThisClientIPAddressString(argUsageHUBServer.getHostName())) {
				System.out.println(argUsageHUBServer.display());
				if (!argUsageHUBServer.getSecondaryList().isEmpty()) {
					for (UsageHUBServer hubServer : argUsageHUBServer.getSecondaryList()) {
						System.out.println("Redundant Server - " + hubServer.toString());
					}
				}
			}
		} catch (Exception argException) {
			LOG.error("DiscoverListenerDemoImpl.discovered", argException.toString());
		}
		duplicatecheckSet.add(argUsageHUBServer.getHostName());

		// Keeps the latest hub container for getDiscoveredUsageHubServer.
		discoveredUsageHubServer = argDiscoveredUsageHUBServer;

	}

	/**
	 * @return the discoveredUsageHubServer
	 */
	public DiscoveredUsageHUBServer getDiscoveredUsageHubServer() {
		return discoveredUsageHubServer;
	}

	/**
	 * @param argDiscoveredUsageHubServer the discoveredUsageHubServer to set
	 */
	public void setDiscoveredUsageHubServer(DiscoveredUsageHUBServer argDiscoveredUsageHubServer) {
		this.discoveredUsageHubServer = argDiscoveredUsageHubServer;
	}
}

package com.hp.autopassj.common.communicator;

import com.hp.autopassj.bean.AutopassServer;
import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.bean.UsageHUBServer;
import com.hp.autopassj.common.util.Version;
import com.hp.autopassj.exception.AutopassJException;
import com.cytalia.licensej.common.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds servers by sending a query datagram (its message, UTF-8) to a multicast group and port, and
 * taking the datagrams servers send back to the sender until the time-out ends. A reply is one
 * UTF-8 line <code>TYPE~protocolVersion~address</code>: type LICENSE_SERVER with a licence server
 * as LicenseServer.getInstanceFromString reads it, or USAGE_HUB with the hub's URL. Other replies
 * are ignored.
 */
public class AutoDiscoverClient {

	/** The port servers take queries on when the client names none. */
	public static final int DEFAULT_SERVER_PORT = 7990;

	private static final Logger LOG = Logger.getLogger(AutoDiscoverClient.class.getName());

	private final String m_group;

	private final int m_serverPort;

	private final int m_clientPort;

	private final List<DiscoverListener> m_listeners = new CopyOnWriteArrayList<DiscoverListener>();

	public AutoDiscoverClient(String argGroup) {
		this(argGroup, DEFAULT_SERVER_PORT);
	}

	public AutoDiscoverClient(String argGroup, int argServerPort) {
		this(argGroup, argServerPort, 0);
	}

	/**
	 * @param argGroup the multicast group (or one host) the query goes to
	 * @param argServerPort the port servers take queries on
	 * @param argClientPort the port replies come to; 0 for any free port
	 */
	public AutoDiscoverClient(String argGroup, int argServerPort, int argClientPort) {
		m_group = argGroup;
		m_serverPort = argServerPort;
		m_clientPort = argClientPort;
	}

	public void register(DiscoverListener argListener) {
		if (!m_listeners.contains(argListener)) {
			m_listeners.add(argListener);
		}
	}

	/**
	 * Sends the query, and again argResendCount times spread over the time-out, and reports each
	 * reply to the listeners. Returns when the time-out ends, or at once when the query cannot be
	 * sent.
	 *
	 * @param argMessage the query
	 * @param argTimeOut the time-out in milliseconds
	 * @param argResendCount how many times the query is sent again
	 */
	public void discover(String argMessage, int argTimeOut, int argResendCount) {
		DiscoveredLicenseServer licenseServers = new DiscoveredLicenseServer();
		DiscoveredUsageHUBServer hubServers = new DiscoveredUsageHUBServer();
		for (DiscoverListener listener : m_listeners) {
			listener.discoveryStart();
		}
		try (MulticastSocket socket = new MulticastSocket(m_clientPort)) {
			byte[] query = argMessage.getBytes(StandardCharsets.UTF_8);
			DatagramPacket packet = new DatagramPacket(query, query.length, InetAddress.getByName(m_group), m_serverPort);
			byte[] buffer = new byte[4096];
			long start = System.currentTimeMillis();
			int sent = 0;
			for (long now = start; now < start + argTimeOut; now = System.currentTimeMillis()) {
				long next = sent <= argResendCount ? start + (long) argTimeOut * sent / (argResendCount + 1) : start + argTimeOut;
				if (now >= next) {
					socket.send(packet);
					sent++;
					continue;
				}
				socket.setSoTimeout((int) (Math.min(next, start + argTimeOut) - now));
				DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
				try {
					socket.receive(reply);
				} catch (SocketTimeoutException e) {
					continue;
				}
				report(new String(reply.getData(), reply.getOffset(), reply.getLength(), StandardCharsets.UTF_8).trim(), licenseServers, hubServers);
			}
		} catch (IOException e) {
			LOG.error("discover()", "Discovery through " + m_group + ":" + m_serverPort + " failed: " + e);
		} finally {
			for (DiscoverListener listener : m_listeners) {
				listener.discoveryEnd();
			}
		}
	}

	private void report(String argReply, DiscoveredLicenseServer argLicenseServers, DiscoveredUsageHUBServer argHubServers) {
		String[] fields = argReply.split("~", 3);
		AutopassServer server = null;
		DiscoveredServer discovered = null;
		try {
			if (fields.length == 3 && fields[0].equals("LICENSE_SERVER")) {
				LicenseServer licenseServer = LicenseServer.getInstanceFromString(fields[2]);
				if (!argLicenseServers.getLicenseServerList().contains(licenseServer)) {
					argLicenseServers.getLicenseServerList().add(licenseServer);
				}
				server = licenseServer;
				discovered = argLicenseServers;
			} else if (fields.length == 3 && fields[0].equals("USAGE_HUB")) {
				UsageHUBServer hubServer = new UsageHUBServer();
				hubServer.setURL(new URL(fields[2]));
				server = hubServer;
				discovered = argHubServers;
			}
		} catch (AutopassJException | MalformedURLException e) {
			server = null;
		}
		if (server == null) {
			LOG.debug("report()", "Ignored the reply " + argReply);
			return;
		}
		server.setVersion(new Version(fields[1]));
		for (DiscoverListener listener : m_listeners) {
			listener.discovered(discovered, server);
		}
	}
}

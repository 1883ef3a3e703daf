package com.hp.autopassj.bean;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.exception.AutopassJException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * A licence server: protocol, host and port, with the redundant servers that stand in for it.
 * Two servers are equal when their protocol, host (ignoring case) and port are.
 */
public class LicenseServer extends AutopassServer {

	/** Which of the configured servers the client tries first. */
	public enum Sequence {
		PRIMARY, SECONDARY
	}

	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(LicenseServer.class.getPackage());

	private static final String DEFAULT_PROTOCOL = "https";

	private static final int DEFAULT_PORT = 7443;

	private final String m_hostName;

	private final int m_port;

	private final String m_protocol;

	private final List<LicenseServer> m_secondaryList = new ArrayList<LicenseServer>();

	public LicenseServer(String argHostName, int argPort, String argProtocol) {
		m_hostName = argHostName;
		m_port = argPort;
		m_protocol = argProtocol == null ? DEFAULT_PROTOCOL : argProtocol.toLowerCase();
	}

	/**
	 * Reads a server from text: <code>[http|https://]host[:port]</code> (https and port 7443 when
	 * left out), followed by its redundant servers, each after a <code>;</code>.
	 *
	 * @throws AutopassJException when the text is not such a server
	 */
	public static LicenseServer getInstanceFromString(String argServer) throws AutopassJException {
		LicenseServer primary = null;
		for (String text : argServer == null ? new String[0] : argServer.trim().split("\\s*;\\s*", -1)) {
			LicenseServer server = null;
			try {
				URI uri = new URI(text.contains("://") ? text : DEFAULT_PROTOCOL + "://" + text);
				String protocol = uri.getScheme().toLowerCase();
				int port = uri.getPort() < 0 ? DEFAULT_PORT : uri.getPort();
				if (uri.getHost() != null && (protocol.equals("http") || protocol.equals("https"))) {
					server = new LicenseServer(uri.getHost(), port, protocol);
				}
			} catch (URISyntaxException e) {
				// reported below
			}
			if (server == null) {
				throw new AutopassJException(MESSAGES.getFormattedMessage("exception.license.server.invalid", argServer));
			}
			if (primary == null) {
				primary = server;
			} else {
				primary.m_secondaryList.add(server);
			}
		}
		if (primary == null) {
			throw new AutopassJException(MESSAGES.getFormattedMessage("exception.license.server.invalid", argServer));
		}
		return primary;
	}

	@Override
	public String getHostName() {
		return m_hostName;
	}

	/**
	 * @return the live list of redundant servers
	 */
	public List<LicenseServer> getSecondaryList() {
		return m_secondaryList;
	}

	@Override
	public String toString() {
		return m_protocol + "://" + m_hostName + ":" + m_port;
	}

	@Override
	public boolean equals(Object argObject) {
		return argObject instanceof LicenseServer && toString().equalsIgnoreCase(argObject.toString());
	}

	@Override
	public int hashCode() {
		return toString().toLowerCase().hashCode();
	}
}

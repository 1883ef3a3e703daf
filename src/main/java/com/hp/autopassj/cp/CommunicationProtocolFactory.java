package com.hp.autopassj.cp;

import java.util.Collection;
import java.util.Collections;

/**
 * The protocols the client speaks, most preferred first. There is one: protocol version 1 with
 * message bodies sent as they are ("PLAIN").
 */
public class CommunicationProtocolFactory {

	/** The name of the plain protocol, which is also the name of its (lack of) encryption. */
	public static final String PLAIN = "PLAIN";

	/** The protocol version the client speaks and announces; servers of the same major version fit. */
	public static final String PROTOCOL_VERSION = "1.0";

	private static final CommunicationProtocol s_plain = new CommunicationProtocol() {

		public String getEncryptionName() {
			return PLAIN;
		}

		public boolean isCompatible(String argProtocolVersion) {
			return argProtocolVersion != null && major(argProtocolVersion).equals(major(PROTOCOL_VERSION));
		}

		private String major(String argVersion) {
			return argVersion.trim().split("\\.")[0];
		}
	};

	public static Collection<CommunicationProtocol> getPreferredCommunicationProtocols() {
		return Collections.singletonList(s_plain);
	}

	public static Collection<String> getPreferredCommunicationProtocolsNames() {
		return Collections.singletonList(PLAIN);
	}

	/**
	 * @param argName a protocol name
	 * @return the protocol of that name, or null when the client does not speak it
	 */
	public static CommunicationProtocol getCommunicationProtocol(String argName) {
		return PLAIN.equals(argName) ? s_plain : null;
	}
}

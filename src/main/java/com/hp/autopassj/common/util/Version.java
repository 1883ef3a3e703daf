package com.hp.autopassj.common.util;

/**
 * The version of a licensing client or server, with the version of the protocol it speaks.
 */
public class Version {

	private final String m_communicationProtocolVersion;

	public Version(String argCommunicationProtocolVersion) {
		m_communicationProtocolVersion = argCommunicationProtocolVersion;
	}

	public String getCommunicationProtocolVersion() {
		return m_communicationProtocolVersion;
	}
}

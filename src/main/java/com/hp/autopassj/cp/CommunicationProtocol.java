package com.hp.autopassj.cp;

/**
 * A protocol in which the client talks to licensing servers and usage hubs: the protocol version
 * it speaks and the encryption of its message bodies.
 */
public interface CommunicationProtocol {

	/**
	 * @return the name of the encryption of message bodies, sent in the Content-Encryption header
	 */
	String getEncryptionName();

	/**
	 * @param argProtocolVersion the protocol version a server announces
	 * @return true when this protocol can talk to a server of that version
	 */
	boolean isCompatible(String argProtocolVersion);
}

package com.hp.autopassj.common.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Facts about the client machine.
 */
public class ClientProperties {

	/**
	 * @param argHost a host name or address
	 * @return true when the host is one of this machine's addresses
	 */
	public static boolean sameIPInThisClientIPAddressString(String argHost) throws UnknownHostException, SocketException {
		for (InetAddress address : InetAddress.getAllByName(argHost)) {
			if (address.isLoopbackAddress() || address.isAnyLocalAddress() || NetworkInterface.getByInetAddress(address) != null) {
				return true;
			}
		}
		return false;
	}
}

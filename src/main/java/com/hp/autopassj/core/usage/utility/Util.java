package com.hp.autopassj.core.usage.utility;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the local usage database.
 */
public final class Util {

	private Util() {
	}

	/**
	 * @param argAddresses IP literals as stored in the database
	 * @return the addresses, in the same order
	 * @throws UnknownHostException when an entry is not an IP literal
	 */
	public static List<InetAddress> getInetAddress(final List<String> argAddresses) throws UnknownHostException {
		final List<InetAddress> addresses = new ArrayList<InetAddress>();
		for (final String address : argAddresses) {
			addresses.add(InetAddress.getByName(address));
		}
		return addresses;
	}
}

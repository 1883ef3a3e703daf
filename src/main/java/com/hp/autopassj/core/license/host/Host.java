package com.hp.autopassj.core.license.host;

import com.hp.autopassj.exception.core.IPAddressException;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This machine: its name and its network addresses.
 */
public class Host {

	private static final int ADDRESSES_NOT_READ = 9010;

	/**
	 * @return the addresses of this machine's running network interfaces, without loopback and
	 *         link-local addresses
	 * @throws IPAddressException when the interfaces cannot be read
	 */
	public List<InetAddress> getFilteredLocalHostInetAddresses() throws IPAddressException {
		List<InetAddress> addresses = new ArrayList<InetAddress>();
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (networkInterface.isUp()) {
					for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
						if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
							addresses.add(address);
						}
					}
				}
			}
		} catch (SocketException e) {
			throw new IPAddressException(ADDRESSES_NOT_READ, e.getMessage());
		}
		return addresses;
	}

	/**
	 * @return the name of this machine, or its loopback name when it has none
	 */
	public String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return InetAddress.getLoopbackAddress().getHostName();
		}
	}
}

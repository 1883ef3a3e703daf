/*
 * Runs a UDP responder on loopback that records each query and answers it with five replies:
 * unreadable text, a licence server entry with a bad address, a usage hub entry, and licence
 * server entries of versions 1.0 and 2.0. Both registered listeners take their entries from one
 * discovery run; the licence server listener drops the malformed entries, and the hub listener
 * keeps the hub URL.
 */
package com.hp.autopassj.common.communicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import org.junit.Test;

import com.hp.autopassj.core.auto.discover.DiscoverListenerImpl;
import com.hp.autopassj.core.autodiscover.DiscoverListnerForUsageHub;

public class AutoDiscoverClientTest {

	@Test
	public void aResponderOnThisMachineIsFoundAndTakenByTheListeners() throws Exception {
		// A copy-on-write list, because the responder thread adds while the test thread reads.
		List<String> queries = new CopyOnWriteArrayList<String>();
		// Closing this socket at the end of the block makes receive throw, which ends the
		// responder loop.
		try (DatagramSocket responder = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			Thread thread = new Thread(() -> {
				try {
					while (true) {
						DatagramPacket query = new DatagramPacket(new byte[512], 512);
						responder.receive(query);
						queries.add(new String(query.getData(), 0, query.getLength(), StandardCharsets.UTF_8));
						for (String reply : new String[] { "garbage", "LICENSE_SERVER~1.0~ls:bad", "USAGE_HUB~1.2~https://198.51.100.9:8443",
								"LICENSE_SERVER~1.0~https://198.51.100.7:7443;198.51.100.8", "LICENSE_SERVER~2.0~198.51.100.6" }) {
							byte[] data = reply.getBytes(StandardCharsets.UTF_8);
							responder.send(new DatagramPacket(data, data.length, query.getSocketAddress()));
						}
					}
				} catch (Exception e) {
					// closed
				}
			});
			thread.start();
			AutoDiscoverClient client = new AutoDiscoverClient("127.0.0.1", responder.getLocalPort());
			DiscoverListenerImpl licenseServers = new DiscoverListenerImpl();
			DiscoverListnerForUsageHub hubs = new DiscoverListnerForUsageHub();
			client.register(licenseServers);
			client.register(hubs);
			// As the next assert shows, this run sends the query text twice.
			client.discover("APC8.0~USAGE_HUB", 1000, 1);

			assertEquals("[APC8.0~USAGE_HUB, APC8.0~USAGE_HUB]", queries.toString());
			// A bare address gets https and port 7443, and the address after the semicolon becomes
			// a secondary of the first server.
			assertEquals("[https://198.51.100.7:7443, https://198.51.100.6:7443]", licenseServers.getDiscoverList().toString());
			assertEquals("[https://198.51.100.8:7443]", licenseServers.getDiscoverList().get(0).getSecondaryList().toString());
			assertNull(licenseServers.getDiscoverList().get(0).getStatus());
			// The version 2.0 server is kept but marked UNSUPPORTED, while the 1.0 server has no
			// status.
			assertEquals("UNSUPPORTED", licenseServers.getDiscoverList().get(1).getStatus().name());
			assertFalse(licenseServers.isDiscovering());
			assertEquals("https://198.51.100.9:8443", hubs.getHubServer().getURL().toString());
		}
	}
}

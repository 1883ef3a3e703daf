package com.hp.autopassj.common.communicator;

import com.hp.autopassj.bean.AutopassServer;

/**
 * Told by an AutoDiscoverClient when a discovery starts, of each server that answers it, and when
 * it ends. All calls come on the thread that runs the discovery.
 */
public interface DiscoverListener {

	void discoveryStart();

	/**
	 * @param argDiscoveredServer what the discovery has found so far of the server's kind
	 * @param argServer the server that answered
	 */
	void discovered(DiscoveredServer argDiscoveredServer, AutopassServer argServer);

	void discoveryEnd();
}

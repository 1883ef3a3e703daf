package com.hp.autopassj.common.communicator;

import com.hp.autopassj.bean.LicenseServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The licence servers one discovery has found so far, each once.
 */
public class DiscoveredLicenseServer extends DiscoveredServer {

	private final List<LicenseServer> m_licenseServerList = new ArrayList<LicenseServer>();

	public List<LicenseServer> getLicenseServerList() {
		return m_licenseServerList;
	}
}

package com.hp.autopassj.core.notify;

import com.hp.autopassj.bean.LicenseServer;

/**
 * Told when a licence server's status (AutopassServer.Status) changes.
 */
public interface LicenseServerStatusListener {

	void notifyLicenseServerStatus(LicenseServer argLicenseServer);
}

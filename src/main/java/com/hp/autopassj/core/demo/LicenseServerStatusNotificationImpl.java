package com.hp.autopassj.core.demo;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.core.notify.LicenseServerStatusListener;

/**
 * The console's licence server status listener: prints the server whose status changed.
 */
public class LicenseServerStatusNotificationImpl implements LicenseServerStatusListener
{
	public void notifyLicenseServerStatus(LicenseServer argLicenseServer)
	{
		System.out.println("\nLicence server status: " + argLicenseServer.display());
	}
}

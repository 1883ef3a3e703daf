/*
 * Groups the license manager's enums for license kind, commuter mode, locking type and installed
 * product as nested static types.
 */
package com.cytalia.licensemanager;

/**
 * Used enums in License manager
 * 
 */
public class Enums {
	public static enum LicenseType {
		None,
		Evaluation,
		Seat,
		Concurrent
	}
	
	public static enum CommuterMode {
		None,
		Commuter,
		RemoteCommuter
	}

	public static enum LockingType {
		DeviceId,
		CloudId
	}
		
	public static enum InstalledProductType {
		UFT,
		LeanFT,
		RTE
	}
}

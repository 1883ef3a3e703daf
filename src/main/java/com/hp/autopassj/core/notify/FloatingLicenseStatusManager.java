package com.hp.autopassj.core.notify;

/**
 * The changes of floating licences that listeners are told of.
 */
public class FloatingLicenseStatusManager {

	public enum LicenseAction {
	}
}

package com.hp.autopassj.core.license;

/**
 * Rules on licences.
 */
public class LicenseUtility {

	/**
	 * The expiry date that means a licence never expires.
	 */
	private static final long NO_EXPIRY = 900703;

	/**
	 * @return true while the licence has not expired. An instant-on licence runs to the last second
	 *         of the last day of its duration.
	 */
	public static boolean validateExpDate(License argLicense) {
		long expiry = argLicense.getExtExpiryDate();
		if (argLicense.isIOLicense()) {
			expiry = argLicense.getIOStartDate() + argLicense.getIODuration() * 86400L + 86399;
		} else if (expiry == NO_EXPIRY) {
			return true;
		}
		return System.currentTimeMillis() / 1000 <= expiry;
	}
}

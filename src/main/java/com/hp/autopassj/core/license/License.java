/*
 * Builds a licence by handing the raw key to HPCrypto.decryptLicense, which returns a decoded
 * License, and then copying that object's instance fields into the new one. Every value therefore
 * comes from the decoder except the raw key, which is the caller's own string. License.unread
 * builds the other kind of instance, where only the raw key is set and every other field keeps its
 * Java default. After construction, setFeatureDescription is the only method that changes a field.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.exception.crypto.CryptoException;
import com.hp.autopassj.exception.license.InvalidLicenseException;
import com.hp.autopassj.services.crypto.HPCrypto;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A licence, read from its raw key by the licence-key decoder. Dates are seconds since 1970;
 * an expiry date of 900703 means the licence never expires.
 */
public class License {

	/**
	 * The formats of a raw licence key.
	 */
	public enum LicenseFormat {
		HPLICENSE, OVKEY4
	}

	/**
	 * The error code put on every InvalidLicenseException this class throws, whether decoding
	 * fails or the field copy fails.
	 */
	private static final int INVALID_LICENSE = 5999;

	private LicenseFormat m_licenseFormat;

	private String m_rawLicense, m_licenseID, m_featureVersion, m_featureDescription, m_uom, m_productNumber;

	private int m_featureID, m_licenseModel, m_passwordType, m_IODuration;

	/**
	 * For an instant-on licence, LicenseUtility.validateExpDate ignores m_extExpiryDate and ends
	 * the licence at m_IOStartDate plus m_IODuration days plus 86399 seconds. For example, start
	 * 1000000 and 30 days give 1000000 + 2592000 + 86399 = 3678399.
	 */
	private long m_extStartDate, m_extExpiryDate, m_IOStartDate, m_actualCapacity, m_capacity, m_LTU;

	private long m_days, m_gracePeriod, m_graceCapacity, m_subscriptionRenewalPeriod;

	/**
	 * Both stay false in a licence made by unread, since unread sets only the raw key.
	 */
	private boolean m_IOLicense, m_valid;

	private String m_IPAddress, m_hostID, m_deviceID, m_cloudID, m_MACAdd;

	private ArrayList<String> m_ipAddresses, m_hostIDs, m_deviceIDs, m_cloudIDs, m_macAdds;

	private ArrayList<String> m_countries, m_regions, m_continents, m_supportedOS, m_machinesAllowed, m_machinesBlocked;

	private ArrayList<String> m_dependsOnLicenseList, m_overridesLicenseList;

	private String m_clusterInfo, m_system, m_purpose, m_SAID, m_orderID, m_userName;

	private Map<String, List<String>> m_attributeList;

	/**
	 * Reads a licence from its raw key.
	 *
	 * @param argRawLicense the raw licence key
	 * @throws InvalidLicenseException when the decoder does not accept the key
	 */
	public License(String argRawLicense) throws InvalidLicenseException {
		License decoded;
		try {
			// Decoding into a separate object first means a refused key throws before any field of
			// this object is set.
			decoded = HPCrypto.decryptLicense(argRawLicense, 0);
		} catch (CryptoException e) {
			// Keeps only the decoder's error message; the CryptoException itself is not attached
			// as the cause.
			throw new InvalidLicenseException(INVALID_LICENSE, e.getAutopassJErrorDetails().getErrorMessage());
		}
		try {
			// getDeclaredFields lists only the fields declared in License, so a subclass such as
			// FloatingLicense gets these copied but none of its own. Static fields are skipped
			// because they belong to the class, not to the instance.
			for (Field field : License.class.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					// The copy is shallow: the list and map fields end up referring to the same
					// objects as those of the decoded licence.
					field.set(this, field.get(decoded));
				}
			}
		} catch (IllegalAccessException e) {
			throw new InvalidLicenseException(INVALID_LICENSE, e.getMessage());
		}
		// Set after the copy loop, because the loop would otherwise leave whatever raw key the
		// decoder's object held.
		m_rawLicense = argRawLicense;
	}

	/**
	 * Used only by unread, so every field but the raw key stays null, zero or false.
	 */
	private License() {
	}

	/**
	 * A key that could not be read, for the reports of invalid keys: it holds only the raw key and
	 * is not valid.
	 *
	 * @param argRawLicense the raw licence key
	 * @return the unread key
	 */
	public static License unread(String argRawLicense) {
		License unread = new License();
		unread.m_rawLicense = argRawLicense;
		return unread;
	}

	public LicenseFormat getLicenseFormat() { return m_licenseFormat; }

	public String getRawLicense() { return m_rawLicense; }

	public String getLicenseID() { return m_licenseID; }

	public int getFeatureID() { return m_featureID; }

	public String getFeatureVersion() { return m_featureVersion; }

	public String getFeatureDescription() { return m_featureDescription; }

	public void setFeatureDescription(String argFeatureDescription) { m_featureDescription = argFeatureDescription; }

	public String getUom() { return m_uom; }

	public String getProductNumber() { return m_productNumber; }

	/**
	 * @return 0 seat, 1 concurrent, 2 consumable
	 */
	public int getLicenseModel() { return m_licenseModel; }

	/**
	 * @return 0 instant-on, 1 permanent, 2 temporary, 3 evaluation
	 */
	public int getPasswordType() { return m_passwordType; }

	public long getExtStartDate() { return m_extStartDate; }

	public long getExtExpiryDate() { return m_extExpiryDate; }

	public boolean isIOLicense() { return m_IOLicense; }

	public long getIOStartDate() { return m_IOStartDate; }

	/**
	 * @return the days an instant-on licence runs
	 */
	public int getIODuration() { return m_IODuration; }

	public boolean isValid() { return m_valid; }

	public long getActualCapacityLong() { return m_actualCapacity; }

	/**
	 * @return the capacity that remains
	 */
	public long getCapacityLong() { return m_capacity; }

	public long getLTULong() { return m_LTU; }

	public long getDays() { return m_days; }

	public long getGracePeriod() { return m_gracePeriod; }

	public long getGraceCapacity() { return m_graceCapacity; }

	public long getSubscriptionRenewalPeriod() { return m_subscriptionRenewalPeriod; }

	public String getIPAddress() { return m_IPAddress; }

	public String getHostID() { return m_hostID; }

	public String getDeviceID() { return m_deviceID; }

	public String getCloudID() { return m_cloudID; }

	public String getMACAdd() { return m_MACAdd; }

	/**
	 * Returns the list held in the field, not a copy, so changing it changes this licence. Every
	 * list and map getter here works the same way, and each returns null for a licence made by
	 * unread.
	 */
	public ArrayList<String> getIpAddresses() { return m_ipAddresses; }

	public ArrayList<String> getHostIDs() { return m_hostIDs; }

	public ArrayList<String> getDeviceIDs() { return m_deviceIDs; }

	public ArrayList<String> getCloudIDs() { return m_cloudIDs; }

	public ArrayList<String> getMacAdds() { return m_macAdds; }

	public ArrayList<String> getCountries() { return m_countries; }

	public ArrayList<String> getRegions() { return m_regions; }

	public ArrayList<String> getContinents() { return m_continents; }

	public ArrayList<String> getSupportedOS() { return m_supportedOS; }

	public ArrayList<String> getMachinesAllowed() { return m_machinesAllowed; }

	public ArrayList<String> getMachinesBlocked() { return m_machinesBlocked; }

	public ArrayList<String> getDependsOnLicenseList() { return m_dependsOnLicenseList; }

	public ArrayList<String> getOverridesLicenseList() { return m_overridesLicenseList; }

	public String getClusterInfo() { return m_clusterInfo; }

	public String getSystem() { return m_system; }

	public String getPurpose() { return m_purpose; }

	public String getSAID() { return m_SAID; }

	public String getOrderID() { return m_orderID; }

	public String getUserName() { return m_userName; }

	public Map<String, List<String>> getAttibuteList() { return m_attributeList; }
}

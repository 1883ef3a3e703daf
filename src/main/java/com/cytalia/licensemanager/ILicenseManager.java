package com.cytalia.licensemanager;

import com.cytalia.licensemanager.models.LicenseFeature;
import com.cytalia.licensemanager.models.PdFeature;
import com.cytalia.licensemanager.util.IPredicate;

import java.util.List;

/**
 * The consumed and effective license queries here return LicenseFeature lists. IAutopassApi
 * returns LicenseInfo for the same queries, so an implementation built on it has to map one type
 * to the other. Both checkStartupLicense overloads report a missing license by throwing.
 */
public interface ILicenseManager {
	/**
	 * Installs seat license.
	 * 
	 * @param licKey
	 *            License key.
	 */
	public boolean installSeatLicense(String licKey);

	/**
	 * Installs cleanup license.
	 * 
	 * @param licKey
	 *            License key.
	 */
	public String installCleanupLicense(String licKey);

	/**
	 * Installs Demo license.
	 */
	public boolean installInstantOnLicense();

	/**
	 * Checks if a license exists for an observer or with upgrade mode and
	 * attempts to install the license on the basis of provided license key.
	 * 
	 * @param aEncodedKey
	 *            License key.
	 * @return true if license found, false otherwise
	 * 
	 * @throws Exception
	 *             Throws UnlicensedException if license not found.
	 */
	public boolean checkStartupLicense(String aEncodedKey) throws Exception;
	
	/**
	 * Tries to find effective starter license (Seat or Concurrent) and throws an UnlicensedException if not
	 * if observer or if automatically able to install either seat, or instant on license
	 * 
	 * @throws Exception
	 *             Throws UnlicensedException if license not found.
	 */
	public void checkStartupLicense() throws Exception;

	/**
	 * Check if product has a license.
	 * 
	 * @param productFeature
	 *            Product to check.
	 * @throws Exception .
	 *             Throws UnlicensedException if license not found.
	 */
	public void checkProductLicense(int productFeature) throws Exception;

	/**
	 * Ends licensing session.
	 * 
	 */
	public void exit();

	/**
	 * Get license mode.
	 */
	public Enums.LicenseType getLicenseMode();

	/**
	 * Get existing licenses.
	 */
	public List<LicenseFeature> getConsumedLicenses();

	/**
	 * Get licenses.
	 */
	public List<LicenseFeature> getEffectiveLicenses();

	/**
	 * Get supported features.
	 */
	public List<PdFeature> getAllFeatures();

	/**
	 * Get supported features on the basis of search condition.
	 * 
	 * @param condition
	 *            Feature filter query.
	 */
	public List<PdFeature> getFeatures(IPredicate<PdFeature> condition);

	/**
	 * Takes no filter, unlike getFeatures, and carries no documented contract beyond its name.
	 */
	public List<PdFeature> getSupportedFeatures();
}

package com.cytalia.licensemanager;

import com.cytalia.licensemanager.models.CheckOutResult;
import com.cytalia.licensemanager.models.LicenseFeature;
import com.cytalia.licensemanager.models.LicenseInfo;
import com.cytalia.licensemanager.models.PdFeature;
import com.cytalia.licensemanager.settings.AutopassCheckoutProperties;
import com.cytalia.licensemanager.settings.AutopassServerSideParameters;
import com.cytalia.licensemanager.settings.StartLicenseSettings;
import com.cytalia.licensemanager.util.IPredicate;

import java.util.List;

/**
 * Exposed methods for work with Autopass api
 * 
 */
public interface IAutopassApi {	
	/**
	 * Read settings and initialize api
	 */
	public void readSettings();
	
	/**
	 * Set and apply settings which will be used by Autopass api
	 * 
	 * @param settings Autopass settings
	 */
	public void loadSettings(StartLicenseSettings settings);
	
	/**
	 * Returns the Boolean wrapper, not a primitive, so callers that unbox receive the declared
	 * object type.
	 */
	public Boolean isLicensed(int id);
	
	public List<LicenseInfo> getConsumedLicenses();
	
	public Iterable<LicenseInfo> getEffectiveLicenses();
	
	public List<LicenseInfo> getAllLocalLicenses();
	
	public Iterable<LicenseInfo> getExpieredLicenses();
		
	public Enums.LicenseType getLicenseType();
		
	public AutopassCheckoutProperties getCheckoutProperties();
	
	public AutopassServerSideParameters getAutopassServerSideParameters();
	
	public Boolean checkInExplicitFeature(int id, String version);
	
	public CheckOutResult checkOutExplicitFeature(int id, String version);
	
	public List<PdFeature> getAllFeatures();
	
	public List<PdFeature> getFeatures(IPredicate<PdFeature> condition);
	
	/**
	 * Declared to throw checked Exception, unlike the other methods, so every caller must catch or
	 * rethrow it.
	 */
	public List<LicenseFeature> getExistingLicensesOnServer(Iterable<LicenseFeature> licFeats) throws Exception;
	
	public LicenseInfo getLicenseFromString(final String licenseString);
	
	public boolean installLicenseKey(String key);
	
	public String installCleanupLicense(String key);
	
	public boolean installDemoLicense();
	
	/**
	 * Removes the licenses of the feature with this id and version.
	 */
	public boolean removeLicense(int id, String version);
	
	public void cleanupCaches();
	
	/**
	 * Ends the Autopass session; nothing in this interface declares reinitialising afterwards.
	 */
	public void exitAutoPass();
}

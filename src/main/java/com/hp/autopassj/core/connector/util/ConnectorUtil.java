/*
 * Converts the licensing core's objects into usage hub domain objects: product events become
 * Product records, core licenses become License records with constraints, origin and status, and
 * feature usage figures become LicenseUsageType entries. Every member is static, and the class
 * keeps no mutable fields of its own. Shared state is read from AutopassInstanceManager's instance
 * list and feature caches and from the product definition stores. A model lookup starts from a
 * feature ID and version and runs through getAutopassInstance to the owning instance, then its
 * product definition and cached Feature, and ends in dertermineLicenseModelType. Small date,
 * duration and min/max helpers serve callers that merge expiry values.
 */
package com.hp.autopassj.core.connector.util;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.events.ProductEvent;
import com.hp.autopassj.core.license.LicenseUtility;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.host.Host;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.ProductDefinitionCache;
import com.hp.autopassj.core.pdf.ProductDefinitionCacheFactory;
import com.hp.autopassj.core.pdf.ProductDefinitionStore;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.core.pdf.helper.ProductDefinitionUtility;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.core.IPAddressException;
import com.hp.autopassj.ls.ws.AttributeType;
import com.cytalia.licensej.common.Logger;
import com.hp.autopassj.usagehub.domain.AccessType;
import com.hp.autopassj.usagehub.domain.FeatureInfo;
import com.hp.autopassj.usagehub.domain.FeatureType;
import com.hp.autopassj.usagehub.domain.FeatureUsageInfoType;
import com.hp.autopassj.usagehub.domain.License;
import com.hp.autopassj.usagehub.domain.LicenseModelType;
import com.hp.autopassj.usagehub.domain.LicenseUsageType;
import com.hp.autopassj.usagehub.domain.LocationType;
import com.hp.autopassj.usagehub.domain.LockType;
import com.hp.autopassj.usagehub.domain.MachineDetailsType;
import com.hp.autopassj.usagehub.domain.Product;
import com.hp.autopassj.usagehub.domain.ValidityType;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 
 * The class is responsibole for converting.
 * 
 * 
 */
public class ConnectorUtil {

	/**
	 * Package of this class, read once in the static block to pick the message source.
	 */
	private static final Package PACKAGE = ConnectorUtil.class.getPackage();
	/**
	 * MESSAGES and LOG are final but assigned in the static block below rather than inline, so
	 * they are only usable once class initialisation has run that block.
	 */
	private static final MessageImpl MESSAGES;
	private static final Logger LOG;
	private static final String CLASS = ConnectorUtil.class.getName();

	static {
		// The message source is looked up by this class's package, and the logger by its fully
		// qualified class name.
		MESSAGES = MessageFactory.getMessageSource(PACKAGE);
		LOG = Logger.getLogger(CLASS);
	}

	/**
	 * Initialize Machine details
	 */
	public static void initMachineDetails(MachineDetailsType machineDetails) {
		// Fills the caller's MachineDetailsType in place rather than returning a new one, so a
		// failure part way leaves the caller holding a partly filled object.
		Host thisHost = new Host();

		// If IPAddressException is thrown by either host call, the catch swallows it and every
		// field not yet set keeps whatever the caller's object already held; no error reaches the
		// caller.
		try {
			List<InetAddress> inetAddressList = thisHost.getFilteredLocalHostInetAddresses();
			String hostName = thisHost.getHostName();

			machineDetails.setHostname(hostName);

			MachineDetailsType.IpAddressList ipAddressList = new MachineDetailsType.IpAddressList();

			for (InetAddress inetAddress : inetAddressList) {
				ipAddressList.getIpAddresses().add(inetAddress.getHostAddress());
			}

			machineDetails.setIpAddressList(ipAddressList);

			String osName = System.getProperty("os.name");
			String osVersion = System.getProperty("os.version");
			String platform = System.getProperty("os.arch");
			String language = Locale.getDefault().getLanguage();
			String country = Locale.getDefault().getCountry();
			// The time zone is stored as the JVM default zone ID, such as "Europe/Paris", not as a
			// numeric offset.
			String timeZone = TimeZone.getDefault().getID();

			// The operating system is stored as name and version joined by a semicolon. The locale
			// is stored country first, then language, for example "US;en".
			machineDetails.setOperatingSystem(osName + ";" + osVersion);
			machineDetails.setPlatform(platform);
			machineDetails.setLocale(country + ";" + language);
			machineDetails.setTimeZone(timeZone);
		} catch (IPAddressException ipEx) {
			// Do Nothing;
		}
	}

	/**
	 * Converts the Product definition to Usage Hub product structure
	 * 
	 * @param productEvent
	 *            Product object from core -- It doesnt contain client details
	 * @param machineDetails
	 *            Client details
	 * @return Usage Hub Product launch object
	 */
	public static Product createProductFromProductDefinition(ProductEvent productEvent, MachineDetailsType machineDetails) {
		// Builds a new Product from the event's product definition. The definition supplies
		// identity and features, the event itself supplies only the attribute list, and the caller
		// supplies the machine details.
		Product aProduct = new Product();

		// Setting Product Code
		aProduct.setProductId(productEvent.getProductDefinition().getProductCode());
		// Setting Product description
		aProduct.setDescription(productEvent.getProductDefinition().getProductDescription());
		// Seeting Product Version
		aProduct.setVersion(productEvent.getProductDefinition().getProductVersion());

		// Setting Software creator details
		aProduct.setSoftwareCreator(productEvent.getProductDefinition().getSoftwareCreator());
		// Setting Software licensor details
		aProduct.setSoftwareLicensor(productEvent.getProductDefinition().getSoftwareLicensor());

		// One FeatureType is produced per definition feature, in the same order. The numeric
		// feature ID becomes text, so 12 becomes "12". The model is resolved per feature, and for
		// seat-model features this may search the AutopassJ instances and their caches.
		List<Feature> featureList = productEvent.getProductDefinition().getFeatures();
		Product.FeatureList aFeatureList = new Product.FeatureList();

		for (Feature feature : featureList) {
			FeatureType aFeature = new FeatureType();
			aFeature.setFeatureId(String.valueOf(feature.getFeatureID()));
			aFeature.setVersion(feature.getFeatureVersion());
			aFeature.setDescription(feature.getFeatureDescription());
			aFeature.setLicenseModel(dertermineLicenseModelType(feature));
			// Licensable here means explicit. Non-explicit features also get NON_LICENSABLE from
			// dertermineLicenseModelType, so the two fields agree.
			aFeature.setIsLicensable(feature.isExplicit());
			aFeature.setIsClockTamperingDetectionEnabled(feature.isClockTamperingTracked());

			aFeatureList.getFeatures().add(aFeature);
		}
		aProduct.setFeatureList(aFeatureList);

		// The event's attributes use the core web service AttributeType, so each one is copied by
		// name and value into the usage hub AttributeType.
		com.hp.autopassj.ls.ws.Product.AttributeList attributeListFromCoreEvent = productEvent.getAttributeList();
		Product.AttributeList connectorAttributeList = new Product.AttributeList();

		// The attribute list is attached only when the event carries at least one attribute. For a
		// null or empty list the product's attribute list is left unset rather than set to an
		// empty list.
		if (attributeListFromCoreEvent != null && attributeListFromCoreEvent.getAttributes() != null && !attributeListFromCoreEvent.getAttributes().isEmpty()) {
			for (AttributeType coreEventAttributeType : attributeListFromCoreEvent.getAttributes()) {
				com.hp.autopassj.usagehub.domain.AttributeType connectorAttributeType = new com.hp.autopassj.usagehub.domain.AttributeType();
				connectorAttributeType.setName(coreEventAttributeType.getName());
				connectorAttributeType.setValue(coreEventAttributeType.getValue());

				connectorAttributeList.getAttributes().add(connectorAttributeType);
			}
			aProduct.setAttributeList(connectorAttributeList);
		}

		// Machine details are attached as passed in; this method neither fills nor checks them.
		aProduct.setMachineDetails(machineDetails);
		return aProduct;
	}

	/**
	 * For seat-model features, looks the feature up in the capacity and on/off caches kept per
	 * product, and returns SEAT, ON_OFF, or null when neither cache holds it. The cache key is
	 * product code and version joined by a colon, such as "ABC:1.0", and the feature key is built
	 * the same way, such as "12:1.0". Capacity is checked first, so a feature in both caches is
	 * SEAT. getAutopassInstance must find an owning instance and both cache maps must be non-null
	 * for this to complete.
	 */
	private static LicenseModelType dertermineLicenseModelTypeForSeatFeatures(Feature argFeature) {
		// This method is for seat license and determines from the cached
		// capacity and on/off features whether it is SEAT or ON_OFF
		LicenseModelType lmt = null;

		AutopassJ anAutopassJ = getAutopassInstance(argFeature.getFeatureID(), argFeature.getFeatureVersion());

		ProductDefinitionStore productDefinitionStore = ProductDefinitionStore.getInstance();
		ProductDefinition pdf = productDefinitionStore.getProductDefinition(anAutopassJ.getProductDefinitionPath());

		String productId = pdf.getProductCode();
		String productVer = pdf.getProductVersion();
		String cacheKey = productId + ":" + productVer;

		Map<String, Feature> capacityFeatures = AutopassInstanceManager.getInstance().getCapacityFeaturesFromCache(cacheKey);
		Map<String, Feature> onOffFeatures = AutopassInstanceManager.getInstance().getOnOffFeaturesFromCache(cacheKey);

		String key = Integer.toString(argFeature.getFeatureID()) + ":" + argFeature.getFeatureVersion();
		if (capacityFeatures.containsKey(key)) {
			lmt = LicenseModelType.SEAT;
		} else if (onOffFeatures.containsKey(key)) {
			lmt = LicenseModelType.ON_OFF;
		}

		return lmt;
	}

	/**
	 * Chooses a model from the feature description alone, case-insensitively. A description
	 * containing "float" gives FLOATING; failing that, one containing "concurrent" gives
	 * LOCAL_CONCURRENT; anything else gives null. Because "float" is tested first, "Floating
	 * concurrent seats" gives FLOATING. The description must be non-null.
	 */
	private static LicenseModelType determineFloatingBasedLicenseTypeForSeatLicenses(Feature argFeature) {
		// If a feature's flag is seat, that feature may have both Seat licenses
		// or Floating / Concurrent Licenses. This method helps to determine
		// based on the feature description.
		LicenseModelType lmt = null;
		String featureDesc = argFeature.getFeatureDescription();

		if (featureDesc.toLowerCase().contains("float")) {
			lmt = LicenseModelType.FLOATING;
		} else if (featureDesc.toLowerCase().contains("concurrent")) {
			lmt = LicenseModelType.LOCAL_CONCURRENT;
		}

		return lmt;
	}

	/**
	 * Maps a product definition feature to a usage hub model. Non-explicit features are always
	 * NON_LICENSABLE. Explicit ones switch on the numeric license model: codes 1 to 4 map
	 * directly, and 0 is refined as shown below. Any other code leaves the result null, and
	 * callers receive that null unchanged.
	 */
	public static LicenseModelType dertermineLicenseModelType(Feature argFeature) {

		LicenseModelType lmt = null;

		if (!argFeature.isExplicit()) {
			lmt = LicenseModelType.NON_LICENSABLE;
		} else {
			switch (argFeature.getLicenseModel()) {

			// Order matters in case 0: description keywords win over the seat caches, and SEAT is
			// used only when both give null, so case 0 never returns null.
			case 0:
				lmt = determineFloatingBasedLicenseTypeForSeatLicenses(argFeature);
				if (lmt == null) {
					lmt = dertermineLicenseModelTypeForSeatFeatures(argFeature);
					if (lmt == null) {
						lmt = LicenseModelType.SEAT;
					}
				}
				break;

			case 1:
				lmt = LicenseModelType.FLOATING;
				break;

			case 2:
				lmt = LicenseModelType.CONSUMABLE;
				break;

			case 3:
				lmt = LicenseModelType.VUD;
				break;

			case 4:
				lmt = LicenseModelType.LOCAL_CONCURRENT;
				break;

			default:
				break;
			}
		}
		return lmt;
	}

	/**
	 * Converts the License to Usage Hub License structure
	 * 
	 * @param autopassLicense
	 *            Instance of Autopass License object
	 * @param machineDetails
	 *            client details
	 * @return the Usage Hub License object
	 */
	public static License createUsageHubLicenseFromAutoPassLicense(com.hp.autopassj.core.license.License autopassLicense, MachineDetailsType machineDetails) {
		// Assembles a usage hub License field by field from the core license, with each helper
		// below building one nested part. Both the license model lookup and buildLicenseStatus
		// search the AutopassJ instances by the license's feature ID and version.
		License usageHubLicense = new License();

		// ID
		usageHubLicense.setLicenseId(autopassLicense.getLicenseID());

		// Raw Key
		if (autopassLicense.getLicenseFormat() == com.hp.autopassj.core.license.License.LicenseFormat.HPLICENSE) {
			usageHubLicense.setRawKey("<![CDATA[" + autopassLicense.getRawLicense() + "]]>");
			usageHubLicense.setRawKeyContentType("XML");
			usageHubLicense.setKeyType("SafeKey");
		} else {
			usageHubLicense.setRawKey(autopassLicense.getRawLicense());
			usageHubLicense.setKeyType("OvKey4");
		}

		// Raw Key Content Type
		usageHubLicense.setRawKeyContentType("XML");

		// Unit Of Measure
		usageHubLicense.setUnitOfMeasureType(autopassLicense.getUom());

		// Capacity
		usageHubLicense.setCapacity(autopassLicense.getActualCapacityLong());

		// Creation Date
		usageHubLicense.setCreationDate(getCorrectedLongDateValue(autopassLicense.getExtStartDate()));

		// Start Date
		usageHubLicense.setStartDate(getCorrectedLongDateValue(autopassLicense.getExtStartDate()));

		// End Date
		if (autopassLicense.getExtExpiryDate() == 900703L) {
			usageHubLicense.setEndDate(900703L);
		} else
			usageHubLicense.setEndDate(getCorrectedLongDateValue(autopassLicense.getExtExpiryDate()));

		// Duration Days
		usageHubLicense.setDurationDays(new Long(String.valueOf(autopassLicense.getDays())));

		// Validity Type
		usageHubLicense.setValidity(determineValidityType(autopassLicense.getPasswordType()));

		// LTU
		usageHubLicense.setLtu(String.valueOf(autopassLicense.getLTULong()));

		// Grace Period
		usageHubLicense.setGracePeriod(new Long(String.valueOf(autopassLicense.getGracePeriod())));

		// Grace Capacity
		usageHubLicense.setGraceCapacity(new Long(String.valueOf(autopassLicense.getGraceCapacity())));

		// SKU info is set only when a product number exists. getLicensePurpose handles a null
		// number itself by returning the NA value.
		if (autopassLicense.getProductNumber() != null)
			usageHubLicense.setSkuInfo(autopassLicense.getProductNumber());

		// Setting License model Type
		usageHubLicense.setLicenseModel(determineLicenseModelType(autopassLicense.getFeatureID(), autopassLicense.getFeatureVersion(), true, autopassLicense.isIOLicense()));

		// Set Renewable Period
		usageHubLicense.setSubscriptionRenewalPeriod(String.valueOf(autopassLicense.getSubscriptionRenewalPeriod()));

		// Set License Purpose
		usageHubLicense.setLicenseKeyPurpose(getLicensePurpose(autopassLicense));

		// Origin
		usageHubLicense.setOrigin(buildOrigin(autopassLicense));

		// Feature
		usageHubLicense.setFeature(buildFeature(autopassLicense));

		// Constraints
		usageHubLicense.setConstraints(buildConstraints(autopassLicense));

		// Attribute List
		usageHubLicense.setAttributeList(buildAttributeList(autopassLicense));

		// Machine details
		usageHubLicense.setMachineDetails(machineDetails);

		// License Status
		usageHubLicense.setLicenseStatus(buildLicenseStatus(autopassLicense));

		return usageHubLicense;
	}

	/**
	 * Method to return the License purpose for this license.
	 *  
	 * @param autopassLicense
	 * 			the license
	 * 
	 * @return
	 * 		"NA" if productCode is not correct value. else <licnesePurpose>  
	 */
	private static String getLicensePurpose(com.hp.autopassj.core.license.License autopassLicense) {
		// Derives the purpose from the product number's part after a single underscore. A null
		// number, or one that does not split into exactly two parts such as "ABC" or "A_B_C",
		// gives the NA value. Otherwise the suffix is compared with the toString() of
		// LicensePurposeEnumerator constants. P gives P's value alone, while H, C, D, T1, T2 or T3
		// give the NP value, a colon, then that constant's value. A two-part number with any other
		// suffix gives an empty string.
		StringBuilder purposeStr = new StringBuilder();
		
		String productCode = autopassLicense.getProductNumber();
		String[] productCodeTokens = productCode == null ? new String[0] : productCode.split("_");
		
		if (productCodeTokens.length == 2) {
			if (productCodeTokens[1].equals(LicensePurposeEnumerator.P.toString())) {
				purposeStr.append(LicensePurposeEnumerator.P.value());
			} else if (productCodeTokens[1].equals(LicensePurposeEnumerator.H.toString())) {
				purposeStr.append(LicensePurposeEnumerator.NP.value()).append(":").append(LicensePurposeEnumerator.H.value());
			} else if (productCodeTokens[1].equals(LicensePurposeEnumerator.C.toString())) {
				purposeStr.append(LicensePurposeEnumerator.NP.value()).append(":").append(LicensePurposeEnumerator.C.value());
			} else if (productCodeTokens[1].equals(LicensePurposeEnumerator.D.toString())) {
				purposeStr.append(LicensePurposeEnumerator.NP.value()).append(":").append(LicensePurposeEnumerator.D.value());
			} else if (productCodeTokens[1].equals(LicensePurposeEnumerator.T1.toString())) {
				purposeStr.append(LicensePurposeEnumerator.NP.value()).append(":").append(LicensePurposeEnumerator.T1.value());
			} else if (productCodeTokens[1].equals(LicensePurposeEnumerator.T2.toString())) {
				purposeStr.append(LicensePurposeEnumerator.NP.value()).append(":").append(LicensePurposeEnumerator.T2.value());
			} else if (productCodeTokens[1].equals(LicensePurposeEnumerator.T3.toString())) {
				purposeStr.append(LicensePurposeEnumerator.NP.value()).append(":").append(LicensePurposeEnumerator.T3.value());
			}
		} else {
			purposeStr.append(LicensePurposeEnumerator.NA.value());
		}
		
		return purposeStr.toString();
	}

	/**
	 * Builds the status flags from the license, its owning AutopassJ instance and the current
	 * clock. Expired is simply the negation of LicenseUtility.validateExpDate.
	 */
	private static License.LicenseStatus buildLicenseStatus(com.hp.autopassj.core.license.License autopassLicense) {
		License.LicenseStatus licStatus = new License.LicenseStatus();

		// Expired
		licStatus.setIsExpired(!LicenseUtility.validateExpDate(autopassLicense));

		// When no AutopassJ instance holds the feature, the blacklist and tamper checks are
		// skipped and those flags keep their defaults.
		AutopassJ apj = getAutopassInstance(autopassLicense.getFeatureID(), autopassLicense.getFeatureVersion());

		if (apj != null) {
			// BlackListed
			List<String> allBLLicense = apj.getAllBlackListedLicenseKeys();

			if (allBLLicense != null) {
				// Blacklisting needs an exact match of the raw license text against one of the
				// instance's blacklisted keys.
				if (allBLLicense.contains(autopassLicense.getRawLicense()))
					licStatus.setIsBlacklisted(true);
			}

			// getting the tampered license
			List<com.hp.autopassj.core.license.License> allClockTamperedLics = null;

			try {
				// The query uses a fresh wildcarded lock. If it throws AutopassJException the list
				// stays null and no license is marked tampered.
				allClockTamperedLics = apj.getAllClockTamperedLicenseKeys(getWildCardedLock());
			} catch (AutopassJException aE) {
				// Treated as no clock tampered licenses
			}

			if (allClockTamperedLics != null) {
				// a tampered license of the same feature marks this license as tampered
				for (com.hp.autopassj.core.license.License clockTamperedLic : allClockTamperedLics) {
					// Only the feature ID is compared, not the version, so a tampered license for
					// another version of the same feature also sets the flag.
					if (clockTamperedLic.getFeatureID() == autopassLicense.getFeatureID()) {
						licStatus.setIsTampered(true);
					}
				}
			}
		}

		// is Activated
		if ((autopassLicense.getExtStartDate() * 1000l) <= System.currentTimeMillis()
				&& ((autopassLicense.getExtExpiryDate() * 1000l) >= System.currentTimeMillis() || autopassLicense.getExtExpiryDate() == 900703L)
				&& autopassLicense.isValid() && licStatus.isIsTampered() == false
				&& licStatus.isIsBlacklisted() == false) {
			// Activation needs all of these: start times 1000 at or before now; expiry times 1000
			// at or after now, or expiry equal to 900703; isValid true; and the license neither
			// tampered nor blacklisted. The factor of 1000 compares the extended dates against
			// milliseconds. This block must stay after the blacklist and tamper checks, because it
			// reads the flags they set.
			licStatus.setIsActivated(true);
		}

		// Is IO valid
		if (autopassLicense.isIOLicense()) {
			// IO validity is only ever set to true, so for non-IO licenses it keeps its default.
			// Lock validity is then set to true for every license, with no check.
			licStatus.setIsIOValid(true);
		}
		// License locked
		licStatus.setIsLockValid(true);

		return licStatus;
	}

	/**
	 * Scans every registered AutopassJ instance for a feature with the given ID and version. The
	 * break leaves only the inner feature loop, so scanning goes on, and when several instances
	 * hold the feature the last one in list order is returned. Returns null when none match, and
	 * argFeatureVersion must be non-null.
	 */
	public static AutopassJ getAutopassInstance(int argFeatureId, String argFeatureVersion) {
		List<AutopassJ> autopassJInstances = AutopassInstanceManager.getInstance().getAllAutopassInstances();
		AutopassJ autopassJToUse = null;

		for (AutopassJ autopassJ : autopassJInstances) {

			List<Feature> featureList = autopassJ.getAllFeatures();

			for (Feature feature : featureList) {
				if (argFeatureId == feature.getFeatureID()
						&& argFeatureVersion.equals(feature.getFeatureVersion())) {
					autopassJToUse = autopassJ;
					break;
				}
			}
		}
		
		// As a side effect, when the matched instance's product definition has at least one
		// explicit floating feature, that instance's license model is set to 7. Every later user
		// of the instance sees this change.
		if (autopassJToUse != null) {
			ProductDefinition productDefinition = ConfigurationManager.getProductDefinitionStore().getProductDefinition(autopassJToUse.getProductDefinitionPath());
			HashSet<com.hp.autopassj.core.Feature> floatingFeatures = ProductDefinitionUtility.getExplicitFloatingFeature(productDefinition);
			if(floatingFeatures != null && floatingFeatures.size() > 0) {
				//We have floating features in that product.
				autopassJToUse.setLicenseModel(7);
			}
		}

		return autopassJToUse;
	}

	/**
	 * Builds a minimal MachineDetailsType from the license's lock data. The host ID goes into the
	 * hostname field and all license IP addresses are added, while OS, platform, locale and time
	 * zone stay unset.
	 */
	public static MachineDetailsType getMachineDetails(com.hp.autopassj.core.license.License license) {
		MachineDetailsType mdType = new MachineDetailsType();
		mdType.setHostname(license.getHostID());

		MachineDetailsType.IpAddressList ipList = new MachineDetailsType.IpAddressList();
		ipList.getIpAddresses().addAll(license.getIpAddresses());
		mdType.setIpAddressList(ipList);

		return mdType;
	}

	/**
	 * Turns every license attribute into an optional attribute whose value is the whole value
	 * list's toString, so a key with values a and b gets "[a, b]". buildAttributeList keeps only
	 * the first value instead.
	 */
	public static FeatureInfo.AttributeList getOptionalAttributes(com.hp.autopassj.core.license.License license) {
		List<com.hp.autopassj.usagehub.domain.AttributeType> optionalAttributes = new ArrayList<com.hp.autopassj.usagehub.domain.AttributeType>();

		for (Map.Entry<String, List<String>> entry : license.getAttibuteList().entrySet()) {
			com.hp.autopassj.usagehub.domain.AttributeType attribType = new com.hp.autopassj.usagehub.domain.AttributeType();
			attribType.setName(entry.getKey());
			attribType.setValue(entry.getValue().toString());

			optionalAttributes.add(attribType);
		}

		FeatureInfo.AttributeList attributeList = new FeatureInfo.AttributeList();
		attributeList.getOptionalAttributes().addAll(optionalAttributes);

		return attributeList;
	}

	/**
	 * Gathers the six constraint groups. Each builder reads a different part of the license and
	 * none reads another's output.
	 */
	private static License.Constraints buildConstraints(com.hp.autopassj.core.license.License autopassLicense) {
		License.Constraints constraints = new License.Constraints();

		constraints.setOverrides(buildOverrides(autopassLicense.getOverridesLicenseList()));
		constraints.setDependsOn(buildDependsOn(autopassLicense.getDependsOnLicenseList()));
		constraints.setLocationList(buildLocationList(autopassLicense));
		constraints.setLockList(buildLockList(autopassLicense));
		constraints.setHostList(buildHostList(autopassLicense));
		constraints.setSupportedOSList(buildSupportedOSList(autopassLicense.getSupportedOS()));

		return constraints;
	}

	/**
	 * Copies the supported OS names in order; addAll throws NullPointerException if the license
	 * returns null instead of a list.
	 */
	private static License.Constraints.SupportedOSList buildSupportedOSList(ArrayList<String> supportedOS) {
		License.Constraints.SupportedOSList supportedOSList = new License.Constraints.SupportedOSList();
		List<String> supportedOSes = supportedOSList.getSupportedOS();
		supportedOSes.addAll(supportedOS);
		return supportedOSList;
	}

	/**
	 * Allowed and blocked machines share one host list. Allowed entries come first, marked ALLOW,
	 * then blocked ones marked BLOCK, so a name in both lists appears twice with different access.
	 */
	private static License.Constraints.HostList buildHostList(com.hp.autopassj.core.license.License autopassLicense) {
		License.Constraints.HostList hostList = new License.Constraints.HostList();
		List<License.Constraints.HostList.Host> hosts = hostList.getHost();

		buildHostsAllowed(hosts, autopassLicense.getMachinesAllowed());
		buildHostsBlocked(hosts, autopassLicense.getMachinesBlocked());
		return hostList;
	}

	private static void buildHostsAllowed(List<License.Constraints.HostList.Host> hosts, ArrayList<String> machinesAllowed) {
		for (String machineAllowed : machinesAllowed) {
			License.Constraints.HostList.Host host = new License.Constraints.HostList.Host();
			host.setName(machineAllowed);
			host.setAccess(AccessType.ALLOW);
			hosts.add(host);
		}
	}

	private static void buildHostsBlocked(List<License.Constraints.HostList.Host> hosts, ArrayList<String> machinesBlocked) {
		for (String machineBlocked : machinesBlocked) {
			License.Constraints.HostList.Host host = new License.Constraints.HostList.Host();
			host.setName(machineBlocked);
			host.setAccess(AccessType.BLOCK);
			hosts.add(host);
		}
	}

	/**
	 * Adds ip address, hostid, deviceids, cloud ids, and mac address to Usage
	 * hub Lock list. First the list of the Autopass license is checked, if it
	 * is empty, the single id is used.
	 * 
	 * @param autopassLicense
	 * @return the Usage Hub lock list
	 */
	private static License.Constraints.LockList buildLockList(com.hp.autopassj.core.license.License autopassLicense) {
		License.Constraints.LockList lockList = new License.Constraints.LockList();
		List<License.Constraints.LockList.Lock> locks = lockList.getLock();

		// IP Addresses
		ArrayList<String> ipAddressesList = new ArrayList<String>();
		// The single value is used only when non-null and not blank, so " " adds no lock. The same
		// list-or-single choice is repeated below for host IDs, device IDs, cloud IDs and MAC
		// addresses. That is also the order in which lock kinds appear in the result.
		if (autopassLicense.getIpAddresses().size() == 0) {
			if (autopassLicense.getIPAddress() != null && autopassLicense.getIPAddress().trim().length() > 0) {
				ipAddressesList = new ArrayList<String>();
				ipAddressesList.add(autopassLicense.getIPAddress());
			}
		} else {
			// The license's own list is handed to buildIPLocks, which only reads it.
			ipAddressesList = autopassLicense.getIpAddresses();
		}
		buildIPLocks(locks, ipAddressesList);

		// Host IDs
		ArrayList<String> hostAddresssList = new ArrayList<String>();
		if (autopassLicense.getHostIDs().size() == 0) {
			if (autopassLicense.getHostID() != null && autopassLicense.getHostID().trim().length() > 0) {
				hostAddresssList = new ArrayList<String>();
				hostAddresssList.add(autopassLicense.getHostID());
			}
		} else {
			hostAddresssList = autopassLicense.getHostIDs();
		}
		buildHostLocks(locks, hostAddresssList);

		// Device IDs
		ArrayList<String> deviceList = new ArrayList<String>();
		if (autopassLicense.getDeviceIDs().size() == 0) {
			if (autopassLicense.getDeviceID() != null && autopassLicense.getDeviceID().trim().length() > 0) {
				deviceList = new ArrayList<String>();
				deviceList.add(autopassLicense.getDeviceID());
			}
		} else {
			deviceList = autopassLicense.getDeviceIDs();
		}
		buildDeviceLocks(locks, deviceList);

		// Cloud IDs
		ArrayList<String> cloudList = new ArrayList<String>();
		if (autopassLicense.getCloudIDs().size() == 0) {
			if (autopassLicense.getCloudID() != null && autopassLicense.getCloudID().trim().length() > 0) {
				cloudList = new ArrayList<String>();
				cloudList.add(autopassLicense.getCloudID());
			}
		} else {
			cloudList = autopassLicense.getCloudIDs();
		}
		buildCloudLocks(locks, cloudList);

		// Mac Address
		ArrayList<String> macList = new ArrayList<String>();
		if (autopassLicense.getMacAdds().size() == 0) {
			if (autopassLicense.getMACAdd() != null && autopassLicense.getMACAdd().trim().length() > 0) {
				macList = new ArrayList<String>();
				macList.add(autopassLicense.getMACAdd());
			}
		} else {
			macList = autopassLicense.getMacAdds();
		}
		buildMacAddressLocks(locks, macList);

		return lockList;
	}

	/**
	 * Each lock builder appends one Lock per value with its fixed LockType, in input order. All
	 * five kinds go into the same list in turn.
	 */
	private static void buildIPLocks(List<License.Constraints.LockList.Lock> locks, ArrayList<String> ipAddresses) {
		for (String ipAddress : ipAddresses) {
			License.Constraints.LockList.Lock lock = new License.Constraints.LockList.Lock();
			lock.setLockType(LockType.IP_ADDRESS);
			lock.setValue(ipAddress);
			locks.add(lock);
		}
	}

	private static void buildHostLocks(List<License.Constraints.LockList.Lock> locks, ArrayList<String> hostIds) {
		for (String hostId : hostIds) {
			License.Constraints.LockList.Lock lock = new License.Constraints.LockList.Lock();
			lock.setLockType(LockType.HOST_NAME);
			lock.setValue(hostId);
			locks.add(lock);
		}
	}

	private static void buildDeviceLocks(List<License.Constraints.LockList.Lock> locks, ArrayList<String> deviceIDs) {
		for (String deviceId : deviceIDs) {
			License.Constraints.LockList.Lock lock = new License.Constraints.LockList.Lock();
			lock.setLockType(LockType.DEVICE_ID);
			lock.setValue(deviceId);
			locks.add(lock);
		}
	}

	private static void buildCloudLocks(List<License.Constraints.LockList.Lock> locks, ArrayList<String> cloudIDs) {
		for (String cloudId : cloudIDs) {
			License.Constraints.LockList.Lock lock = new License.Constraints.LockList.Lock();
			lock.setLockType(LockType.CLOUD_ID);
			lock.setValue(cloudId);
			locks.add(lock);
		}
	}

	/**
	 * MAC address locks are appended last, after IP, host, device and cloud locks.
	 */
	private static void buildMacAddressLocks(List<License.Constraints.LockList.Lock> locks, ArrayList<String> macAdds) {
		for (String macAdd : macAdds) {
			License.Constraints.LockList.Lock lock = new License.Constraints.LockList.Lock();
			lock.setLockType(LockType.MAC_ADDRESS);
			lock.setValue(macAdd);
			locks.add(lock);
		}
	}

	/**
	 * Countries, then regions, then continents are appended to one list, each tagged with its
	 * LocationType.
	 */
	private static License.Constraints.LocationList buildLocationList(com.hp.autopassj.core.license.License autopassLicense) {
		License.Constraints.LocationList locationList = new License.Constraints.LocationList();
		List<License.Constraints.LocationList.Location> locations = locationList.getLocation();
		buildLocationCountries(locations, autopassLicense.getCountries());
		buildLocationRegions(locations, autopassLicense.getRegions());
		buildLocationContinents(locations, autopassLicense.getContinents());
		return locationList;
	}

	private static void buildLocationCountries(List<License.Constraints.LocationList.Location> locations, ArrayList<String> countries) {
		for (String country : countries) {
			License.Constraints.LocationList.Location location = new License.Constraints.LocationList.Location();
			location.setName(country);
			location.setType(LocationType.COUNTRY);
			locations.add(location);
		}
	}

	private static void buildLocationRegions(List<License.Constraints.LocationList.Location> locations, ArrayList<String> regions) {
		for (String region : regions) {
			License.Constraints.LocationList.Location location = new License.Constraints.LocationList.Location();
			location.setName(region);
			location.setType(LocationType.REGION);
			locations.add(location);
		}
	}

	private static void buildLocationContinents(List<License.Constraints.LocationList.Location> locations, ArrayList<String> continents) {
		for (String continent : continents) {
			License.Constraints.LocationList.Location location = new License.Constraints.LocationList.Location();
			location.setName(continent);
			location.setType(LocationType.CONTINENT);
			locations.add(location);
		}
	}

	/**
	 * DependsOn and Overrides both copy license ID strings as given, in order, keeping duplicates.
	 */
	private static License.Constraints.DependsOn buildDependsOn(ArrayList<String> dependsOnLicenseList) {
		License.Constraints.DependsOn dependsOn = new License.Constraints.DependsOn();
		List<String> dependsOnList = dependsOn.getLicenseID();
		dependsOnList.addAll(dependsOnLicenseList);
		return dependsOn;
	}

	private static License.Constraints.Overrides buildOverrides(ArrayList<String> overridesLicenseList) {
		License.Constraints.Overrides overrides = new License.Constraints.Overrides();
		List<String> overridesList = overrides.getLicenseID();
		overridesList.addAll(overridesLicenseList);
		return overrides;
	}

	/**
	 * The feature ID becomes text. The version goes through String.valueOf, which gives "null" for
	 * a null version.
	 */
	private static License.Feature buildFeature(com.hp.autopassj.core.license.License autopassLicense) {
		License.Feature feature = new License.Feature();
		feature.setId(String.valueOf(autopassLicense.getFeatureID()));
		feature.setVersion(String.valueOf(autopassLicense.getFeatureVersion()));
		return feature;
	}

	/**
	 * Resolves the model through the owning instance's product definition cache. If the instance,
	 * factory, store, definition, cache or feature is missing at any step, the result is SEAT. A
	 * found feature that is not explicit gives NON_LICENSABLE. An explicit one goes to
	 * dertermineLicenseModelType, which can still return null for an unknown model code.
	 */
	public static LicenseModelType determineLicenseModelTypeByFeature(int featureId, String featureVersion) {

		AutopassJ anAutopassJ = getAutopassInstance(featureId, featureVersion);

		if (anAutopassJ != null) {
			ProductDefinitionCacheFactory productDefinitionCacheFactory = ProductDefinitionCacheFactory.getInstance();

			if (productDefinitionCacheFactory != null) {
				ProductDefinitionStore productDefinitionStore = ProductDefinitionStore.getInstance();

				if (productDefinitionStore != null) {
					ProductDefinition productDefinition = productDefinitionStore.getProductDefinition(anAutopassJ.getProductDefinitionPath());

					if (productDefinition != null) {
						ProductDefinitionCache productDefinitionCache = productDefinitionCacheFactory.getProductDefinitionCache(productDefinition);

						if (productDefinitionCache != null) {
							Feature feature = productDefinitionCache.getFeature(featureId, featureVersion);

							if (feature != null) {
								if (feature.isExplicit()) {
									return dertermineLicenseModelType(feature);
								} else {
									return LicenseModelType.NON_LICENSABLE;
								}
							}
						}
					}
				}
			}
		}
		return LicenseModelType.SEAT;
	}

	/**
	 * Uses the same lookup chain as determineLicenseModelTypeByFeature, but takes the explicit
	 * check from the caller's flags: NON_LICENSABLE comes back directly only when both isIOLicense
	 * and isExplicit are false. A found feature goes to dertermineLicenseModelType, which still
	 * returns NON_LICENSABLE for non-explicit features, and any missing link gives SEAT.
	 * createUsageHubLicenseFromAutoPassLicense passes true for isExplicit, so from there the
	 * lookup always runs.
	 */
	public static LicenseModelType determineLicenseModelType(int featureId, String featureVersion, boolean isExplicit, boolean isIOLicense) {
		if (isIOLicense || isExplicit) {
			AutopassJ anAutopassJ = getAutopassInstance(featureId, featureVersion);
			LicenseModelType licenseModel = null;

			if (anAutopassJ != null) {
				ProductDefinitionCacheFactory productDefinitionCacheFactory = ProductDefinitionCacheFactory.getInstance();

				if (productDefinitionCacheFactory != null) {
					ProductDefinitionStore productDefinitionStore = ProductDefinitionStore.getInstance();

					if (productDefinitionStore != null) {
						ProductDefinition productDefinition = productDefinitionStore.getProductDefinition(anAutopassJ.getProductDefinitionPath());

						if (productDefinition != null) {
							ProductDefinitionCache productDefinitionCache = productDefinitionCacheFactory.getProductDefinitionCache(productDefinition);

							if (productDefinitionCache != null) {
								Feature feature = productDefinitionCache.getFeature(featureId, featureVersion);

								if (feature != null) {
									return dertermineLicenseModelType(feature);

								}
							}
						}
					}
				}
			}
		} else {
			return LicenseModelType.NON_LICENSABLE;
		}

		return LicenseModelType.SEAT;
	}

	/**
	 * Maps a code to a model using the same numbering as dertermineLicenseModelType, so 4 gives
	 * LOCAL_CONCURRENT. Code 0 gets no description or cache refinement, and any other code, such
	 * as 7 or -1, gives NON_LICENSABLE instead of null.
	 */
	public static LicenseModelType determineLicenseModelType(int licenseModelType) {
		switch (licenseModelType) {
		case 0:
			return LicenseModelType.SEAT;

		case 1:
			return LicenseModelType.FLOATING;

		case 2:
			return LicenseModelType.CONSUMABLE;

		case 3:
			return LicenseModelType.VUD;

		case 4:
			return LicenseModelType.LOCAL_CONCURRENT;
		}
		return LicenseModelType.NON_LICENSABLE;
	}

	/**
	 * Any password type outside 0 to 3 becomes OTHER rather than failing.
	 */
	private static ValidityType determineValidityType(int passwordType) {
		switch (passwordType) {
		case 0:
			return ValidityType.INSTANT_ON;

		case 1:
			return ValidityType.PERMANENT;

		case 2:
			return ValidityType.TEMPORARY;

		case 3:
			return ValidityType.EVALUATION;
		}
		return ValidityType.OTHER;
	}

	/**
	 * Takes order and user from one underscore-separated string: the cluster info for OVKEY4
	 * licenses, the system field otherwise. When that string is null, user and order ID stay
	 * unset, but system, purpose and SAID are still copied.
	 */
	public static License.Origin buildOrigin(com.hp.autopassj.core.license.License autopassLicense) {
		License.Origin origin = new License.Origin();
		String orderIdAndUserStr = null;

		if (autopassLicense.getLicenseFormat() == com.hp.autopassj.core.license.License.LicenseFormat.OVKEY4) {
			orderIdAndUserStr = autopassLicense.getClusterInfo();
		} else {
			orderIdAndUserStr = autopassLicense.getSystem();
		}

		if (orderIdAndUserStr != null) {
			String[] orderIdAndUser = orderIdAndUserStr.split("_");
			// User
			if (autopassLicense.getUserName() != null && autopassLicense.getUserName().trim().length() > 0) {
				origin.setUser(autopassLicense.getUserName());
			} else if (orderIdAndUser.length > 1) {
				origin.setUser(orderIdAndUser[orderIdAndUser.length - 1]);
			} else {
				origin.setUser(orderIdAndUserStr);
			}

			// Order ID
			if (autopassLicense.getOrderID() != null && autopassLicense.getOrderID().trim().length() > 0) {
				origin.setOrderID(autopassLicense.getOrderID());
			} else {
				// Without a non-blank order ID, all tokens but the last are rejoined with
				// underscores: "123_456_user1" gives orderIDLen 2 and order ID "123_456". With a
				// single token orderIDLen is 0 and the whole string becomes the order ID, so "abc"
				// serves as both user and order ID.
				int orderIDLen = orderIdAndUser.length - 1;
				if (orderIDLen > 0) {
					StringBuffer strOrderID = new StringBuffer();
					for (int count = 0; count < orderIDLen; count++) {
						strOrderID.append(orderIdAndUser[count]);
						if (count != orderIDLen - 1) {
							strOrderID.append("_");
						}
					}
					origin.setOrderID(strOrderID.toString());
				} else {
					origin.setOrderID(orderIdAndUserStr);
				}
			}
		}

		// System
		origin.setSystem(autopassLicense.getSystem());
		// Purpose
		origin.setPurpose(autopassLicense.getPurpose());
		// SAID
		origin.setSAID(autopassLicense.getSAID());

		return origin;
	}

	private static License.AttributeList buildAttributeList(com.hp.autopassj.core.license.License autopassLicense) {
		License.AttributeList attributeList = new License.AttributeList();
		Map<String, List<String>> autopassAttributeList = autopassLicense.getAttibuteList();
		List<com.hp.autopassj.usagehub.domain.AttributeType> usageHubAttributeList = attributeList.getAttributes();

		for (Map.Entry<String, List<String>> autopassAttributePair : autopassAttributeList.entrySet()) {
			String autopassAttributeKey = autopassAttributePair.getKey();
			List<String> autopassAttributeValueList = autopassAttributePair.getValue();

			// Each key will have one value
			com.hp.autopassj.usagehub.domain.AttributeType attribute =
					new com.hp.autopassj.usagehub.domain.AttributeType();
			attribute.setName(autopassAttributeKey);
			// Only the first value of each key is kept and any others are dropped. A key whose
			// value list is empty makes get(0) throw IndexOutOfBoundsException.
			attribute.setValue(autopassAttributeValueList.get(0));
			usageHubAttributeList.add(attribute);
		}

		return attributeList;
	}

	/**
	 * Not implemented, always returns null.
	 * 
	 * @param featureInfo
	 * @param machineDetails
	 * @return null
	 * 
	 */
	public static FeatureInfo createUsageHubFeatureInfoFromAutoPassFeatureInfo(com.hp.autopassj.core.productdefinition.FeatureInfo featureInfo,
			MachineDetailsType machineDetails) {
		return null;
	}

	/**
	 * Right-pads the decimal digits with zeros up to 13 digits, so a 10-digit value is scaled by
	 * 1000: 1500000000 becomes 1500000000000. A shorter value is padded further, so 12345 becomes
	 * 1234500000000. Values of 13 or more digits, and 900703, come back unchanged, and 0 stays 0.
	 */
	public static long getCorrectedLongDateValue(long dateToCorrect) {
		String dateInStr = Long.toString(dateToCorrect);

		if (dateInStr.length() < 13 && dateToCorrect != 900703L) {
			int startLen = dateInStr.length();
			for (int i = 0; i < (13 - startLen); i++)
				dateInStr += "0";
			return Long.valueOf(dateInStr);
		} else {
			return dateToCorrect;
		}
	}

	/**
	 * Returns the smaller of two expiry values, treating an existing 0 as unset so that the new
	 * value is taken. Unlike getLastExpiryDate, 900703 gets no special handling and is compared as
	 * a plain number. A new value of 0 is returned whenever the existing value is positive.
	 */
	public static long getFirstExpiryDate(long argExistingDate, long argNewDate) {
		if (argExistingDate == 0) {
			return argNewDate;
		}

		if (argExistingDate > argNewDate) {
			return argNewDate;
		} else {
			return argExistingDate;
		}
	}

	/**
	 * Returns the later of two expiry values, with an existing 0 meaning unset. 900703 on either
	 * side wins, so (1500000000000, 900703) gives 900703 even though it is numerically smaller.
	 */
	public static long getLastExpiryDate(long argExistingDate, long argNewDate) {
		if (argExistingDate == 0) {
			return argNewDate;
		}

		if (argExistingDate == 900703L || argNewDate == 900703L) {
			return 900703L;
		}

		if (argExistingDate > argNewDate) {
			return argExistingDate;
		} else {
			return argNewDate;
		}
	}

	/**
	 * Gives the same result as Math.min for the two long values.
	 */
	public static long findMinimum(long fistValue, long secondValue) {
		if (fistValue > secondValue) {
			return secondValue;
		} else {
			return fistValue;
		}
	}

	/**
	 * Gives the same result as Math.max for the two long values.
	 */
	public static long findMaximum(long fistValue, long secondValue) {
		if (fistValue > secondValue) {
			return fistValue;
		} else {
			return secondValue;
		}
	}

	/**
	 * Builds a new Lock with keys 1, 2, 4, 8 and 16 set to the values shown; buildLicenseStatus
	 * passes it to getAllClockTamperedLicenseKeys. Each call creates a fresh Lock, so one caller's
	 * changes cannot reach another.
	 */
	public final static Lock getWildCardedLock() {
		Lock lck = new Lock();
		lck.putValue(1, "*.*.*.*");
		lck.putValue(2, "any");
		lck.putValue(4, "any");
		lck.putValue(8, "any");
		lck.putValue(16, "any");
		return lck;
	}

	// LicenseUsageType methods

	public static List<LicenseUsageType> createLicenseUsageTypeListFromCoreLicense(
			FeatureUsageInfoType featUseInfo,
			List<com.hp.autopassj.core.license.License> coreLicenses) {
		// Builds one LicenseUsageType per core license, in the same order, and an empty license
		// list gives an empty result. The figures in featUseInfo cover the whole feature and are
		// copied unchanged into every entry, so summing them across entries counts them once per
		// license.
		List<LicenseUsageType> licenseUsageTypeList = new ArrayList<LicenseUsageType>(); 

		for (com.hp.autopassj.core.license.License coreLicense : coreLicenses) {
			LicenseUsageType licenseUsageType = new LicenseUsageType();
			licenseUsageType.setLicenseID(coreLicense.getLicenseID());
			licenseUsageType.setAttributeList(buildLicenseUsageTypeAttributeList(coreLicense));
			licenseUsageType.setLockList(buildLicenseUsageTypeLockList(coreLicense));
			licenseUsageType.setAvgUsage(featUseInfo.getAvgUsage());
			licenseUsageType.setMaxRequestedCapacity(featUseInfo.getMaxRequestedCapacity());
			licenseUsageType.setMinUsage(featUseInfo.getMinUsage());
			licenseUsageType.setNumRejectedRequests(featUseInfo.getNumRejectedRequests());
			licenseUsageType.setOverageAllowedCapacity(featUseInfo.getOverageAllowedCapacity());
			licenseUsageType.setOverageCapacity(featUseInfo.getOverageCapacity());
			licenseUsageType.setPeakUsage(featUseInfo.getPeakUsage());
			licenseUsageType.setTotalRequests(featUseInfo.getTotalRequests());
			licenseUsageType.setUsedCapacity(featUseInfo.getUsedCapacity());

			licenseUsageTypeList.add(licenseUsageType);
		}
		return licenseUsageTypeList;
	}

	/**
	 * Unlike buildLockList, only the list getters are read, with no fallback to the single IP,
	 * host, device, cloud or MAC value. A license that carries only single values therefore gets
	 * an empty lock list here.
	 */
	private static LicenseUsageType.LockList buildLicenseUsageTypeLockList(com.hp.autopassj.core.license.License coreLicense) {
		LicenseUsageType.LockList lockList = new LicenseUsageType.LockList();
		List<LicenseUsageType.LockList.Lock> locks = lockList.getLock();

		buildLicenseUsageTypeIPLocks(locks, coreLicense.getIpAddresses());
		buildLicenseUsageTypeHostLocks(locks, coreLicense.getHostIDs());
		buildLicenseUsageTypeDeviceLocks(locks, coreLicense.getDeviceIDs());
		buildLicenseUsageTypeCloudLocks(locks, coreLicense.getCloudIDs());
		buildLicenseUsageTypeMacAddressLocks(locks, coreLicense.getMacAdds());

		return lockList;
	}

	private static void buildLicenseUsageTypeMacAddressLocks(List<LicenseUsageType.LockList.Lock> locks, ArrayList<String> macAdds) {
		for (String macAdd : macAdds) {
			LicenseUsageType.LockList.Lock lock = new LicenseUsageType.LockList.Lock();
			lock.setType(LockType.MAC_ADDRESS);
			lock.setValue(macAdd);
			locks.add(lock);
		}
	}

	private static void buildLicenseUsageTypeCloudLocks(List<LicenseUsageType.LockList.Lock> locks, ArrayList<String> cloudIDs) {
		for (String cloudId : cloudIDs) {
			LicenseUsageType.LockList.Lock lock = new LicenseUsageType.LockList.Lock();
			lock.setType(LockType.CLOUD_ID);
			lock.setValue(cloudId);
			locks.add(lock);
		}
	}

	private static void buildLicenseUsageTypeDeviceLocks(List<LicenseUsageType.LockList.Lock> locks, ArrayList<String> deviceIDs) {
		for (String deviceId : deviceIDs) {
			LicenseUsageType.LockList.Lock lock = new LicenseUsageType.LockList.Lock();
			lock.setType(LockType.DEVICE_ID);
			lock.setValue(deviceId);
			locks.add(lock);
		}		
	}

	private static void buildLicenseUsageTypeHostLocks(List<LicenseUsageType.LockList.Lock> locks, ArrayList<String> hostIds) {
		for (String hostId : hostIds) {
			LicenseUsageType.LockList.Lock lock = new LicenseUsageType.LockList.Lock();
			lock.setType(LockType.HOST_NAME);
			lock.setValue(hostId);
			locks.add(lock);
		}
	}

	private static void buildLicenseUsageTypeIPLocks(List<LicenseUsageType.LockList.Lock> locks, ArrayList<String> ipAddresses) {
		for (String ipAddress : ipAddresses) {
			LicenseUsageType.LockList.Lock lock = new LicenseUsageType.LockList.Lock();
			lock.setType(LockType.IP_ADDRESS);
			lock.setValue(ipAddress);
			locks.add(lock);
		}
	}

	/**
	 * Same conversion as buildAttributeList but into LicenseUsageType's list type: only the first
	 * value per key is kept, and an empty value list throws.
	 */
	public static LicenseUsageType.AttributeList buildLicenseUsageTypeAttributeList(com.hp.autopassj.core.license.License coreLicense) {
		LicenseUsageType.AttributeList attributeList = new LicenseUsageType.AttributeList();
		Map<String, List<String>> autopassAttributeList = coreLicense.getAttibuteList();
		List<com.hp.autopassj.usagehub.domain.AttributeType> usageHubAttributeList = attributeList.getAttributes();

		for (Map.Entry<String, List<String>> autopassAttributePair : autopassAttributeList.entrySet()) {
			String autopassAttributeKey = autopassAttributePair.getKey();
			List<String> autopassAttributeValueList = autopassAttributePair.getValue();

			// Each key will have one value
			com.hp.autopassj.usagehub.domain.AttributeType attribute =
					new com.hp.autopassj.usagehub.domain.AttributeType();
			attribute.setName(autopassAttributeKey);
			attribute.setValue(autopassAttributeValueList.get(0));
			usageHubAttributeList.add(attribute);
		}

		return attributeList;
	}

	/**
	 * Splits date2 minus date1 across every TimeUnit from DAYS down to NANOSECONDS, with each unit
	 * taking the whole count that fits and passing the rest down. For 90061001 ms the map holds
	 * DAYS 1, HOURS 1, MINUTES 1, SECONDS 1, MILLISECONDS 1, MICROSECONDS 0 and NANOSECONDS 0. The
	 * LinkedHashMap keeps that largest-first order. If date2 is earlier, every nonzero part is
	 * negative, since convert truncates toward zero.
	 */
	public static Map<TimeUnit,Long> computeDiff(Date date1, Date date2) {

		long diffInMilliSeconds = date2.getTime() - date1.getTime();

		// create the list, largest unit first
		List<TimeUnit> units = new ArrayList<TimeUnit>(EnumSet.allOf(TimeUnit.class));
		// EnumSet iterates in declaration order, NANOSECONDS up to DAYS, so reversing puts the
		// largest unit first. Without the reversal the whole difference would land in NANOSECONDS
		// and every other unit would get 0.
		Collections.reverse(units);
		// create the result map of TimeUnit and difference
		Map<TimeUnit,Long> result = new LinkedHashMap<TimeUnit,Long>();
		long milliSecondsRest = diffInMilliSeconds;
		for ( TimeUnit unit : units ) {
			// difference expressed in this unit, the remainder goes to smaller units
			long diff = unit.convert(milliSecondsRest,TimeUnit.MILLISECONDS);
			// Subtracting the whole count's milliseconds leaves the remainder for the next smaller
			// unit. Microseconds and nanoseconds always end up 0, because the input has only
			// millisecond resolution.
			long diffInMilliSecondsForUnit = unit.toMillis(diff);
			milliSecondsRest = milliSecondsRest - diffInMilliSecondsForUnit;
			// put the result in the map
			result.put(unit,diff);
		}
		return result;
	}

	/**
	 * Reads the minute field, 0 to 59, of the given epoch milliseconds using a Calendar in the JVM
	 * default time zone and locale. For example, 0 ms gives 0 in any zone whose offset is a whole
	 * number of hours.
	 */
	public static int getMinuteOfHourFromCurrentMillis(long timeInMillis) {
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMillis);

		return cal.get(Calendar.MINUTE);
	}
}

/*
 * Supplies the console's printed output: a table of API numbers and names, which getAPIName
 * searches and printAPIUsage lists, and printers for error details, features and licences. The
 * licence printers build on one another. printLicenseObject writes the fields every licence
 * shares, and each specialised printer calls it before adding the fields of its own licence kind.
 * All methods are static and write to standard output.
 */
package com.hp.autopassj.core.demo;

import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.exception.ErrorDetails;

/**
 * What the command console AutopassJAPI prints: errors, licences, features and the names of its
 * APIs.
 */
public class AutopassJDemoConstants
{
	/** API numbers of AutopassJAPI.executeAPI, each followed by its name. */
	private static final String[] APIS = ("0 exitAutoPass 2 initAutopassJ 3 getLicenseStatus 4 getLicenseStatusDetail"
			+ " 5 getLicenseStatusDetailSet 6 reportLicense 7 reportLicenseSet 8 removeLicense 9 removeLicenseSet"
			+ " 10 installLicense 11 launchUI 12 backupLicense 13 getLicenseDetailForDate 14 getExplicitFeaturesList"
			+ " 15 productFeatureCanRun 16 productFeatureIsExist 17 productFeatureIsExpired 18 productFeatureIsValidNode"
			+ " 19 productFeatureIsBeforeStartDate 20 productFeatureIsOveridden 21 addLicenses 22 getEnabledExplicitLicenses"
			+ " 23 getEnabledExplicitLicensesWithLock 24 getAllExplicitLicense 25 performCleanup"
			+ " 26 getAllClockTamperedLicenseKeys 27 discover 28 isFeatureByLicenseServer 29 commuterCheckOut"
			+ " 30 commuterCheckIn 31 remoteCommuterCheckOut 32 addCommuterLicensesFromString 33 addCommuterLicensesFromFile"
			+ " 34 remoteCommuterCheckIn 35 reportLicensePerMode 36 reportLicenseSetPerMode"
			+ " 37 reportCommuterLicensePerDescription 38 reportCommuterLicensePerUniqueId"
			+ " 39 remoteCommuterCheckOutForOtherClient 40 getErrorDetail 41 getErrorDetailsForGivenAPI 42 getErrorDetails"
			+ " 43 reIssueConcurrentLicenses 44 checkOutWithValidation 45 addLicenseServers 46 getLicenseServers"
			+ " 47 validateLicenseServers 48 remoteCommuterCheckInForOthers 49 removeLicenseServers 50 removeAllLicenseServers"
			+ " 51 getAllCheckedOutDescriptions 52 getUinqueIdPerDescription 53 getAllImplicitLicenses 54 getSequence"
			+ " 55 setSequence 56 setLicenseServers 57 registerFloatingLicenseStatusListener"
			+ " 58 unregisterFloatingLicenseStatusListener 59 unregisterAllFloatingLicenseStatusListener"
			+ " 60 registerLicenseServerStatusListener 61 unregisterLicenseServerStatusListener"
			+ " 62 unregisterAllLicenseServerStatusListener 64 releaseAll 65 setClientId 66 getClientId"
			+ " 67 getAllExplicitFeatures 68 activate 70 getUnsuportedLicenses 100 checkOut 101 refreshCloud 102 getMetaData"
			+ " 103 getAllCloudID 111 setTimeDifference 112 getAutoPassVersion 127 getAllDiscoveredLS 150 acquireCapacity"
			+ " 151 releaseCapacity 200 checkIn 300 renew 301 renewCommuter 400 setLicenseMode 500 getLicenseMode"
			+ " 600 checkInLicense 700 renewLicense 701 renewCommuterLicense 777 getExplicitImplicitMappings"
			+ " 800 checkOutWithLock 900 commuterCheckOutWithLock 1000 checkOutWithCustomProperties"
			+ " 1001 checkOutWithLockAndCustomProperties 1002 commuterCheckOutWithCustomProperties"
			+ " 1003 commuterCheckOutWithLockAndCustomProperties 1004 checkOutWithValidationWithCustomProperties"
			+ " 1005 remoteCommuterCheckOutWithCustomProperties 1006 getProdProperties 1007 getProdDefinition"
			+ " 1103 getAllInstantOnPasswords 1104 installInstantOn 1300 usedFeatureDetails 3663 runAllAPI").split(" ");

	/**
	 * @param argApiNumber an API number
	 * @return the name of the API, or the number when there is no such API
	 */
	public static String getAPIName(int argApiNumber)
	{
		// Even indices hold numbers and odd indices hold names, so the loop steps by two. This
		// relies on the split giving an even count, which holds while every name is one word with
		// no spaces.
		for (int i = 0; i < APIS.length; i += 2)
		{
			// The number is compared as text, so 27 becomes "27", matches, and returns "discover".
			// The numbers are neither contiguous nor complete, so 1 or 63 match nothing.
			if (APIS[i].equals(String.valueOf(argApiNumber)))
				return APIS[i + 1];
		}
		// With no match the number itself comes back, so the caller still gets something
		// printable: 1 gives "1".
		return String.valueOf(argApiNumber);
	}

	/** Prints how the console is started and its API numbers with their names. */
	public static void printAPIUsage()
	{
		// The usage text comes from the console's message bundle. It is followed by one
		// tab-separated row per API, in table order.
		System.out.println(AutopassJAPI.MESSAGES.getMessage("info.api.usage"));
		for (int i = 0; i < APIS.length; i += 2)
			System.out.println("\t" + APIS[i] + "\t" + APIS[i + 1]);
	}

	public static void printException(ErrorDetails argErrorDetails)
	{
		System.out.println("Error Code       : " + argErrorDetails.getErrorCode());
		System.out.println("Error Message    : " + argErrorDetails.getErrorMessage());
		// The custom message line appears only when one is set. The code and message lines are
		// printed every time.
		if (argErrorDetails.getCustomMessage() != null)
			System.out.println("Custom Message   : " + argErrorDetails.getCustomMessage());
	}

	public static void printFeatureObject(Feature argFeature)
	{
		System.out.println("FeatureID        : " + argFeature.getFeatureID() + "\tFeatureVersion : " + argFeature.getFeatureVersion());
	}

	public static void printLicenseObject(License argLicense)
	{
		// A null licence prints the bundle's not-found message instead of any fields, and nothing
		// else.
		if (argLicense == null)
		{
			System.out.println(AutopassJAPI.MESSAGES.getMessage("info.no.license.found"));
			return;
		}
		System.out.println("\nLicenseID        : " + argLicense.getLicenseID());
		// The raw key line is left out when the licence has none.
		if (argLicense.getRawLicense() != null)
		{
			System.out.println("License key      : " + argLicense.getRawLicense());
		}
		System.out.println("FeatureID        : " + argLicense.getFeatureID() + "\tFeatureVersion : " + argLicense.getFeatureVersion());
		System.out.println("Description      : " + argLicense.getFeatureDescription());
		// Prints getCapacityLong before "of" and getActualCapacityLong after it, for example "3 of
		// 10".
		System.out.println("Capacity         : " + argLicense.getCapacityLong() + " of " + argLicense.getActualCapacityLong());
		System.out.println("Start / Expiry   : " + argLicense.getExtStartDate() + " / " + argLicense.getExtExpiryDate());
		System.out.println("Valid            : " + argLicense.isValid());
	}

	/** Prints a floating licence taken from a licence server. */
	public static void printTrackerObject(License argLicense)
	{
		// The shared licence fields come first, then the day count.
		printLicenseObject(argLicense);
		System.out.println("Days             : " + argLicense.getDays());
	}

	public static void printVUDLicenseDetails(License argLicense)
	{
		printLicenseObject(argLicense);
		// The shared licence fields come first, then the unit of measure and the LTU value.
		System.out.println("UOM / LTU        : " + argLicense.getUom() + " / " + argLicense.getLTULong());
	}

	public static void printConsumableLicensDetails(License argLicense)
	{
		printLicenseObject(argLicense);
		// The shared licence fields come first, then the grace capacity and grace period on one
		// line.
		System.out.println("Grace capacity   : " + argLicense.getGraceCapacity() + "\tGrace period : " + argLicense.getGracePeriod());
	}

	public static void printLCLicenseDetailsSet(License argLicense)
	{
		printLicenseObject(argLicense);
		// The shared licence fields come first, then the subscription renewal period.
		System.out.println("Renewal period   : " + argLicense.getSubscriptionRenewalPeriod());
	}
}

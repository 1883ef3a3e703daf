/*
 * Holds message-key constants, each equal to its own name. Messanger.getString and showResource
 * return or print the key itself when the bundle has no entry, so an unmatched constant shows up
 * as its own name instead of failing.
 */
package com.cytalia.licensej.common;

public class Resources {

/**
 * The value must match the bundle key character for character; changing its spelling on one side
 * only makes the lookup fall back silently to printing the key.
 */
public static final String ConcurrentLicense_WrongSecondServerAdress = "ConcurrentLicense_WrongSecondServerAdress";
public static final String ConcurrentLicense_WrongPrimatyServerAdress = "ConcurrentLicense_WrongPrimatyServerAdress";
public static final String WrongProtocol_Message = "WrongProtocol_Message";
public static final String ChooseLicenseStep_InvalidEnvironment = "ChooseLicenseStep_InvalidEnvironment";
public static final String ChooseLicenseStep_CommuterModeUsing = "ChooseLicenseStep_CommuterModeUsing";
/**
 * Failed and success install results use separate keys, so each outcome has its own text.
 */
public static final String InstallationResult_Failed_Message = "InstallationResult_Failed_Message";
public static final String InstallationResult_Success_Message = "InstallationResult_Success_Message";
public static final String SeatLicenseInstall_Invalid_Message = "SeatLicenseInstall_Invalid_Message";
public static final String ConcurrentLicense_WrongLicenseId = "ConcurrentLicense_WrongLicenseId";
public static final String ConcurrentLicense_WrongLicenseVersion = "ConcurrentLicense_WrongLicenseVersion";
public static final String ErrorCouldNotGetExistingLicensesFromServer = "ErrorCouldNotGetExistingLicensesFromServer";
public static final String Message_WrongCleanupFeature = "Message_WrongCleanupFeature";
/**
 * The spelling "Expiered" is part of the key and must match the bundle entry exactly.
 */
public static final String SeatLicenseInstall_Expiered_Message = "SeatLicenseInstall_Expiered_Message";
/**
 * These Wizard keys each name one reason a license key can be rejected, so callers pick the key
 * that matches the failure.
 */
public static final String WizardErrorInvalidLicenseKey = "WizardErrorInvalidLicenseKey";
public static final String WizardErrorDuplicateLicense = "WizardErrorDuplicateLicense";
public static final String WizardErrorExpiredLicense = "WizardErrorExpiredLicense";
public static final String WizardErrorWrongMachineCode = "WizardErrorWrongMachineCode";
public static final String WizardErrorWrongLicenseType = "WizardErrorWrongLicenseType";
public static final String WizardErrorInstalledAlreadyLicense = "WizardErrorInstalledAlreadyLicense";
public static final String WizardErrorFutureLicenseExecutionStartTime = "WizardErrorFutureLicenseExecutionStartTime";
public static final String InstallerHelp = "InstallerHelp";
public static final String ErrorLicenseServerNotAvailable = "ErrorLicenseServerNotAvailable";
/**
 * Plural form of the key above it; callers choose which one to use, for example by how many
 * servers are unavailable.
 */
public static final String ErrorPluralLicenseServerNotAvailable = "ErrorPluralLicenseServerNotAvailable";
public static final String InitAutopassException = "InitAutopassException";
/**
 * This key and the next one report a successful switch to concurrent or seat licensing
 * respectively.
 */
public static final String Success_ConcurrentSwitch_Message = "Success_ConcurrentSwitch_Message";
public static final String Success_SeatSwitch_Message = "Success_SeatSwitch_Message";

}

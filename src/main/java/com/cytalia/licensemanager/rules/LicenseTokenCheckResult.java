/*
 * Status returned by token rules: a code and a message. Three shared instances cover OK (0), Fail
 * (-1) and no BPT license in ALM (1).
 */
package com.cytalia.licensemanager.rules;

public class LicenseTokenCheckResult {
    /**
     * Returns the shared OK or Fail instance, never a new object. LicenseTokenChecker relies on
     * this because it compares results by reference.
     */
    public static LicenseTokenCheckResult fromBool(boolean value){
        if (value){
            return OK;
        }
        return Fail;
    }

    public int _statusCode;
    public String _message;

    public LicenseTokenCheckResult(int statusCode, String message) {
        _statusCode = statusCode;
        _message = message;
    }

    public static final LicenseTokenCheckResult OK = new LicenseTokenCheckResult(0, "");
    public static final LicenseTokenCheckResult Fail = new LicenseTokenCheckResult(-1, "FAIL");
    public static final LicenseTokenCheckResult NoBptLicenseInALM = new LicenseTokenCheckResult(1, "No BPT License in ALM server");

    public int getStatusCode() {
        return _statusCode;
    }

    public String getMessage() {
        return _message;
    }
}

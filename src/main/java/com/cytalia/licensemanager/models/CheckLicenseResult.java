/*
 * Holds the result of one license check: the key that was checked, the feature it resolved to, and
 * an error text whose presence marks failure.
 */
package com.cytalia.licensemanager.models;

public class CheckLicenseResult {
    private String key;
    private LicenseFeature feature;
    private String errorMessage;

    public CheckLicenseResult(String key, LicenseFeature feature, String errorMessage) {
        this.key = key;
        this.feature = feature;
        this.errorMessage = errorMessage;
    }

    public String getKey() {
        return key;
    }

    /**
     * A null message and an empty message both mean no error, so a result built with "" still
     * reports success.
     */
    public boolean hasError() {
        return this.errorMessage != null && !this.errorMessage.isEmpty();
    }

     public LicenseFeature getFeature() {
        return this.feature;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

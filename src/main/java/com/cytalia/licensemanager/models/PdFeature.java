/*
 * LicenseFeature variant that adds two independent flags, explicit and concurrent, each changed
 * through its own setter.
 */
package com.cytalia.licensemanager.models;

public class PdFeature extends LicenseFeature {

    public PdFeature(String name, String version, int id) {
        super(name, version, id);
    }

    /**
     * Both flags start false until their setters are called.
     */
    private boolean isExplicit;

    public boolean isExplicit() {
        return isExplicit;
    }

    public void setIsExplicit(boolean isExplicit) {
        this.isExplicit = isExplicit;
    }

    private boolean isConcurrent;

    public boolean isConcurrent() {
        return isConcurrent;
    }

    public void setIsConcurrent(boolean isConcurrent) {
        this.isConcurrent = isConcurrent;
    }
}

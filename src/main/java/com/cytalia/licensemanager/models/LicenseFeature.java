package com.cytalia.licensemanager.models;

/**
 * A licensed feature: its name, version and id. Base of the licence, product-definition and
 * fallback features.
 */
public class LicenseFeature {
    private String name;
    private String version;
    private int id;

    public LicenseFeature(String name, String version, int id) {
        this.name = name;
        this.version = version;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public int getId() {
        return id;
    }
}

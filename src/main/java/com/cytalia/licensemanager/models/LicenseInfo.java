/*
 * License record that extends LicenseFeature with device, cloud and license identifiers, a license
 * type, expiry and start values, and a demo flag. Name, version and id go to the LicenseFeature
 * constructor. Every other field is filled afterwards through its setter.
 */
package com.cytalia.licensemanager.models;

import com.cytalia.licensemanager.Enums;

public class LicenseInfo extends LicenseFeature {
    private String deviceId;
    private String cloudID;
    private String licenseId;
    private Enums.LicenseType licenseType;
    private boolean isExplicit;
    private boolean isConcurrent;
    private long extExpiryDate;
    private long startDate;
    private boolean isDemo;

    /**
     * Fields left unset keep Java defaults: null for the strings and the type, 0 for the long
     * values, and false for the demo flag.
     */
    public LicenseInfo(String name, String version, int id){
        super(name, version, id);
    }

    public String getDeviceID(){
        return this.deviceId;
    }

    public String getCloudID() {
        return this.cloudID;
    }

    public void setDeviceId(String id){
        this.deviceId = id;
    }

    public void setCloudID(String id){
        this.cloudID = id;
    }

    /**
     * Exposes the inherited getId value under a feature-specific name.
     */
    public int getFeatureId(){
        return super.getId();
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public Enums.LicenseType getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(Enums.LicenseType licenseType) {
        this.licenseType = licenseType;
    }

    public long getExtExpiryDate() {
        return extExpiryDate;
    }

    public void setExtExpiryDate(long extExpiryDate){
        this.extExpiryDate = extExpiryDate;
    }

    public void setIsDemo(boolean val){
        this.isDemo = val;
    }

    public boolean IsDemo(){
        return isDemo;
    }

    public long getStartDate(){
        return startDate;
    }

    public void setStartDate(long val){
        startDate = val;
    }
}

package com.hp.autopassj.usagehub.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents feature information for a single feature.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeatureType", propOrder = {
    "featureId",
    "version",
    "name",
    "description",
    "licenseModel",
    "isLicensable",
    "isClockTamperingDetectionEnabled"
})
public class FeatureType {

    /**
     * The unique feature identifier.
     */
    @XmlElement(required = true)
    protected String featureId;

    /**
     * The feature version.
     */
    @XmlElement(required = true)
    protected String version;

    /**
     * The name of the feature.
     */
    protected String name;

    /**
     * The description of the feature type.
     */
    @XmlElement(required = true)
    protected String description;

    /**
     * The license model for the feature.
     */
    @XmlElement(required = true)
    protected LicenseModelType licenseModel;

    /**
     * {@code true} if the feature may be associated with a license.
     */
    protected boolean isLicensable;

    /**
     * {@code true} if clock tampering detection is enabled.
     */
    protected Boolean isClockTamperingDetectionEnabled;

    /**
     * Gets the value of the featureId property.
     */
    public String getFeatureId() {
        // featureId, version, description and licenseModel are marked required. Only name is
        // optional, and it is omitted when null.
        return featureId;
    }

    /**
     * Sets the value of the featureId property.
     */
    public void setFeatureId(String value) {
        this.featureId = value;
    }

    /**
     * Gets the value of the version property.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the name property.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the description property.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the licenseModel property.
     */
    public LicenseModelType getLicenseModel() {
        return licenseModel;
    }

    /**
     * Sets the value of the licenseModel property.
     */
    public void setLicenseModel(LicenseModelType value) {
        this.licenseModel = value;
    }

    /**
     * Gets the value of the isLicensable property.
     */
    public boolean isIsLicensable() {
        // This is a primitive, so a missing element reads as false and the value is always
        // written.
        return isLicensable;
    }

    /**
     * Sets the value of the isLicensable property.
     */
    public void setIsLicensable(boolean value) {
        this.isLicensable = value;
    }

    /**
     * Gets the value of the isClockTamperingDetectionEnabled property.
     */
    public Boolean isIsClockTamperingDetectionEnabled() {
        // This returns a wrapper that is null when the element was absent. Unboxing it straight
        // into a boolean throws NullPointerException, so check for null first.
        return isClockTamperingDetectionEnabled;
    }

    /**
     * Sets the value of the isClockTamperingDetectionEnabled property.
     */
    public void setIsClockTamperingDetectionEnabled(Boolean value) {
        // Passing null leaves the element out on marshalling, unlike isLicensable, which is always
        // written.
        this.isClockTamperingDetectionEnabled = value;
    }

}

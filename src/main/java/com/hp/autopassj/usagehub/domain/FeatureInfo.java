package com.hp.autopassj.usagehub.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents feature information for a single feature.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeatureInfo", propOrder = {
    "requestOrigin",
    "featureId",
    "featureVersion",
    "featureDescription",
    "provisionedCapacity",
    "usedCapacity",
    "availableCapacity",
    "startDate",
    "firstExpiryDate",
    "lastExpiryDate",
    "isAggregatedCapacity",
    "licenseModelType",
    "associatedLicenseList",
    "clientHostDetails",
    "tenantID",
    "attributeList"
})
@XmlRootElement(name = "FeatureInfo")
public class FeatureInfo {

    // With field access, element names and propOrder entries come from the field names. Renaming a
    // field without updating propOrder makes JAXBContext creation fail. The required flag only
    // shapes a generated schema; it does not stop a null field from being marshalled as an absent
    // element.
    @XmlElement(required = true)
    protected String requestOrigin;
    @XmlElement(required = true)
    protected String featureId;
    @XmlElement(required = true)
    protected String featureVersion;
    @XmlElement(required = true)
    protected String featureDescription;
    // These three capacities are primitives, so they are always written and read back as 0 when
    // the element is missing. A real zero cannot be told apart from an absent value.
    protected long provisionedCapacity;
    protected long usedCapacity;
    protected long availableCapacity;
    // Only startDate is a wrapper. When it is null the element is left out, whereas the two expiry
    // dates below are always written and default to 0.
    protected Long startDate;
    protected long firstExpiryDate;
    protected long lastExpiryDate;
    // The field name fixes both the element name and the isIsAggregatedCapacity getter, so
    // renaming it changes the XML.
    protected boolean isAggregatedCapacity;
    @XmlElement(required = true)
    protected LicenseModelType licenseModelType;
    @XmlElement(required = true)
    protected LicenseList associatedLicenseList;
    @XmlElement(required = true)
    protected MachineDetailsType clientHostDetails;
    // tenantID and attributeList are optional; when they are null the element is omitted.
    protected String tenantID;
    protected AttributeList attributeList;

    /**
     * The request originator.
     */
    public String getRequestOrigin() {
        return requestOrigin;
    }

    /**
     * The request originator.
     */
    public void setRequestOrigin(String value) {
        this.requestOrigin = value;
    }

    /**
     * A unique identifier for the feature being requested.
     */
    public String getFeatureId() {
        return featureId;
    }

    /**
     * A unique identifier for the feature being requested.
     */
    public void setFeatureId(String value) {
        this.featureId = value;
    }

    /**
     * The version of the feature.
     */
    public String getFeatureVersion() {
        return featureVersion;
    }

    /**
     * The version of the feature.
     */
    public void setFeatureVersion(String value) {
        this.featureVersion = value;
    }

    /**
     * Simple textual description for the feature being requested.
     */
    public String getFeatureDescription() {
        return featureDescription;
    }

    /**
     * Simple textual description for the feature being requested.
     */
    public void setFeatureDescription(String value) {
        this.featureDescription = value;
    }

    /**
     * The provisioned capacity of the feature.
     */
    public long getProvisionedCapacity() {
        return provisionedCapacity;
    }

    /**
     * The provisioned capacity of the feature.
     */
    public void setProvisionedCapacity(long value) {
        this.provisionedCapacity = value;
    }

    /**
     * The used capacity of the feature.
     */
    public long getUsedCapacity() {
        return usedCapacity;
    }

    /**
     * The used capacity of the feature.
     */
    public void setUsedCapacity(long value) {
        this.usedCapacity = value;
    }

    /**
     * The available capacity of the feature.
     */
    public long getAvailableCapacity() {
        return availableCapacity;
    }

    /**
     * The available capacity of the feature.
     */
    public void setAvailableCapacity(long value) {
        this.availableCapacity = value;
    }

    /**
     * The start date.
     */
    public Long getStartDate() {
        return startDate;
    }

    /**
     * The start date.
     */
    public void setStartDate(Long value) {
        this.startDate = value;
    }

    /**
     * The first expiry date.
     */
    public long getFirstExpiryDate() {
        return firstExpiryDate;
    }

    /**
     * The first expiry date.
     */
    public void setFirstExpiryDate(long value) {
        this.firstExpiryDate = value;
    }

    /**
     * The last expiry date.
     */
    public long getLastExpiryDate() {
        return lastExpiryDate;
    }

    /**
     * The last expiry date.
     */
    public void setLastExpiryDate(long value) {
        this.lastExpiryDate = value;
    }

    /**
     * Whether the capacity is aggregated.
     */
    public boolean isIsAggregatedCapacity() {
        return isAggregatedCapacity;
    }

    /**
     * Whether the capacity is aggregated.
     */
    public void setIsAggregatedCapacity(boolean value) {
        this.isAggregatedCapacity = value;
    }

    /**
     * Get the license model type of this feature.
     */
    public LicenseModelType getLicenseModelType() {
        return licenseModelType;
    }

    /**
     * Set the license model type of this feature.
     */
    public void setLicenseModelType(LicenseModelType value) {
        this.licenseModelType = value;
    }

    /**
     * The licenses associated with this feature.
     */
    public LicenseList getAssociatedLicenseList() {
        return associatedLicenseList;
    }

    /**
     * The licenses associated with this feature.
     */
    public void setAssociatedLicenseList(LicenseList value) {
        this.associatedLicenseList = value;
    }

    /**
     * The client host information.
     */
    public MachineDetailsType getClientHostDetails() {
        return clientHostDetails;
    }

    /**
     * The client host information.
     */
    public void setClientHostDetails(MachineDetailsType value) {
        this.clientHostDetails = value;
    }

    /**
     * An identifier used to uniquely identify a tenant.
     */
    public String getTenantID() {
        return tenantID;
    }

    /**
     * An identifier used to uniquely identify a tenant.
     */
    public void setTenantID(String value) {
        this.tenantID = value;
    }

    /**
     * A list of attributes describing the feature.
     */
    public AttributeList getAttributeList() {
        return attributeList;
    }

    /**
     * A list of attributes describing the feature.
     */
    public void setAttributeList(AttributeList value) {
        this.attributeList = value;
    }


    // This is an anonymous type (name = ""), so it is declared inline under the attributeList
    // element. It is a separate class from FeatureUsageInfoType.AttributeList, and the two are not
    // interchangeable.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "optionalAttributes"
    })
    public static class AttributeList {
        @XmlElement(required = true)
        protected List<AttributeType> optionalAttributes;

        // Never returns null. The list is created on first access and returned live, and with no
        // setter, callers add attributes to it directly.
        public List<AttributeType> getOptionalAttributes() {
            if (optionalAttributes == null) {
                optionalAttributes = new ArrayList<>();
            }
            return optionalAttributes;
        }
    }
}

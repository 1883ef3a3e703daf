package com.hp.autopassj.usagehub.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents feature usage information for a single feature.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeatureUsageInfoType", propOrder = {
    "requestOrigin",
    "featureId",
    "featureVersion",
    "customMetricName",
    "productId",
    "productVersion",
    "startTimeMillis",
    "endTimeMillis",
    "licenseModelType",
    "associatedLicenseUsageList",
    "clientDetails",
    "tenantID",
    "attributeList",
    "overageCapacity",
    "overageAllowedCapacity",
    "usedCapacity",
    "peakUsage",
    "minUsage",
    "avgUsage",
    "maxRequestedCapacity",
    "numRejectedRequests",
    "totalRequests"
})
@XmlRootElement(name = "FeatureUsageInfoType")
public class FeatureUsageInfoType {

    // Unlike FeatureInfo, the feature identity fields here are optional; only productId,
    // productVersion, licenseModelType, associatedLicenseUsageList and clientDetails are marked
    // required.
    protected String requestOrigin;
    protected String featureId;
    protected String featureVersion;
    protected String customMetricName;
    @XmlElement(required = true)
    protected String productId;
    @XmlElement(required = true)
    protected String productVersion;
    // The start and end times are nullable wrappers and are omitted when null. Nothing here checks
    // that the start time precedes the end time.
    protected Long startTimeMillis;
    protected Long endTimeMillis;
    @XmlElement(required = true)
    protected LicenseModelType licenseModelType;
    @XmlElement(required = true)
    protected LicenseUsageList associatedLicenseUsageList;
    @XmlElement(required = true)
    protected MachineDetailsType clientDetails;
    protected String tenantID;
    protected AttributeList attributeList;
    // These overage and usage statistics are primitives, so each is always written and defaults to
    // 0 when the element is missing. A recorded 0 and an absent value look the same.
    protected long overageCapacity;
    protected long overageAllowedCapacity;
    // usedCapacity is a Long here but a primitive long in FeatureInfo. Copying between the two
    // unboxes it and throws NullPointerException when it is null.
    protected Long usedCapacity;
    protected long peakUsage;
    protected long minUsage;
    protected long avgUsage;
    // These request counters are nullable and are omitted when unset. No relation, such as
    // rejected requests never exceeding the total, is enforced here.
    protected Long maxRequestedCapacity;
    protected Long numRejectedRequests;
    protected Long totalRequests;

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
     * The custom metric name.
     */
    public String getCustomMetricName() {
        return customMetricName;
    }

    /**
     * The custom metric name.
     */
    public void setCustomMetricName(String value) {
        this.customMetricName = value;
    }

    /**
     * The product id.
     */
    public String getProductId() {
        return productId;
    }

    /**
     * The product id.
     */
    public void setProductId(String value) {
        this.productId = value;
    }

    /**
     * The version of the product.
     */
    public String getProductVersion() {
        return productVersion;
    }

    /**
     * The version of the product.
     */
    public void setProductVersion(String value) {
        this.productVersion = value;
    }

    /**
     * The start time in milliseconds.
     */
    public Long getStartTimeMillis() {
        return startTimeMillis;
    }

    /**
     * The start time in milliseconds.
     */
    public void setStartTimeMillis(Long value) {
        this.startTimeMillis = value;
    }

    /**
     * The end time in milliseconds.
     */
    public Long getEndTimeMillis() {
        return endTimeMillis;
    }

    /**
     * The end time in milliseconds.
     */
    public void setEndTimeMillis(Long value) {
        this.endTimeMillis = value;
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
     * The license usages associated with this feature.
     */
    public LicenseUsageList getAssociatedLicenseUsageList() {
        return associatedLicenseUsageList;
    }

    /**
     * The license usages associated with this feature.
     */
    public void setAssociatedLicenseUsageList(LicenseUsageList value) {
        this.associatedLicenseUsageList = value;
    }

    /**
     * The client host information.
     */
    public MachineDetailsType getClientDetails() {
        return clientDetails;
    }

    /**
     * The client host information.
     */
    public void setClientDetails(MachineDetailsType value) {
        this.clientDetails = value;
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

    /**
     * The overage capacity of the feature.
     */
    public long getOverageCapacity() {
        return overageCapacity;
    }

    /**
     * The overage capacity of the feature.
     */
    public void setOverageCapacity(long value) {
        this.overageCapacity = value;
    }

    /**
     * The capacity allowed as overage.
     */
    public long getOverageAllowedCapacity() {
        return overageAllowedCapacity;
    }

    /**
     * The capacity allowed as overage.
     */
    public void setOverageAllowedCapacity(long value) {
        this.overageAllowedCapacity = value;
    }

    /**
     * The capacity used for the feature.
     */
    public Long getUsedCapacity() {
        // This may return null. Unbox only after a null check.
        return usedCapacity;
    }

    /**
     * The capacity used for the feature.
     */
    public void setUsedCapacity(Long value) {
        this.usedCapacity = value;
    }

    /**
     * The peak used feature capacity.
     */
    public long getPeakUsage() {
        return peakUsage;
    }

    /**
     * The peak used feature capacity.
     */
    public void setPeakUsage(long value) {
        this.peakUsage = value;
    }

    /**
     * The minimum recorded feature usage.
     */
    public long getMinUsage() {
        return minUsage;
    }

    /**
     * The minimum recorded feature usage.
     */
    public void setMinUsage(long value) {
        this.minUsage = value;
    }

    /**
     * The overall average feature usage.
     */
    public long getAvgUsage() {
        return avgUsage;
    }

    /**
     * The overall average feature usage.
     */
    public void setAvgUsage(long value) {
        this.avgUsage = value;
    }

    /**
     * The maximum capacity requested by a single check against the feature.
     */
    public Long getMaxRequestedCapacity() {
        return maxRequestedCapacity;
    }

    /**
     * The maximum capacity requested by a single check against the feature.
     */
    public void setMaxRequestedCapacity(Long value) {
        this.maxRequestedCapacity = value;
    }

    /**
     * The number of rejected requests for this feature.
     */
    public Long getNumRejectedRequests() {
        // Null means the count was not reported, which is distinct from zero rejections.
        return numRejectedRequests;
    }

    /**
     * The number of rejected requests for this feature.
     */
    public void setNumRejectedRequests(Long value) {
        this.numRejectedRequests = value;
    }

    /**
     * The total number of requests made against this feature.
     */
    public Long getTotalRequests() {
        return totalRequests;
    }

    /**
     * The total number of requests made against this feature.
     */
    public void setTotalRequests(Long value) {
        this.totalRequests = value;
    }

    // This has the same shape as FeatureInfo.AttributeList but is a distinct nested type, so
    // instances cannot be shared between the two classes.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "optionalAttributes"
    })
    public static class AttributeList {

        @XmlElement(required = true)
        protected List<AttributeType> optionalAttributes;

        /**
         * Gets the value of the optionalAttributes property.
         */
        public List<AttributeType> getOptionalAttributes() {
            // Never returns null. The list is created lazily and returned live, so callers add to
            // it instead of replacing it.
            if (optionalAttributes == null) {
                optionalAttributes = new ArrayList<>();
            }
            return this.optionalAttributes;
        }
    }
}

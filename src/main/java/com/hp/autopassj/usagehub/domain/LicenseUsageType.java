package com.hp.autopassj.usagehub.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * License usage data against the specified license id .
 *
 * <p>
 * Java class for LicenseUsageType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseUsageType", propOrder = { "licenseID", "lockList", "attributeList", "overageCapacity", "overageAllowedCapacity", "usedCapacity",
        "peakUsage", "minUsage", "avgUsage", "maxRequestedCapacity", "numRejectedRequests", "totalRequests" })
public class LicenseUsageType {

    // JAXB binds these fields directly, so accessors are bypassed during marshalling. licenseID is
    // mandatory only in the schema and may be null without validation. Nothing here checks that it
    // matches a License in any LicenseList.
    @XmlElement(required = true)
    protected String licenseID;
    // lockList and attributeList use the nested classes LicenseUsageType.LockList and
    // LicenseUsageType.AttributeList, not the ones in License. A lock list taken from
    // License.Constraints cannot be assigned here without copying each lock.
    protected LockList lockList;
    protected AttributeList attributeList;
    // The five primitive longs (overageCapacity, overageAllowedCapacity, peakUsage, minUsage,
    // avgUsage) read 0 when absent and are always written. A 0 can therefore also mean "not
    // reported". No relation between them is checked here, such as minUsage not exceeding
    // peakUsage.
    protected long overageCapacity;
    protected long overageAllowedCapacity;
    // usedCapacity and the three request counters are Long. Null means absent, and a null value is
    // left out of the output. Unboxing a null getter result throws NullPointerException.
    protected Long usedCapacity;
    protected long peakUsage;
    protected long minUsage;
    // avgUsage holds a whole number, so a fractional average must be rounded by the caller before
    // it is set. For example, usages of 7 and 8 average to 7.5, which must be stored as 7 or 8.
    protected long avgUsage;
    protected Long maxRequestedCapacity;
    // No check is made that numRejectedRequests is no greater than totalRequests, or that either
    // is non-negative.
    protected Long numRejectedRequests;
    protected Long totalRequests;

    /**
     * Gets the value of the licenseID property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLicenseID() {
        return licenseID;
    }

    /**
     * Sets the value of the licenseID property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setLicenseID(String value) {
        this.licenseID = value;
    }

    /**
     * Gets the value of the lockList property.
     *
     * @return possible object is {@link LockList }
     *
     */
    public LockList getLockList() {
        return lockList;
    }

    /**
     * Sets the value of the lockList property.
     *
     * @param value
     *            allowed object is {@link LockList }
     *
     */
    public void setLockList(LockList value) {
        this.lockList = value;
    }

    /**
     * Gets the value of the attributeList property.
     *
     * @return possible object is {@link AttributeList }
     *
     */
    public AttributeList getAttributeList() {
        return attributeList;
    }

    /**
     * Sets the value of the attributeList property.
     *
     * @param value
     *            allowed object is {@link AttributeList }
     *
     */
    public void setAttributeList(AttributeList value) {
        this.attributeList = value;
    }

    /**
     * Gets the value of the overageCapacity property.
     *
     */
    public long getOverageCapacity() {
        return overageCapacity;
    }

    /**
     * Sets the value of the overageCapacity property.
     *
     */
    public void setOverageCapacity(long value) {
        this.overageCapacity = value;
    }

    /**
     * Gets the value of the overageAllowedCapacity property.
     *
     */
    public long getOverageAllowedCapacity() {
        return overageAllowedCapacity;
    }

    /**
     * Sets the value of the overageAllowedCapacity property.
     *
     */
    public void setOverageAllowedCapacity(long value) {
        this.overageAllowedCapacity = value;
    }

    /**
     * Gets the value of the usedCapacity property.
     *
     * @return possible object is {@link Long }
     *
     */
    public Long getUsedCapacity() {
        return usedCapacity;
    }

    /**
     * Sets the value of the usedCapacity property.
     *
     * @param value
     *            allowed object is {@link Long }
     *
     */
    public void setUsedCapacity(Long value) {
        this.usedCapacity = value;
    }

    /**
     * Gets the value of the peakUsage property.
     *
     */
    public long getPeakUsage() {
        return peakUsage;
    }

    /**
     * Sets the value of the peakUsage property.
     *
     */
    public void setPeakUsage(long value) {
        this.peakUsage = value;
    }

    /**
     * Gets the value of the minUsage property.
     *
     */
    public long getMinUsage() {
        return minUsage;
    }

    /**
     * Sets the value of the minUsage property.
     *
     */
    public void setMinUsage(long value) {
        this.minUsage = value;
    }

    /**
     * Gets the value of the avgUsage property.
     *
     */
    public long getAvgUsage() {
        return avgUsage;
    }

    /**
     * Sets the value of the avgUsage property.
     *
     */
    public void setAvgUsage(long value) {
        this.avgUsage = value;
    }

    /**
     * Gets the value of the maxRequestedCapacity property.
     *
     * @return possible object is {@link Long }
     *
     */
    public Long getMaxRequestedCapacity() {
        return maxRequestedCapacity;
    }

    /**
     * Sets the value of the maxRequestedCapacity property.
     *
     * @param value
     *            allowed object is {@link Long }
     *
     */
    public void setMaxRequestedCapacity(Long value) {
        this.maxRequestedCapacity = value;
    }

    /**
     * Gets the value of the numRejectedRequests property.
     *
     * @return possible object is {@link Long }
     *
     */
    public Long getNumRejectedRequests() {
        return numRejectedRequests;
    }

    /**
     * Sets the value of the numRejectedRequests property.
     *
     * @param value
     *            allowed object is {@link Long }
     *
     */
    public void setNumRejectedRequests(Long value) {
        this.numRejectedRequests = value;
    }

    /**
     * Gets the value of the totalRequests property.
     *
     * @return possible object is {@link Long }
     *
     */
    public Long getTotalRequests() {
        return totalRequests;
    }

    /**
     * Sets the value of the totalRequests property.
     *
     * @param value
     *            allowed object is {@link Long }
     *
     */
    public void setTotalRequests(Long value) {
        this.totalRequests = value;
    }

    /**
     * Provides the key value pairs for additional attributes
     *
     * <p>
     * Java class for anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "attributes" })
    public static class AttributeList {

        // Each item is written as its own attributes element inside attributeList. This class is
        // separate from License.AttributeList, although the two have the same shape.
        @XmlElement(required = true)
        protected List<AttributeType> attributes;

        /**
         * Gets the value of the attributes property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * Therefore
         * any modification you make to the returned list will be present inside the JAXB
         * object. This is why there is not a <CODE>set</CODE> method for the attributes
         * property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         *
         * <pre>
         * getAttributes().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list {@link AttributeType }
         *
         *
         */
        public List<AttributeType> getAttributes() {
            // Never returns null. Callers add to this live list because there is no setter.
            if (attributes == null) {
                attributes = new ArrayList<AttributeType>();
            }
            return this.attributes;
        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "lock" })
    public static class LockList {

        // Each Lock is written as a separate lock element inside lockList.
        @XmlElement(required = true)
        protected List<Lock> lock;

        /**
         * Gets the value of the lock property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * Therefore
         * any modification you make to the returned list will be present inside the JAXB
         * object. This is why there is not a <CODE>set</CODE> method for the lock
         * property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         *
         * <pre>
         * getLock().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list {@link Lock }
         *
         *
         */
        public List<Lock> getLock() {
            // Never returns null. Callers add to this live list because there is no setter.
            if (lock == null) {
                lock = new ArrayList<Lock>();
            }
            return this.lock;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "value", "type" })
        public static class Lock {

            @XmlElement(required = true)
            protected String value;
            // The accessors here are getType and setType, unlike License's Lock class, which uses
            // getLockType. The XML element is type in both classes.
            @XmlElement(required = true)
            protected LockType type;

            /**
             * Gets the value of the value property.
             *
             * @return possible object is {@link String }
             *
             */
            public String getValue() {
                return value;
            }

            /**
             * Sets the value of the value property.
             *
             * @param value
             *            allowed object is {@link String }
             *
             */
            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Gets the value of the type property.
             *
             * @return possible object is {@link LockType }
             *
             */
            public LockType getType() {
                return type;
            }

            /**
             * Sets the value of the type property.
             *
             * @param value
             *            allowed object is {@link LockType }
             *
             */
            public void setType(LockType value) {
                this.type = value;
            }

        }

    }

}

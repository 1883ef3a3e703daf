package com.hp.autopassj.usagehub.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The main license schema
 *
 * <p>
 * Java class for License complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "License", propOrder = { "licenseId", "rawKey", "rawKeyContentType", "keyType", "tenantId", "unitOfMeasureType", "capacity", "creationDate",
        "startDate", "endDate", "durationDays", "validity", "ltu", "gracePeriod", "graceCapacity", "licenseModel", "subscriptionRenewalPeriod", "skuInfo",
        "licenseKeyPurpose", "licenseStatus", "origin", "feature", "constraints", "attributeList", "machineDetails" })
public class License {

    // JAXB binds these fields directly because of FIELD access, so it never calls the getters or
    // setters below when reading or writing XML, and any logic added to an accessor is skipped.
    // Every field name must also appear in the propOrder list on the class. Renaming a field
    // without updating that list makes JAXB context creation fail. This element is written as
    // LicenseId with a capital L, which differs from the field name.
    @XmlElement(name = "LicenseId", required = true)
    protected String licenseId;
    // The required flag only marks the element as mandatory in a generated schema. JAXB does not
    // reject a document that lacks it unless schema validation is turned on, so rawKey can still
    // be null after unmarshalling.
    @XmlElement(required = true)
    protected String rawKey;
    // Like rawKey, this is mandatory only in the schema. No check here ties its value to rawKey.
    @XmlElement(required = true)
    protected String rawKeyContentType;
    @XmlElement(required = true)
    protected String keyType;
    // A field without @XmlElement uses the field name as its element name and is optional. A null
    // value is left out of the output completely.
    protected String tenantId;
    @XmlElement(required = true)
    protected String unitOfMeasureType;
    // capacity and the four fields after it are primitive longs. An absent element leaves 0, so
    // zero and "not sent" cannot be told apart, and all five are always written, as 0 if never
    // set. No unit conversion is done, and no check is made that startDate comes before endDate.
    protected long capacity;
    protected long creationDate;
    protected long startDate;
    protected long endDate;
    protected long durationDays;
    @XmlElement(required = true)
    protected ValidityType validity;
    protected String ltu;
    // gracePeriod and graceCapacity are Long rather than long, so null means the element was
    // absent, and null is omitted when marshalling. Unboxing a null result from the getter into a
    // long throws NullPointerException.
    protected Long gracePeriod;
    protected Long graceCapacity;
    // Written as the LicenseModelType constant name, because that enum declares no other XML
    // values.
    @XmlElement(required = true)
    protected LicenseModelType licenseModel;
    protected String subscriptionRenewalPeriod;
    protected String skuInfo;
    protected String licenseKeyPurpose;
    // The element is written as LicenseStatus with a capital L. The type is the nested
    // License.LicenseStatus class holding six flags, not an enum.
    @XmlElement(name = "LicenseStatus")
    protected LicenseStatus licenseStatus;
    // origin, feature and machineDetails are mandatory only in the schema. Without validation any
    // of them may be null, so check before calling into them.
    @XmlElement(required = true)
    protected Origin origin;
    @XmlElement(required = true)
    protected Feature feature;
    // constraints and attributeList use the nested classes License.Constraints and
    // License.AttributeList. LicenseUsageType has its own classes with the same simple names. The
    // two sets are not interchangeable and must be copied item by item.
    protected Constraints constraints;
    protected AttributeList attributeList;
    @XmlElement(required = true)
    protected MachineDetailsType machineDetails;

    /**
     * Gets the value of the licenseId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLicenseId() {
        return licenseId;
    }

    /**
     * Sets the value of the licenseId property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setLicenseId(String value) {
        this.licenseId = value;
    }

    /**
     * Gets the value of the rawKey property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getRawKey() {
        return rawKey;
    }

    /**
     * Sets the value of the rawKey property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setRawKey(String value) {
        this.rawKey = value;
    }

    /**
     * Gets the value of the rawKeyContentType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getRawKeyContentType() {
        return rawKeyContentType;
    }

    /**
     * Sets the value of the rawKeyContentType property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setRawKeyContentType(String value) {
        this.rawKeyContentType = value;
    }

    /**
     * Gets the value of the keyType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getKeyType() {
        return keyType;
    }

    /**
     * Sets the value of the keyType property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setKeyType(String value) {
        this.keyType = value;
    }

    /**
     * Gets the value of the tenantId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTenantId() {
        return tenantId;
    }

    /**
     * Sets the value of the tenantId property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setTenantId(String value) {
        this.tenantId = value;
    }

    /**
     * Gets the value of the unitOfMeasureType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getUnitOfMeasureType() {
        return unitOfMeasureType;
    }

    /**
     * Sets the value of the unitOfMeasureType property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setUnitOfMeasureType(String value) {
        this.unitOfMeasureType = value;
    }

    /**
     * Gets the value of the capacity property.
     *
     */
    public long getCapacity() {
        return capacity;
    }

    /**
     * Sets the value of the capacity property.
     *
     */
    public void setCapacity(long value) {
        this.capacity = value;
    }

    /**
     * Gets the value of the creationDate property.
     *
     */
    public long getCreationDate() {
        return creationDate;
    }

    /**
     * Sets the value of the creationDate property.
     *
     */
    public void setCreationDate(long value) {
        this.creationDate = value;
    }

    /**
     * Gets the value of the startDate property.
     *
     */
    public long getStartDate() {
        return startDate;
    }

    /**
     * Sets the value of the startDate property.
     *
     */
    public void setStartDate(long value) {
        this.startDate = value;
    }

    /**
     * Gets the value of the endDate property.
     *
     */
    public long getEndDate() {
        return endDate;
    }

    /**
     * Sets the value of the endDate property.
     *
     */
    public void setEndDate(long value) {
        this.endDate = value;
    }

    /**
     * Gets the value of the durationDays property.
     *
     */
    public long getDurationDays() {
        return durationDays;
    }

    /**
     * Sets the value of the durationDays property.
     *
     */
    public void setDurationDays(long value) {
        this.durationDays = value;
    }

    /**
     * Gets the value of the validity property.
     *
     * @return possible object is {@link ValidityType }
     *
     */
    public ValidityType getValidity() {
        return validity;
    }

    /**
     * Sets the value of the validity property.
     *
     * @param value
     *            allowed object is {@link ValidityType }
     *
     */
    public void setValidity(ValidityType value) {
        this.validity = value;
    }

    /**
     * Gets the value of the ltu property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLtu() {
        return ltu;
    }

    /**
     * Sets the value of the ltu property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setLtu(String value) {
        this.ltu = value;
    }

    /**
     * Gets the value of the gracePeriod property.
     *
     * @return possible object is {@link Long }
     *
     */
    public Long getGracePeriod() {
        // May be null when the element was absent, so check it before unboxing.
        return gracePeriod;
    }

    /**
     * Sets the value of the gracePeriod property.
     *
     * @param value
     *            allowed object is {@link Long }
     *
     */
    public void setGracePeriod(Long value) {
        this.gracePeriod = value;
    }

    /**
     * Gets the value of the graceCapacity property.
     *
     * @return possible object is {@link Long }
     *
     */
    public Long getGraceCapacity() {
        // May be null when the element was absent, so check it before unboxing.
        return graceCapacity;
    }

    /**
     * Sets the value of the graceCapacity property.
     *
     * @param value
     *            allowed object is {@link Long }
     *
     */
    public void setGraceCapacity(Long value) {
        this.graceCapacity = value;
    }

    /**
     * Gets the value of the licenseModel property.
     *
     * @return possible object is {@link LicenseModelType }
     *
     */
    public LicenseModelType getLicenseModel() {
        return licenseModel;
    }

    /**
     * Sets the value of the licenseModel property.
     *
     * @param value
     *            allowed object is {@link LicenseModelType }
     *
     */
    public void setLicenseModel(LicenseModelType value) {
        this.licenseModel = value;
    }

    /**
     * Gets the value of the subscriptionRenewalPeriod property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getSubscriptionRenewalPeriod() {
        return subscriptionRenewalPeriod;
    }

    /**
     * Sets the value of the subscriptionRenewalPeriod property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setSubscriptionRenewalPeriod(String value) {
        this.subscriptionRenewalPeriod = value;
    }

    /**
     * Gets the value of the skuInfo property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getSkuInfo() {
        return skuInfo;
    }

    /**
     * Sets the value of the skuInfo property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setSkuInfo(String value) {
        this.skuInfo = value;
    }

    /**
     * Gets the value of the licenseKeyPurpose property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLicenseKeyPurpose() {
        return licenseKeyPurpose;
    }

    /**
     * Sets the value of the licenseKeyPurpose property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setLicenseKeyPurpose(String value) {
        this.licenseKeyPurpose = value;
    }

    /**
     * Gets the value of the licenseStatus property.
     *
     * @return possible object is {@link LicenseStatus }
     *
     */
    public LicenseStatus getLicenseStatus() {
        return licenseStatus;
    }

    /**
     * Sets the value of the licenseStatus property.
     *
     * @param value
     *            allowed object is {@link LicenseStatus }
     *
     */
    public void setLicenseStatus(LicenseStatus value) {
        this.licenseStatus = value;
    }

    /**
     * Gets the value of the origin property.
     *
     * @return possible object is {@link Origin }
     *
     */
    public Origin getOrigin() {
        return origin;
    }

    /**
     * Sets the value of the origin property.
     *
     * @param value
     *            allowed object is {@link Origin }
     *
     */
    public void setOrigin(Origin value) {
        this.origin = value;
    }

    /**
     * Gets the value of the feature property.
     *
     * @return possible object is {@link Feature }
     *
     */
    public Feature getFeature() {
        return feature;
    }

    /**
     * Sets the value of the feature property.
     *
     * @param value
     *            allowed object is {@link Feature }
     *
     */
    public void setFeature(Feature value) {
        this.feature = value;
    }

    /**
     * Gets the value of the constraints property.
     *
     * @return possible object is {@link Constraints }
     *
     */
    public Constraints getConstraints() {
        // Returns null unless constraints were present in the input or set explicitly. For
        // example, getConstraints().getLockList().getLock() can throw at either of the first two
        // steps.
        return constraints;
    }

    /**
     * Sets the value of the constraints property.
     *
     * @param value
     *            allowed object is {@link Constraints }
     *
     */
    public void setConstraints(Constraints value) {
        this.constraints = value;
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
     * Gets the value of the machineDetails property.
     *
     * @return possible object is {@link MachineDetailsType }
     *
     */
    public MachineDetailsType getMachineDetails() {
        return machineDetails;
    }

    /**
     * Sets the value of the machineDetails property.
     *
     * @param value
     *            allowed object is {@link MachineDetailsType }
     *
     */
    public void setMachineDetails(MachineDetailsType value) {
        this.machineDetails = value;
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

        // Each item is written as its own attributes element directly inside attributeList, with
        // no further wrapper. Empty and null lists both produce no attributes elements.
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
            // Because of lazy creation this getter never returns null. Since there is no setter,
            // adding through the returned list is the only way to fill it. Calling the getter also
            // replaces a null field with an empty list, which marshals the same way.
            if (attributes == null) {
                attributes = new ArrayList<AttributeType>();
            }
            // This is the field itself, not a copy, so changes made by the caller appear in the
            // marshalled output.
            return this.attributes;
        }

    }

    /**
     * Contains the different constraints for the license/feature.
     *
     * <p>
     * Java class for anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "overrides", "dependsOn", "locationList", "lockList", "hostList", "supportedOSList" })
    public static class Constraints {

        // All six constraint groups are optional and have no required flag. Each stays null unless
        // it was present in the input or set explicitly.
        protected Overrides overrides;
        protected DependsOn dependsOn;
        protected LocationList locationList;
        protected LockList lockList;
        protected HostList hostList;
        protected SupportedOSList supportedOSList;

        /**
         * Gets the value of the overrides property.
         *
         * @return possible object is {@link Overrides }
         *
         */
        public Overrides getOverrides() {
            return overrides;
        }

        /**
         * Sets the value of the overrides property.
         *
         * @param value
         *            allowed object is {@link Overrides }
         *
         */
        public void setOverrides(Overrides value) {
            this.overrides = value;
        }

        /**
         * Gets the value of the dependsOn property.
         *
         * @return possible object is {@link DependsOn }
         *
         */
        public DependsOn getDependsOn() {
            return dependsOn;
        }

        /**
         * Sets the value of the dependsOn property.
         *
         * @param value
         *            allowed object is {@link DependsOn }
         *
         */
        public void setDependsOn(DependsOn value) {
            this.dependsOn = value;
        }

        /**
         * Gets the value of the locationList property.
         *
         * @return possible object is {@link LocationList }
         *
         */
        public LocationList getLocationList() {
            return locationList;
        }

        /**
         * Sets the value of the locationList property.
         *
         * @param value
         *            allowed object is {@link LocationList }
         *
         */
        public void setLocationList(LocationList value) {
            this.locationList = value;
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
         * Gets the value of the hostList property.
         *
         * @return possible object is {@link HostList }
         *
         */
        public HostList getHostList() {
            return hostList;
        }

        /**
         * Sets the value of the hostList property.
         *
         * @param value
         *            allowed object is {@link HostList }
         *
         */
        public void setHostList(HostList value) {
            this.hostList = value;
        }

        /**
         * Gets the value of the supportedOSList property.
         *
         * @return possible object is {@link SupportedOSList }
         *
         */
        public SupportedOSList getSupportedOSList() {
            return supportedOSList;
        }

        /**
         * Sets the value of the supportedOSList property.
         *
         * @param value
         *            allowed object is {@link SupportedOSList }
         *
         */
        public void setSupportedOSList(SupportedOSList value) {
            this.supportedOSList = value;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "licenseID" })
        public static class DependsOn {

            // Each entry is written as its own licenseID element, in list order. Duplicates are
            // kept as given, and nothing here checks that the ids match a license in the same
            // document.
            @XmlElement(required = true)
            protected List<String> licenseID;

            /**
             * Gets the value of the licenseID property.
             *
             * <p>
             * This accessor method returns a reference to the live list, not a snapshot.
             * Therefore
             * any modification you make to the returned list will be present inside the JAXB
             * object. This is why there is not a <CODE>set</CODE> method for the licenseID
             * property.
             *
             * <p>
             * For example, to add a new item, do as follows:
             *
             * <pre>
             * getLicenseID().add(newItem);
             * </pre>
             *
             *
             * <p>
             * Objects of the following type(s) are allowed in the list {@link String }
             *
             *
             */
            public List<String> getLicenseID() {
                // Lazy creation means this getter never returns null. The caller then adds to the
                // returned list, because there is no setter.
                if (licenseID == null) {
                    licenseID = new ArrayList<String>();
                }
                return this.licenseID;
            }

        }

        /**
         * <p>
         * Java class for anonymous complex type.
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "host" })
        public static class HostList {

            // Each Host is written as a separate host element inside hostList. Both its name and
            // access are marked required, but only in the schema.
            @XmlElement(required = true)
            protected List<Host> host;

            /**
             * Gets the value of the host property.
             *
             * <p>
             * This accessor method returns a reference to the live list, not a snapshot.
             * Therefore
             * any modification you make to the returned list will be present inside the JAXB
             * object. This is why there is not a <CODE>set</CODE> method for the host
             * property.
             *
             * <p>
             * For example, to add a new item, do as follows:
             *
             * <pre>
             * getHost().add(newItem);
             * </pre>
             *
             *
             * <p>
             * Objects of the following type(s) are allowed in the list {@link Host }
             *
             *
             */
            public List<Host> getHost() {
                // Never returns null. The field is filled with an empty list on first call.
                if (host == null) {
                    host = new ArrayList<Host>();
                }
                return this.host;
            }

            /**
             * <p>
             * Java class for anonymous complex type.
             *
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "name", "access" })
            public static class Host {

                // The name is a free string, with no format or lookup check against
                // MachineDetailsType.hostname.
                @XmlElement(required = true)
                protected String name;
                @XmlElement(required = true)
                protected AccessType access;

                /**
                 * Gets the value of the name property.
                 *
                 * @return possible object is {@link String }
                 *
                 */
                public String getName() {
                    return name;
                }

                /**
                 * Sets the value of the name property.
                 *
                 * @param value
                 *            allowed object is {@link String }
                 *
                 */
                public void setName(String value) {
                    this.name = value;
                }

                /**
                 * Gets the value of the access property.
                 *
                 * @return possible object is {@link AccessType }
                 *
                 */
                public AccessType getAccess() {
                    return access;
                }

                /**
                 * Sets the value of the access property.
                 *
                 * @param value
                 *            allowed object is {@link AccessType }
                 *
                 */
                public void setAccess(AccessType value) {
                    this.access = value;
                }

            }

        }

        /**
         * <p>
         * Java class for anonymous complex type.
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "location" })
        public static class LocationList {

            // Each Location is written as a separate location element inside locationList.
            @XmlElement(required = true)
            protected List<Location> location;

            /**
             * Gets the value of the location property.
             *
             * <p>
             * This accessor method returns a reference to the live list, not a snapshot.
             * Therefore
             * any modification you make to the returned list will be present inside the JAXB
             * object. This is why there is not a <CODE>set</CODE> method for the location
             * property.
             *
             * <p>
             * For example, to add a new item, do as follows:
             *
             * <pre>
             * getLocation().add(newItem);
             * </pre>
             *
             *
             * <p>
             * Objects of the following type(s) are allowed in the list {@link Location }
             *
             *
             */
            public List<Location> getLocation() {
                // Never returns null. The field is filled with an empty list on first call.
                if (location == null) {
                    location = new ArrayList<Location>();
                }
                return this.location;
            }

            /**
             * <p>
             * Java class for anonymous complex type.
             *
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "name", "type" })
            public static class Location {

                @XmlElement(required = true)
                protected String name;
                // Written as the LocationType constant name.
                @XmlElement(required = true)
                protected LocationType type;

                /**
                 * Gets the value of the name property.
                 *
                 * @return possible object is {@link String }
                 *
                 */
                public String getName() {
                    return name;
                }

                /**
                 * Sets the value of the name property.
                 *
                 * @param value
                 *            allowed object is {@link String }
                 *
                 */
                public void setName(String value) {
                    this.name = value;
                }

                /**
                 * Gets the value of the type property.
                 *
                 * @return possible object is {@link LocationType }
                 *
                 */
                public LocationType getType() {
                    return type;
                }

                /**
                 * Sets the value of the type property.
                 *
                 * @param value
                 *            allowed object is {@link LocationType }
                 *
                 */
                public void setType(LocationType value) {
                    this.type = value;
                }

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
                // Never returns null. The field is filled with an empty list on first call.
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
                // The element is named type because JAXB binds the field, even though the
                // accessors here are getLockType and setLockType. Renaming the accessors leaves
                // the XML unchanged. Renaming the field changes the element name and must also be
                // mirrored in propOrder.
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
                public LockType getLockType() {
                    // This name differs from getType on LicenseUsageType.LockList.Lock, so code
                    // handling both lock classes cannot use one getter name.
                    return type;
                }

                /**
                 * Sets the value of the type property.
                 *
                 * @param value
                 *            allowed object is {@link LockType }
                 *
                 */
                public void setLockType(LockType value) {
                    this.type = value;
                }

            }

        }

        /**
         * <p>
         * Java class for anonymous complex type.
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "licenseID" })
        public static class Overrides {

            // Each entry is written as its own licenseID element, in list order, with duplicates
            // kept. The structure is the same as DependsOn, but the classes are separate.
            @XmlElement(required = true)
            protected List<String> licenseID;

            /**
             * Gets the value of the licenseID property.
             *
             * <p>
             * This accessor method returns a reference to the live list, not a snapshot.
             * Therefore
             * any modification you make to the returned list will be present inside the JAXB
             * object. This is why there is not a <CODE>set</CODE> method for the licenseID
             * property.
             *
             * <p>
             * For example, to add a new item, do as follows:
             *
             * <pre>
             * getLicenseID().add(newItem);
             * </pre>
             *
             *
             * <p>
             * Objects of the following type(s) are allowed in the list {@link String }
             *
             *
             */
            public List<String> getLicenseID() {
                // Never returns null. The field is filled with an empty list on first call.
                if (licenseID == null) {
                    licenseID = new ArrayList<String>();
                }
                return this.licenseID;
            }

        }

        /**
         * <p>
         * Java class for anonymous complex type.
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "supportedOS" })
        public static class SupportedOSList {

            // Each entry is written as its own supportedOS element. The strings are stored exactly
            // as given, with no normalisation of case or spelling.
            @XmlElement(required = true)
            protected List<String> supportedOS;

            /**
             * Gets the value of the supportedOS property.
             *
             * <p>
             * This accessor method returns a reference to the live list, not a snapshot.
             * Therefore
             * any modification you make to the returned list will be present inside the JAXB
             * object. This is why there is not a <CODE>set</CODE> method for the supportedOS
             * property.
             *
             * <p>
             * For example, to add a new item, do as follows:
             *
             * <pre>
             * getSupportedOS().add(newItem);
             * </pre>
             *
             *
             * <p>
             * Objects of the following type(s) are allowed in the list {@link String }
             *
             *
             */
            public List<String> getSupportedOS() {
                // Never returns null. The field is filled with an empty list on first call.
                if (supportedOS == null) {
                    supportedOS = new ArrayList<String>();
                }
                return this.supportedOS;
            }

        }

    }

    /**
     * License feature
     *
     * <p>
     * Java class for anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "id", "version" })
    public static class Feature {

        // The element is written as Id with a capital I. version is a free string and is not
        // parsed or compared here.
        @XmlElement(name = "Id", required = true)
        protected String id;
        @XmlElement(required = true)
        protected String version;

        /**
         * Gets the value of the id property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getId() {
            return id;
        }

        /**
         * Sets the value of the id property.
         *
         * @param value
         *            allowed object is {@link String }
         *
         */
        public void setId(String value) {
            this.id = value;
        }

        /**
         * Gets the value of the version property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getVersion() {
            return version;
        }

        /**
         * Sets the value of the version property.
         *
         * @param value
         *            allowed object is {@link String }
         *
         */
        public void setVersion(String value) {
            this.version = value;
        }

    }

    /**
     * The license status contains the meta data about the input license and the
     * status of the license.
     *
     * <p>
     * Java class for anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "isBlacklisted", "isActivated", "isExpired", "isTampered", "isIOValid", "isLockValid" })
    public static class LicenseStatus {

        // These six flags are primitive booleans, so a missing element reads as false, and all six
        // are always written. Element names come from the fields, such as isBlacklisted, not from
        // the isIs accessor names. No rule is applied between flags, so isExpired and isActivated
        // can both be true.
        protected boolean isBlacklisted;
        protected boolean isActivated;
        protected boolean isExpired;
        protected boolean isTampered;
        protected boolean isIOValid;
        protected boolean isLockValid;

        /**
         * Gets the value of the isBlacklisted property.
         *
         */
        public boolean isIsBlacklisted() {
            // The doubled prefix comes from a bean-style "is" being added to a field name that
            // already starts with "is". It has no effect on the XML.
            return isBlacklisted;
        }

        /**
         * Sets the value of the isBlacklisted property.
         *
         */
        public void setIsBlacklisted(boolean value) {
            this.isBlacklisted = value;
        }

        /**
         * Gets the value of the isActivated property.
         *
         */
        public boolean isIsActivated() {
            return isActivated;
        }

        /**
         * Sets the value of the isActivated property.
         *
         */
        public void setIsActivated(boolean value) {
            this.isActivated = value;
        }

        /**
         * Gets the value of the isExpired property.
         *
         */
        public boolean isIsExpired() {
            return isExpired;
        }

        /**
         * Sets the value of the isExpired property.
         *
         */
        public void setIsExpired(boolean value) {
            this.isExpired = value;
        }

        /**
         * Gets the value of the isTampered property.
         *
         */
        public boolean isIsTampered() {
            return isTampered;
        }

        /**
         * Sets the value of the isTampered property.
         *
         */
        public void setIsTampered(boolean value) {
            this.isTampered = value;
        }

        /**
         * Gets the value of the isIOValid property.
         *
         */
        public boolean isIsIOValid() {
            return isIOValid;
        }

        /**
         * Sets the value of the isIOValid property.
         *
         */
        public void setIsIOValid(boolean value) {
            this.isIOValid = value;
        }

        /**
         * Gets the value of the isLockValid property.
         *
         */
        public boolean isIsLockValid() {
            return isLockValid;
        }

        /**
         * Sets the value of the isLockValid property.
         *
         */
        public void setIsLockValid(boolean value) {
            this.isLockValid = value;
        }

    }

    /**
     * Contains the information about the system, user, and purpose for which the
     * license was procured.
     *
     * <p>
     * Java class for anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "system", "user", "purpose", "orderID", "said" })
    public static class Origin {

        // Only system is marked required. user, purpose, orderID and said may be null, and a null
        // value is omitted from output.
        @XmlElement(required = true)
        protected String system;
        protected String user;
        protected String purpose;
        protected String orderID;
        // The element is written as SAID in upper case, while the field is said and the accessors
        // are getSAID and setSAID.
        @XmlElement(name = "SAID")
        protected String said;

        /**
         * Gets the value of the system property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getSystem() {
            return system;
        }

        /**
         * Sets the value of the system property.
         *
         * @param value
         *            allowed object is {@link String }
         *
         */
        public void setSystem(String value) {
            this.system = value;
        }

        /**
         * Gets the value of the user property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getUser() {
            return user;
        }

        /**
         * Sets the value of the user property.
         *
         * @param value
         *            allowed object is {@link String }
         *
         */
        public void setUser(String value) {
            this.user = value;
        }

        /**
         * Gets the value of the purpose property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getPurpose() {
            return purpose;
        }

        /**
         * Sets the value of the purpose property.
         *
         * @param value
         *            allowed object is {@link String }
         *
         */
        public void setPurpose(String value) {
            this.purpose = value;
        }

        /**
         * Gets the value of the orderID property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getOrderID() {
            return orderID;
        }

        /**
         * Sets the value of the orderID property.
         *
         * @param value
         *            allowed object is {@link String }
         *
         */
        public void setOrderID(String value) {
            this.orderID = value;
        }

        /**
         * Gets the value of the said property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getSAID() {
            return said;
        }

        /**
         * Sets the value of the said property.
         *
         * @param value
         *            allowed object is {@link String }
         *
         */
        public void setSAID(String value) {
            this.said = value;
        }

    }

}

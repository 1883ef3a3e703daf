/*
 * Registers with JAXB the methods it uses to create each bound class, including the nested list
 * and item classes. Every method returns a new, empty instance with no fields set.
 */
package com.hp.autopassj.usagehub.domain;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * Holds no state; JAXB creates the registry through this public no-argument constructor.
     */
    public ObjectFactory() {
    }

    /**
     * Callers fill the returned objects through their setters and list getters.
     */
    public LicenseUsageType createLicenseUsageType() {
        return new LicenseUsageType();
    }

    /**
     * Names for nested classes join the class path. For example, LicenseUsageType.LockList gives
     * createLicenseUsageTypeLockList.
     */
    public LicenseUsageType.LockList createLicenseUsageTypeLockList() {
        return new LicenseUsageType.LockList();
    }

    public FeatureUsageInfoType createFeatureUsageInfoType() {
        return new FeatureUsageInfoType();
    }

    public FeatureInfo createFeatureInfo() {
        return new FeatureInfo();
    }

    public License createLicense() {
        return new License();
    }

    public License.Constraints createLicenseConstraints() {
        return new License.Constraints();
    }

    /**
     * License.Constraints has its own wrappers for hosts, locks and locations. Each wrapper has a
     * matching item method further down.
     */
    public License.Constraints.HostList createLicenseConstraintsHostList() {
        return new License.Constraints.HostList();
    }

    public License.Constraints.LockList createLicenseConstraintsLockList() {
        return new License.Constraints.LockList();
    }

    public License.Constraints.LocationList createLicenseConstraintsLocationList() {
        return new License.Constraints.LocationList();
    }

    public MachineDetailsType createMachineDetailsType() {
        return new MachineDetailsType();
    }

    public Product createProduct() {
        return new Product();
    }

    /**
     * AttributeType is the item type held by Product.AttributeList.
     */
    public AttributeType createAttributeType() { return new AttributeType(); }

    public ProductVersionDetailsType createProductVersionDetailsType() {
        return new ProductVersionDetailsType();
    }

    /**
     * FeatureType is the item type held by Product.FeatureList.
     */
    public FeatureType createFeatureType() { return new FeatureType(); }

    public LicenseList createLicenseList() {
        return new LicenseList();
    }
    public LicenseUsageList createLicenseUsageList() {return new LicenseUsageList();}

    public LicenseUsageType.AttributeList createLicenseUsageTypeAttributeList() {
        return new LicenseUsageType.AttributeList();
    }

    /**
     * Three levels deep: LicenseUsageType.LockList.Lock still maps to one method name.
     */
    public LicenseUsageType.LockList.Lock createLicenseUsageTypeLockListLock() {
        return new LicenseUsageType.LockList.Lock();
    }

    public FeatureUsageInfoType.AttributeList createFeatureUsageInfoTypeAttributeList() {
        return new FeatureUsageInfoType.AttributeList();
    }

    public FeatureInfo.AttributeList createFeatureInfoAttributeList() {
        return new FeatureInfo.AttributeList();
    }

    public License.LicenseStatus createLicenseLicenseStatus() {
        return new License.LicenseStatus();
    }

    public License.Origin createLicenseOrigin() {
        return new License.Origin();
    }

    public License.Feature createLicenseFeature() {
        return new License.Feature();
    }

    public License.AttributeList createLicenseAttributeList() {
        return new License.AttributeList();
    }

    public License.Constraints.Overrides createLicenseConstraintsOverrides() {
        return new License.Constraints.Overrides();
    }

    public License.Constraints.DependsOn createLicenseConstraintsDependsOn() {
        return new License.Constraints.DependsOn();
    }

    public License.Constraints.SupportedOSList createLicenseConstraintsSupportedOSList() {
        return new License.Constraints.SupportedOSList();
    }

    /**
     * The naming rule at four levels: License.Constraints.HostList.Host gives
     * createLicenseConstraintsHostListHost.
     */
    public License.Constraints.HostList.Host createLicenseConstraintsHostListHost() {
        return new License.Constraints.HostList.Host();
    }

    public License.Constraints.LockList.Lock createLicenseConstraintsLockListLock() {
        return new License.Constraints.LockList.Lock();
    }

    public License.Constraints.LocationList.Location createLicenseConstraintsLocationListLocation() {
        return new License.Constraints.LocationList.Location();
    }



    /**
     * Creates only the wrapper; its contents are filled in separately.
     */
    public MachineDetailsType.IpAddressList createMachineDetailsTypeIpAddressList() {
        return new MachineDetailsType.IpAddressList();
    }

    /**
     * Product's wrappers start with null lists, which their getters create on first use.
     */
    public Product.FeatureList createProductFeatureList() {
        return new Product.FeatureList();
    }

    public Product.AttributeList createProductAttributeList() {
        return new Product.AttributeList();
    }
}

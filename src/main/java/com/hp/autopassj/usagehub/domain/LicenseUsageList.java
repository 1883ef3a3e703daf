package com.hp.autopassj.usagehub.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * List of License Usages .
 *
 * <p>
 * Java class for LicenseUsageList complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseUsageList", propOrder = { "licenseUsage" })
public class LicenseUsageList {

    // Each usage is written as a LicenseUsage element with a capital L, one per entry and with no
    // wrapper. No required flag is set, so an empty list is valid.
    @XmlElement(name = "LicenseUsage")
    protected List<LicenseUsageType> licenseUsage;

    /**
     * Gets the value of the licenseUsage property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore
     * any modification you make to the returned list will be present inside the JAXB
     * object. This is why there is not a <CODE>set</CODE> method for the
     * licenseUsage property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getLicenseUsage().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LicenseUsageType }
     *
     *
     */
    public List<LicenseUsageType> getLicenseUsage() {
        // Never returns null. Callers add to this live list because there is no setter.
        if (licenseUsage == null) {
            licenseUsage = new ArrayList<LicenseUsageType>();
        }
        return this.licenseUsage;
    }

}

package com.hp.autopassj.usagehub.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * List of licenses .
 *
 * <p>
 * Java class for LicenseList complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseList", propOrder = { "license" })
public class LicenseList {

    // There is no @XmlElement, so each entry is written as a license element named after the
    // field, repeated with no wrapper. No required flag is set, so an empty list is valid.
    protected List<License> license;

    /**
     * Gets the value of the license property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore
     * any modification you make to the returned list will be present inside the JAXB
     * object. This is why there is not a <CODE>set</CODE> method for the license
     * property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getLicense().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link License }
     *
     *
     */
    public List<License> getLicense() {
        // Never returns null. Callers add to this live list because there is no setter.
        if (license == null) {
            license = new ArrayList<License>();
        }
        return this.license;
    }

}

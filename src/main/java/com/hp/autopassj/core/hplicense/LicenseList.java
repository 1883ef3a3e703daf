package com.hp.autopassj.core.hplicense;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The licence file: a list of licence entries, each an HPLicense or a RawLicense element.
 */
@XmlRootElement(name = "LicenseList")
@XmlAccessorType(XmlAccessType.FIELD)
public class LicenseList {

    @XmlElements({ @XmlElement(name = "HPLicense", type = HPLicenseType.class), @XmlElement(name = "RawLicense", type = RawLicenseType.class) })
    protected List<Object> hpLicenseOrRawLicense;

    /**
     * @return the live list of entries, <code>HPLicenseType</code> and <code>RawLicenseType</code> objects
     */
    public List<Object> getHPLicenseOrRawLicense() {
        if (hpLicenseOrRawLicense == null) {
            hpLicenseOrRawLicense = new ArrayList<Object>();
        }
        return this.hpLicenseOrRawLicense;
    }
}
